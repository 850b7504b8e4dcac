/*
 * A shorter per-employee payroll row with no gross pay, advances or daily detail; every field may
 * be null.
 */
package pk.calrivia.team.data.model

data class PayrollSummary(
    val employee_id: Int?,
    val name: String?,
    val role: String?,
    val total_hours: Double?,
    val net_pay: Double?,
    val monthly_salary: Double?,
    val status: String?
)
