/*
 * Request body that signals typing started or stopped in one conversation.
 */
package pk.calrivia.team.network

data class TypingRequest(
    val conversation_id: String,
    val is_typing: Boolean
)
