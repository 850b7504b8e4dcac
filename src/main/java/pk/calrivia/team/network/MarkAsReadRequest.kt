/*
 * Request body that names the conversation whose messages get marked read.
 */
package pk.calrivia.team.network

data class MarkAsReadRequest(
    val conversation_id: String
)
