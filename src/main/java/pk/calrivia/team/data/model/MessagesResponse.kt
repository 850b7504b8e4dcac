/*
 * Pairs a success flag with the list of messages returned in one reply.
 */
package pk.calrivia.team.data.model

data class MessagesResponse(
    val success: Boolean,
    val messages: List<Message>
)
