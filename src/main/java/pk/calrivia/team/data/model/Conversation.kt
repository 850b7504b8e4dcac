package pk.calrivia.team.data.model

import com.google.gson.annotations.SerializedName

// ============ Chat Models ============

data class Conversation(
    val id: String,
    val type: String,
    val name: String?,
    @SerializedName("photo_url") val photoUrl: String?,
    @SerializedName("display_name") val displayName: String?,
    @SerializedName("display_photo") val displayPhoto: String?,
    @SerializedName("unread_count") val unreadCount: Int = 0,
    @SerializedName("member_count") val memberCount: Int = 0,
    @SerializedName("last_message") val lastMessage: LastMessage?,
    @SerializedName("other_user") val otherUser: OtherUser?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("updated_at") val updatedAt: String?
)
