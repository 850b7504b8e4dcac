/*
 * Takes a picked clock-out date: the save value goes into the shared holder, the display value
 * into the text view, and the error message is hidden.
 */
package pk.calrivia.team.ui.admin

import android.view.View
import android.widget.TextView

import kotlin.jvm.internal.Ref

import pk.calrivia.team.R

internal class SelectedOutDateHandler(private val selectedOutDate: Ref.ObjectRef<String>, private val clockOutDate: TextView, private val errorMessage: TextView, private val clockOutDateContainer: View, private val clockOutTimeContainer: View) : Function2<String, String, Unit> {
    override fun invoke(date: String, displayDate: String) {
        selectedOutDate.element = date
        clockOutDate.text = displayDate
        errorMessage.visibility = View.GONE
        // Both containers get picker_bg back, not just the date one, so one pick resets the whole
        // clock-out pair's background.
        clockOutDateContainer.setBackgroundResource(R.drawable.picker_bg)
        clockOutTimeContainer.setBackgroundResource(R.drawable.picker_bg)
    }
}
