/*
 * Holds one user profile with pay rates and an admin flag; every field is declared non-null.
 */
package pk.calrivia.team.data.model

data class ProfileData(
    val full_name: String,
    val username: String,
    val role: String,
    val location_name: String,
    val monthly_salary: Double,
    val hourly_rate: Double,
    val overtime_rate: Double,
    val is_admin: Boolean
)
