/*
 * Opens the force clock-out dialog for the pending approval it is given.
 */
package pk.calrivia.team.ui.admin

import pk.calrivia.team.data.model.PendingApproval

internal class ForceClockOutHandler(private val activity: AdminDashboardActivity) : Function1<PendingApproval, Unit> {
    override fun invoke(item: PendingApproval) {
        activity.showForceClockOutDialog(item)
    }
}
