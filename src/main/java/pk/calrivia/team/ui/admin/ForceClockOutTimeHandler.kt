/*
 * Takes a picked clock-out time for the force clock-out dialog: the save-format value goes into
 * the shared holder and the display value into the text view.
 */
package pk.calrivia.team.ui.admin

import android.view.View
import android.widget.TextView

import kotlin.jvm.internal.Ref

import pk.calrivia.team.R

internal class ForceClockOutTimeHandler(private val selectedTime: Ref.ObjectRef<String>, private val clockOutTime: TextView, private val errorMessage: TextView, private val clockOutTimeContainer: View) : Function2<String, String, Unit> {
    override fun invoke(time: String, displayTime: String) {
        selectedTime.element = time
        clockOutTime.text = displayTime
        // A new pick hides the error message and restores the time container's picker_bg
        // background.
        errorMessage.visibility = View.GONE
        clockOutTimeContainer.setBackgroundResource(R.drawable.picker_bg)
    }
}
