/*
 * Reports a sync's success, a message, and a nullable new_employees string list.
 */
package pk.calrivia.team.data.model

data class SyncEmployeesResponse(
    val success: Boolean,
    val message: String,
    val new_employees: List<String>?
)
