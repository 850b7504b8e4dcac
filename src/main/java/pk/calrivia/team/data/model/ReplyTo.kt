/*
 * Identifies a replied-to message by id, content and sender; all four fields are nullable.
 */
package pk.calrivia.team.data.model

import com.google.gson.annotations.SerializedName

data class ReplyTo(
    val id: String?,
    val content: String?,
    @SerializedName("sender_id") val senderId: Int?,
    @SerializedName("sender_name") val senderName: String?
)
