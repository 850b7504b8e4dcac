/*
 * Passes the chosen payroll summary to onSelected and only then dismisses the dialog, so the
 * callback runs first.
 */
package pk.calrivia.team.ui.admin

import androidx.appcompat.app.AlertDialog

import pk.calrivia.team.data.model.PayrollSummary

internal class DismissingSelectionHandler(private val onSelected: Function1<PayrollSummary, Unit>, private val dialog: AlertDialog) : Function1<PayrollSummary, Unit> {
    override fun invoke(selected: PayrollSummary) {
        onSelected(selected)
        dialog.dismiss()
    }
}
