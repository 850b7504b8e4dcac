/*
 * Shows each pending approval as a row with employee, location, shift date, clock times and hours,
 * and reports which of three buttons was tapped. Timestamps arrive as strings in one fixed pattern
 * and are parsed again on every bind. The onAction lambda receives the item plus one of the action
 * keys "adjust", "approve" or "reject", and the caller decides what each key means.
 */
package pk.calrivia.team.ui.admin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale
import pk.calrivia.team.R
import pk.calrivia.team.data.model.PendingApproval

class AdminPendingAdapter(
    private val items: List<PendingApproval>,
    private val onAction: (PendingApproval, String) -> Unit
) : RecyclerView.Adapter<AdminPendingAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val employeeName: TextView = view.findViewById(R.id.employeeName)
        val locationName: TextView = view.findViewById(R.id.locationName)
        val shiftDate: TextView = view.findViewById(R.id.shiftDate)
        val clockInTime: TextView = view.findViewById(R.id.clockInTime)
        val clockOutTime: TextView = view.findViewById(R.id.clockOutTime)
        val totalHours: TextView = view.findViewById(R.id.totalHours)
        val btnAdjust: Button = view.findViewById(R.id.btnAdjust)
        val btnApprove: Button = view.findViewById(R.id.btnApprove)
        val btnReject: Button = view.findViewById(R.id.btnReject)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_admin_pending, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.employeeName.text = item.employee_name ?: "Unknown"
        holder.locationName.text = item.location_name ?: "Unknown"
        
        // Parse "yyyy-MM-dd HH:mm:ss" timestamps and format them for display
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // The formatters are built on each bind and follow the device locale, so the AM/PM marker
        // and month names depend on the language setting.
        val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
        val dateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
        
        // If either timestamp fails to parse, the catch rewrites all three fields. A clock-in that
        // parsed fine is then also shown as its raw string, and the date falls back to "--".
        try {
            val clockIn = item.clock_in_time?.let { inputFormat.parse(it) }
            val clockOut = item.clock_out_time?.let { inputFormat.parse(it) }
            
            holder.clockInTime.text = clockIn?.let { timeFormat.format(it) } ?: "--"
            holder.clockOutTime.text = clockOut?.let { timeFormat.format(it) } ?: "--"
            // The shift date comes only from clock-in, so a missing clock-in shows "--" even when
            // clock-out is set.
            holder.shiftDate.text = clockIn?.let { dateFormat.format(it) } ?: "--"
        } catch (e: Exception) {
            holder.clockInTime.text = item.clock_in_time ?: "--"
            holder.clockOutTime.text = item.clock_out_time ?: "--"
            holder.shiftDate.text = "--"
        }
        
        // A null total counts as zero, so 7.5 shows as "7.50h" and null shows as "0.00h". The
        // decimal separator follows the default locale.
        val hours = item.total_hours ?: 0.0
        holder.totalHours.text = String.format("%.2fh", hours)

        // The action keys are plain strings, so the receiver must match these exact spellings.
        holder.btnAdjust.setOnClickListener { onAction(item, "adjust") }
        holder.btnApprove.setOnClickListener { onAction(item, "approve") }
        holder.btnReject.setOnClickListener { onAction(item, "reject") }
    }

    override fun getItemCount() = items.size
}
