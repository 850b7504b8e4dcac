/*
 * Renders each DailyLog as a row with date, hours and pay, plus optional location and status
 * pills, and reports row taps through onItemClick. Missing fields fall back to placeholders
 * instead of failing. Because rows are recycled, each branch sets visibility explicitly, so a
 * shown pill never keeps state from an earlier log.
 */
package pk.calrivia.team.ui.payroll

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import pk.calrivia.team.R
import pk.calrivia.team.data.model.DailyLog
import pk.calrivia.team.databinding.ItemPayrollDailyBinding

class PayrollDailyAdapter(
    private val logs: List<DailyLog>,
    private val onItemClick: (DailyLog) -> Unit // Click listener handles the selection
) : RecyclerView.Adapter<PayrollDailyAdapter.DailyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailyViewHolder {
        val binding = ItemPayrollDailyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DailyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DailyViewHolder, position: Int) {
        val log = logs[position]
        val context = holder.itemView.context

        // Set basic text values
        holder.binding.date.text = log.date ?: "--"
        // A null hours prints as "0.0 hrs". Other values are printed unrounded, so 7.5 prints as
        // "7.5 hrs".
        holder.binding.hours.text = "${log.hours ?: 0.0} hrs"
        // Pay is rounded to two decimals, so 1234.5 becomes "Rs. 1234.50". format uses the default
        // locale, so the decimal separator follows the device settings.
        holder.binding.pay.text = "Rs. %.2f".format(log.pay ?: 0.0)

        // --- HANDLE PILLS (Location & Status) ---
        val locName = log.location_name
        val status = log.status

        // The whole container is hidden only when both values are null or empty. Otherwise each
        // pill below decides its own visibility.
        if (locName.isNullOrEmpty() && status.isNullOrEmpty()) {
            holder.binding.pillsContainer.visibility = View.GONE
        } else {
            holder.binding.pillsContainer.visibility = View.VISIBLE

            // Show Location
            if (!locName.isNullOrEmpty()) {
                holder.binding.locationPill.visibility = View.VISIBLE
                holder.binding.locationPill.text = locName
            } else {
                holder.binding.locationPill.visibility = View.GONE
            }

            // Show Status with dynamic colors
            if (!status.isNullOrEmpty()) {
                holder.binding.statusPill.visibility = View.VISIBLE
                // Matching is case-insensitive, so "Approved" and "APPROVED" both get the green
                // pill. Any other status is shown uppercased on a grey pill.
                when (status.lowercase()) {
                    "approved" -> {
                        holder.binding.statusPill.text = "APPROVED"
                        holder.binding.statusPill.setBackgroundResource(R.drawable.pill_bg_green)
                    }
                    "rejected" -> {
                        holder.binding.statusPill.text = "REJECTED"
                        holder.binding.statusPill.setBackgroundResource(R.drawable.pill_bg_red)
                    }
                    "pending" -> {
                        holder.binding.statusPill.text = "PENDING"
                        holder.binding.statusPill.setBackgroundResource(R.drawable.pill_bg_amber)
                    }
                    else -> {
                        holder.binding.statusPill.text = status.uppercase()
                        holder.binding.statusPill.setBackgroundResource(R.drawable.pill_bg_grey)
                    }
                }
            } else {
                holder.binding.statusPill.visibility = View.GONE
            }
        }

        // Navigate to the Bottom Sheet when the row is clicked
        holder.itemView.setOnClickListener {
            // The listener is replaced on each bind, so the captured log is always the one
            // currently shown in this row.
            onItemClick(log)
        }
    }

    override fun getItemCount(): Int = logs.size

    /**
     * Holds the generated view binding, so onBindViewHolder reaches the row's child views without
     * findViewById.
     */
    inner class DailyViewHolder(val binding: ItemPayrollDailyBinding) : RecyclerView.ViewHolder(binding.root)
}
