/*
 * Models one chat message read from snake_case JSON, including reply, reaction, status and
 * delete-for-everyone state.
 */
package pk.calrivia.team.data.model

import com.google.gson.annotations.SerializedName

/**
 * Defaults for audioUrl, deletedForAll, status and reactions apply only to Kotlin constructor
 * calls; Gson can build instances without the constructor, leaving missing keys null.
 */
data class Message(
    val id: String,
    @SerializedName("conversation_id") val conversationId: String,
    @SerializedName("sender_id") val senderId: Int,
    val content: String?,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("audio_url") val audioUrl: String? = null,
    @SerializedName("reply_to_id") val replyToId: String?,
    @SerializedName("reply_to") val replyTo: ReplyTo?,
    @SerializedName("deleted_for_all") val deletedForAll: Boolean = false,
    val status: String = "sent",
    @SerializedName("sender_name") val senderName: String?,
    @SerializedName("sender_avatar") val senderAvatar: String?,
    val reactions: List<Reaction> = emptyList(),
    @SerializedName("created_at") val createdAt: String?
)
