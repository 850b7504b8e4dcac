/*
 * Holds a user id with optional full name, avatar URL and last-seen text, read from snake_case
 * JSON keys.
 */
package pk.calrivia.team.data.model

import com.google.gson.annotations.SerializedName

data class OtherUser(
    val id: Int,
    @SerializedName("full_name") val fullName: String?,
    @SerializedName("avatar_url") val avatarUrl: String?,
    @SerializedName("last_seen") val lastSeen: String?
)
