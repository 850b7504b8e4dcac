/*
 * Carries one pending approval entry; all seven fields are nullable, so readers must handle absent
 * values.
 */
package pk.calrivia.team.data.model

data class PendingApproval(
    val id: Int?,
    val employee_id: Int?,
    val employee_name: String?,
    val clock_in_time: String?,
    val clock_out_time: String?,
    val total_hours: Double?,
    val location_name: String?
)
