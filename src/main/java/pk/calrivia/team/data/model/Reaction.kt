/*
 * One emoji reaction; SerializedName maps the employee_id and full_name JSON keys onto camelCase
 * properties.
 */
package pk.calrivia.team.data.model

import com.google.gson.annotations.SerializedName

data class Reaction(
    val emoji: String,
    @SerializedName("employee_id") val employeeId: Int,
    @SerializedName("full_name") val fullName: String?
)
