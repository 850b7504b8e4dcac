/*
 * Creation request: member ids are sent as member_ids, and the type defaults to direct.
 */
package pk.calrivia.team.data.model

import com.google.gson.annotations.SerializedName

data class CreateConversationRequest(
    val type: String = "direct",
    @SerializedName("member_ids") val memberIds: List<Int>,
    val name: String? = null
)
