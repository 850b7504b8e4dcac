/*
 * Holds a message summary that Gson fills from snake_case JSON keys; every field is nullable, so
 * any may be absent.
 */
package pk.calrivia.team.data.model

import com.google.gson.annotations.SerializedName

data class LastMessage(
    val id: String?,
    val content: String?,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("sender_id") val senderId: Int?,
    @SerializedName("sender_name") val senderName: String?,
    @SerializedName("created_at") val createdAt: String?
)
