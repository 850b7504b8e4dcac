/*
 * Forwards a chosen payroll summary to onSelected unchanged and dismisses no dialog.
 */
package pk.calrivia.team.ui.admin

import pk.calrivia.team.data.model.PayrollSummary

internal class PayrollSummarySelectionHandler(private val onSelected: Function1<PayrollSummary, Unit>) : Function1<PayrollSummary, Unit> {
    override fun invoke(selected: PayrollSummary) {
        onSelected(selected)
    }
}
