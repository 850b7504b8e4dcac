/*
 * Filters the employee list as text is typed: after each edit the current text goes to the
 * RecyclerView's adapter.
 */
package pk.calrivia.team.ui.admin

import android.text.Editable
import android.text.TextWatcher

import androidx.recyclerview.widget.RecyclerView

class EmployeeFilterWatcher(private val rvEmployees: RecyclerView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        val adapter = rvEmployees.adapter
        // Any other adapter type, or no adapter attached yet, leaves the list untouched.
        if (adapter is EmployeeSelectionAdapter) adapter.filter(s.toString())
    }
}
