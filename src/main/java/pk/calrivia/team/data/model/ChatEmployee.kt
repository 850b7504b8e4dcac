/*
 * Chat contact entry; SerializedName maps snake_case JSON keys onto camelCase properties.
 */
package pk.calrivia.team.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id and fullName are non-null; hasExistingChat defaults to false when constructed without
 * it.
 */
data class ChatEmployee(
    val id:       Int,
    @SerializedName("full_name")   val fullName:    String,
    val role:      String?,
    @SerializedName("avatar_url")  val avatarUrl:   String?,
    @SerializedName("last_seen")   val lastSeen:    String?,
    @SerializedName("online_status") val onlineStatus: String?,
    @SerializedName("has_existing_chat") val hasExistingChat: Boolean = false
)
