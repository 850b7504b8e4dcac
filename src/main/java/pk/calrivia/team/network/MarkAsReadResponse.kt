/*
 * Reply to markMessagesAsRead, where updated may be null.
 */
package pk.calrivia.team.network

data class MarkAsReadResponse(
    val success: Boolean,
    val updated: Int?
)
