/*
 * Carries login credentials with optional coordinates; latitude and longitude may be null.
 */
package pk.calrivia.team.data.model

data class LoginRequest(
    val username: String,
    val password: String,
    val latitude: Double?,
    val longitude: Double?
)
