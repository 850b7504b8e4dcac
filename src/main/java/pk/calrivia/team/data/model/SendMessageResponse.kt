/*
 * Reports a send's outcome: success flag, new message id and creation time, plus optional message
 * and error.
 */
package pk.calrivia.team.data.model

import com.google.gson.annotations.SerializedName

data class SendMessageResponse(
    val success: Boolean,
    @SerializedName("message_id") val messageId: String?,
    @SerializedName("created_at") val createdAt: String?,
    val message: Message? = null,
    val error: String? = null
)
