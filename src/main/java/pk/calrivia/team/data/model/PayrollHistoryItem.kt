/*
 * Holds one employee's payroll figures for a month as a row in a history list.
 */
package pk.calrivia.team.data.model

/**
 * Only employee_id is required; every other field, including the nested daily logs and location
 * breakdowns, may be null.
 */
data class PayrollHistoryItem(
    val employee_id: Int,
    val name: String?,
    val role: String?,
    val total_hours: Double?,
    val gross_pay: Double?,
    val net_pay: Double?,
    val advances: Double?,
    val monthly_salary: Double?,
    val status: String?,
    val ledger_payout: Double?,
    val daily_logs: List<DailyLog>?,
    val location_breakdown: List<LocationBreakdown>?
)
