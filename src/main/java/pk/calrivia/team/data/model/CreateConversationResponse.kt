/*
 * Creation result with a nullable conversation_id; existing defaults to false and error defaults
 * to null.
 */
package pk.calrivia.team.data.model

import com.google.gson.annotations.SerializedName

data class CreateConversationResponse(
    val success: Boolean,
    @SerializedName("conversation_id") val conversationId: String?,
    val existing: Boolean = false,
    val error: String? = null
)
