/*
 * Binds one card per payroll month: the upper-cased month name, total hours, net pay to two
 * decimals, a paid pill, and a per-location breakdown whose rows are built in code. The month list
 * is fixed at construction, and getItemCount reads its size. Tapping a card passes that card's
 * PayrollMonth to the caller's onItemClick.
 */
package pk.calrivia.team.ui.payroll

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pk.calrivia.team.R
import pk.calrivia.team.data.model.PayrollMonth
import pk.calrivia.team.databinding.ItemPayrollMonthBinding

class PayrollMonthAdapter(
    private val months: List<PayrollMonth>,
    private val onItemClick: (PayrollMonth) -> Unit
) : RecyclerView.Adapter<PayrollMonthAdapter.MonthViewHolder>() {

    inner class MonthViewHolder(val binding: ItemPayrollMonthBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthViewHolder {
        val binding = ItemPayrollMonthBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MonthViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MonthViewHolder, position: Int) {
        val month = months[position]
        val context = holder.itemView.context

        holder.binding.monthText.text = month.month.uppercase()
        holder.binding.hoursText.text = "${month.total_hours} hrs"
        // Formatting uses the default locale, so a net_pay of 12345.678 shows as "Rs. 12345.68",
        // with the separator set by the locale.
        holder.binding.netPayText.text = String.format("Rs. %.2f", month.net_pay)

        // Only the exact lowercase "paid" shows the pill. Both branches set visibility because a
        // recycled holder may still show the pill from a paid month.
        if (month.status == "paid") {
            holder.binding.tvPaidPill.visibility = View.VISIBLE
        } else {
            holder.binding.tvPaidPill.visibility = View.GONE
        }

        // Render the per-location breakdown only when the month spans more than one location
        val breakdown = month.location_breakdown
        if (!breakdown.isNullOrEmpty() && breakdown.size > 1) {
            holder.binding.locationBreakdownContainer.visibility = View.VISIBLE
            // Recycled holders keep rows from the month they showed before; without this clear,
            // rows would pile up on every rebind.
            holder.binding.locationBreakdownList.removeAllViews()
            
            for (loc in breakdown) {
                val row = LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.topMargin = 4
                    layoutParams = lp
                }

                val nameText = TextView(context).apply {
                    text = loc.location_name
                    // Zero width with weight 1 lets the name fill the leftover space and pushes
                    // hours and pay to the right edge.
                    layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                    setTextColor(context.getColor(R.color.premium_text_secondary))
                    textSize = 12f
                }
                
                val hoursText = TextView(context).apply {
                    text = "${loc.total_hours}h"
                    setTextColor(context.getColor(R.color.premium_text_primary))
                    textSize = 12f
                }

                val payText = TextView(context).apply {
                    // %.0f rounds to whole rupees, so 1499.5 renders as " / Rs. 1500". A full row
                    // reads like "8.5h / Rs. 1500" after the name.
                    text = String.format(" / Rs. %.0f", loc.total_pay)
                    setTextColor(context.getColor(R.color.premium_gold))
                    textSize = 12f
                }

                row.addView(nameText)
                row.addView(hoursText)
                row.addView(payText)
                holder.binding.locationBreakdownList.addView(row)
            }
        } else {
            // Old rows stay inside the hidden container until the next multi-location bind clears
            // them.
            holder.binding.locationBreakdownContainer.visibility = View.GONE
        }

        // The listener is set again on every bind so the click sends this position's month rather
        // than one from an earlier bind.
        holder.itemView.setOnClickListener {
            onItemClick(month)
        }
    }

    override fun getItemCount(): Int = months.size
}
