/*
 * Binds each payroll summary to a row of the item_admin_payroll layout and sends the row's two
 * button taps back to the caller. The adapter only displays data and forwards clicks. The list is
 * shown as given, and the add-advance and set-salary work happens in the lambdas passed in.
 */
package pk.calrivia.team.ui.admin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pk.calrivia.team.R
import pk.calrivia.team.data.model.PayrollSummary

class AdminPayrollAdapter(
    private val items: List<PayrollSummary>,
    private val onAddAdvance: (PayrollSummary) -> Unit,
    private val onSetSalary: (PayrollSummary) -> Unit
) : RecyclerView.Adapter<AdminPayrollAdapter.ViewHolder>() {

    /**
     * Looks up every row view once, when the holder is built, so binding only has to set text and
     * listeners.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val employeeName: TextView = view.findViewById(R.id.employeeName)
        val netPay: TextView = view.findViewById(R.id.netPay)
        val totalHours: TextView = view.findViewById(R.id.totalHours)
        val role: TextView = view.findViewById(R.id.role)
        val currentSalary: TextView = view.findViewById(R.id.currentSalary)
        val btnAddAdvance: Button = view.findViewById(R.id.btnAddAdvance)
        val btnSetSalary: Button = view.findViewById(R.id.btnSetSalary)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_admin_payroll, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.employeeName.text = item.name
        // The first $ is a literal dollar sign and the second opens the template, so a net_pay of
        // 1250.0 shows as "Net: $1250.0".
        holder.netPay.text = "Net: $${item.net_pay}"
        holder.totalHours.text = "Hours: ${item.total_hours}h"
        holder.role.text = "Role: ${item.role}"
        holder.currentSalary.text = "Salary: $${item.monthly_salary}"

        // Listeners are set again on every bind because holders are recycled, so each tap passes
        // the item bound to that row at that moment.
        holder.btnAddAdvance.setOnClickListener { onAddAdvance(item) }
        holder.btnSetSalary.setOnClickListener { onSetSalary(item) }
    }

    override fun getItemCount() = items.size
}
