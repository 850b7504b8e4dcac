/*
 * Takes a picked clock-out date for the force clock-out dialog: the save-format value goes into
 * the shared holder and the display value into the text view.
 */
package pk.calrivia.team.ui.admin

import android.view.View
import android.widget.TextView

import kotlin.jvm.internal.Ref

import pk.calrivia.team.R

internal class ForceClockOutDateHandler(private val selectedDate: Ref.ObjectRef<String>, private val clockOutDate: TextView, private val errorMessage: TextView, private val clockOutDateContainer: View) : Function2<String, String, Unit> {
    override fun invoke(date: String, displayDate: String) {
        selectedDate.element = date
        clockOutDate.text = displayDate
        // A new pick hides the error message and restores the date container's picker_bg
        // background.
        errorMessage.visibility = View.GONE
        clockOutDateContainer.setBackgroundResource(R.drawable.picker_bg)
    }
}
