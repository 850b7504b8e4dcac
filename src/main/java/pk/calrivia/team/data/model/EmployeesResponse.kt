/*
 * Pairs a success flag with the list of ChatEmployee entries read from JSON.
 */
package pk.calrivia.team.data.model

data class EmployeesResponse(
    val success: Boolean,
    val employees: List<ChatEmployee>
)
