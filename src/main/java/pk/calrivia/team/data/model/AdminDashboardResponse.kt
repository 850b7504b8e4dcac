/*
 * Dashboard payload with three nullable lists; active shifts reuse the PendingApproval type.
 */
package pk.calrivia.team.data.model

data class AdminDashboardResponse(
    val success:           Boolean,
    val active_shifts:     List<PendingApproval>?,
    val pending_approvals: List<PendingApproval>?,
    val payroll_summary:   List<PayrollSummary>?
)
