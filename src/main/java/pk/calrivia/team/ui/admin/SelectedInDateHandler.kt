/*
 * Stores a picked clock-in date in the shared holder and shows its display form, touching no error
 * or background views.
 */
package pk.calrivia.team.ui.admin

import android.widget.TextView

import kotlin.jvm.internal.Ref

internal class SelectedInDateHandler(private val selectedInDate: Ref.ObjectRef<String>, private val clockInDate: TextView) : Function2<String, String, Unit> {
    override fun invoke(date: String, displayDate: String) {
        selectedInDate.element = date
        clockInDate.text = displayDate
    }
}
