/*
 * Body for posting a message to a conversation, where only conversationId is required.
 */
package pk.calrivia.team.data.model

import com.google.gson.annotations.SerializedName

data class SendMessageRequest(
    @SerializedName("conversation_id") val conversationId: String,
    val content: String?,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("audio_url") val audioUrl: String? = null,
    @SerializedName("reply_to_id") val replyToId: String? = null
)
