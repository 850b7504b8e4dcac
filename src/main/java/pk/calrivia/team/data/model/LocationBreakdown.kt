/*
 * Maps hours and pay per location from JSON via Gson; the annotations repeat the property names,
 * which already match the keys.
 */
package pk.calrivia.team.data.model

import com.google.gson.annotations.SerializedName

data class LocationBreakdown(
    @SerializedName("location_id") val location_id: Int,
    @SerializedName("location_name") val location_name: String,
    @SerializedName("total_hours") val total_hours: Double,
    @SerializedName("total_pay") val total_pay: Double
)
