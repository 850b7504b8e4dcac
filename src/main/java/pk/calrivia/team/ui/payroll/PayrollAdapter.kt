/*
 * Binds a fixed list of PayrollMonth items to rows inflated from item_payroll_month, showing each
 * month's name, total hours and net pay. It takes no click handler, so its rows do nothing when
 * tapped.
 */
package pk.calrivia.team.ui.payroll

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pk.calrivia.team.R
import pk.calrivia.team.data.model.PayrollMonth

class PayrollAdapter(private val payrollList: List<PayrollMonth>) :
    RecyclerView.Adapter<PayrollAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_payroll_month, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = payrollList[position]

        holder.monthText.text = item.month
        holder.hoursText.text = "${item.total_hours} hrs"
        // The first $ is followed by another $ rather than a name, so it is printed literally
        // before the template. For example, a net_pay of 1200.5 shows as "$1200.5".
        holder.netPayText.text = "$${item.net_pay}"
    }

    override fun getItemCount(): Int = payrollList.size

    /**
     * The views are looked up once per holder, so binding a row only sets text.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val monthText: TextView = view.findViewById(R.id.monthText)
        val hoursText: TextView = view.findViewById(R.id.hoursText)
        val netPayText: TextView = view.findViewById(R.id.netPayText)
    }
}
