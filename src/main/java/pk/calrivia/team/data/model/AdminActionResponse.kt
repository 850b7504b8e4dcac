/*
 * Result of an admin action: a success flag and a message.
 */
package pk.calrivia.team.data.model

data class AdminActionResponse(val success: Boolean, val message: String)
