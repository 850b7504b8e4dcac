/*
 * Returns a success flag for login, with message, token and user each optional.
 */
package pk.calrivia.team.data.model

data class LoginResponse(
    val success: Boolean,
    val message: String?,
    val token: String?,
    val user: User?
)
