/*
 * Pairs a success flag with the list of conversations read from JSON.
 */
package pk.calrivia.team.data.model

data class ConversationsResponse(
    val success: Boolean,
    val conversations: List<Conversation>
)
