/*
 * Stores a picked clock-in time in the shared holder and shows its display form, touching no error
 * or background views.
 */
package pk.calrivia.team.ui.admin

import android.widget.TextView

import kotlin.jvm.internal.Ref

internal class SelectedInTimeHandler(private val selectedInTime: Ref.ObjectRef<String>, private val clockInTime: TextView) : Function2<String, String, Unit> {
    override fun invoke(time: String, displayTime: String) {
        selectedInTime.element = time
        clockInTime.text = displayTime
    }
}
