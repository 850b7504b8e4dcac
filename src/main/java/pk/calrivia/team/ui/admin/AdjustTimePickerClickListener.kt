/*
 * Routes a click on one adjust-time picker to AdminDashboardActivity.openAdjustPicker, passing the
 * shared value holder, its display text, the error text, both containers and the clicked view.
 */
package pk.calrivia.team.ui.admin

import android.view.View
import android.widget.TextView

import kotlin.jvm.internal.Ref

class AdjustTimePickerClickListener(private val activity: AdminDashboardActivity?, private val selectedValue: Ref.ObjectRef<String?>, private val valueText: TextView?, private val errorText: TextView?, private val dateContainer: View?, private val timeContainer: View?) : View.OnClickListener {
    override fun onClick(view: View?) {
        AdminDashboardActivity.openAdjustPicker(activity, selectedValue, valueText, errorText, dateContainer, timeContainer, view)
    }
}
