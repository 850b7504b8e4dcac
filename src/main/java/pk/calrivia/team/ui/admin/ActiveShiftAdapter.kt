/*
 * Binds a fixed list of open shifts to cards showing employee, location, clock-in date and time,
 * and time worked so far. The clock-in text is parsed once per bind and shown three ways; a
 * missing or unparsable value shows "--" in each. The elapsed time is worked out at bind time, so
 * it changes only when a card is bound again.
 */
package pk.calrivia.team.ui.admin

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import pk.calrivia.team.data.model.PendingApproval
import pk.calrivia.team.databinding.ItemActiveShiftBinding

/**
 * One card per open shift. A card tap, btnForceOut and btnAdjustIn call the three lambdas with
 * the shift.
 */
class ActiveShiftAdapter(
    private val items: List<PendingApproval>,
    private val onLocationHistory: (PendingApproval) -> Unit,
    private val onForceClockOut: (PendingApproval) -> Unit,
    private val onAdjustIn: (PendingApproval) -> Unit
) : RecyclerView.Adapter<ActiveShiftAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemActiveShiftBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemActiveShiftBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        binding.employeeName.text = item.employee_name ?: "Unknown"
        binding.locationName.text = item.location_name ?: "Unknown"
        /**
         * A parse error is caught and treated the same as having no clock-in time.
         */
        val clockIn = try {
            item.clock_in_time?.let { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(it) }
        } catch (e: Exception) {
            null
        }
        binding.clockInDate.text = clockIn?.let { SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(it) } ?: "--"
        binding.clockInTime.text = clockIn?.let { SimpleDateFormat("hh:mm a", Locale.getDefault()).format(it) } ?: "--"
        binding.elapsedTime.text = clockIn?.let { elapsedSince(it) } ?: "--"

        /**
         * Listeners are replaced on every bind, so a recycled card reports its current shift.
         */
        binding.root.setOnClickListener { onLocationHistory(item) }
        binding.btnForceOut.setOnClickListener { onForceClockOut(item) }
        binding.btnAdjustIn.setOnClickListener { onAdjustIn(item) }
    }

    override fun getItemCount() = items.size

    /** Time since the clock in, e.g. "2h 05m"; a clock in in the future counts as 0. */
    private fun elapsedSince(clockIn: Date): String {
        // Integer division drops the seconds: 59 min 59 s gives 59, shown as "0h 59m".
        val minutes = maxOf(0L, (System.currentTimeMillis() - clockIn.time) / 60000)
        return String.format(Locale.US, "%dh %02dm", minutes / 60, minutes % 60)
    }
}
