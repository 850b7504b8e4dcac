/*
 * Takes a picked clock-out time: the save value goes into the shared holder, the display value
 * into the text view, and the error message is hidden.
 */
package pk.calrivia.team.ui.admin

import android.view.View
import android.widget.TextView

import kotlin.jvm.internal.Ref

import pk.calrivia.team.R

internal class SelectedOutTimeHandler(private val selectedOutTime: Ref.ObjectRef<String>, private val clockOutTime: TextView, private val errorMessage: TextView, private val clockOutDateContainer: View, private val clockOutTimeContainer: View) : Function2<String, String, Unit> {
    override fun invoke(time: String, displayTime: String) {
        selectedOutTime.element = time
        clockOutTime.text = displayTime
        errorMessage.visibility = View.GONE
        // Both containers get picker_bg back, not just the time one, so one pick resets the whole
        // clock-out pair's background.
        clockOutDateContainer.setBackgroundResource(R.drawable.picker_bg)
        clockOutTimeContainer.setBackgroundResource(R.drawable.picker_bg)
    }
}
