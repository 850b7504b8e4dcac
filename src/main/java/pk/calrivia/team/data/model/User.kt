package pk.calrivia.team.data.model

/**
 * The logged-in user as the login returns it and SessionManager keeps it; is_admin opens the
 * admin screens.
 */
data class User(
    val id: Int,
    val full_name: String?,
    val role: String? = null,
    val is_admin: Boolean = false
)
