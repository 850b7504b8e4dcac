/*
 * Lists employees by name in the platform's single-line row and narrows the list as the caller
 * supplies search text. filter swaps the displayed list and redraws it, and a tap hands the tapped
 * entry to onSelected.
 */
package pk.calrivia.team.ui.admin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pk.calrivia.team.data.model.PayrollSummary

class EmployeeSelectionAdapter(
    private var fullList: List<PayrollSummary>,
    private val onSelected: (PayrollSummary) -> Unit
) : RecyclerView.Adapter<EmployeeSelectionAdapter.ViewHolder>() {

    /**
     * Starts as the whole list and is replaced only by filter. Binding and getItemCount read this
     * list, not fullList.
     */
    private var filteredList: List<PayrollSummary> = fullList

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(android.R.id.text1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = filteredList[position]
        holder.tvName.text = item.name ?: "Unknown"
        // The text colour is set explicitly on each bind rather than taken from the row layout.
        holder.tvName.setTextColor(android.graphics.Color.WHITE)
        holder.view.setOnClickListener {
            onSelected(item)
        }
    }

    override fun getItemCount() = filteredList.size

    // Matches the query against name or role, ignoring case
    fun filter(query: String) {
        // Only a truly empty query restores the full list. A single space still filters, keeping
        // names or roles that contain a space. A null name or role counts as empty, so it never
        // matches a non-empty query.
        filteredList = if (query.isEmpty()) {
            fullList
        } else {
            fullList.filter {
                (it.name ?: "").contains(query, ignoreCase = true) || 
                (it.role ?: "").contains(query, ignoreCase = true)
            }
        }
        // The whole list is redrawn, since the filtered result can differ from the previous one
        // anywhere.
        notifyDataSetChanged()
    }
}
