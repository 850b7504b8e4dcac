/*
 * Single request shape for admin actions, where type names the action and every other field is
 * optional.
 */
package pk.calrivia.team.data.model

/**
 * Unset fields default to null.
 */
data class AdminActionRequest(
    val type:           String,
    val attendance_id:  Int?    = null,
    val employee_id:    Int?    = null,
    val amount:         Double? = null,
    val reason:         String? = null,
    val monthly_salary: Double? = null,
    val month:          String? = null,
    val notes:          String? = null,
    val new_clock_in:   String? = null,
    val new_clock_out:  String? = null,
    val clock_out_time: String? = null
)
