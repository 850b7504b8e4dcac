/*
 * Opens the adjust-time dialog for a pending approval, always with the fixed mode string
 * "clock_in_only".
 */
package pk.calrivia.team.ui.admin

import pk.calrivia.team.data.model.PendingApproval

internal class ClockInOnlyAdjustHandler(private val activity: AdminDashboardActivity) : Function1<PendingApproval, Unit> {
    override fun invoke(item: PendingApproval) {
        activity.showAdjustTimeDialog(item, "clock_in_only")
    }
}
