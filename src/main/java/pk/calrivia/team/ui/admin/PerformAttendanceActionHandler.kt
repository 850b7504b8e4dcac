/*
 * Forwards a pending approval and an action string to the activity's performAttendanceAction,
 * adding nothing of its own.
 */
package pk.calrivia.team.ui.admin

import pk.calrivia.team.data.model.PendingApproval

internal class PerformAttendanceActionHandler(private val activity: AdminDashboardActivity) : Function2<PendingApproval, String, Unit> {
    override fun invoke(item: PendingApproval, action: String) {
        activity.performAttendanceAction(item, action)
    }
}
