package pk.calrivia.team.data.model

import com.google.gson.annotations.SerializedName

// ============ Activity Models ============

data class DailyLog(
    @SerializedName("date") val date: String?,
    @SerializedName("hours") val hours: Double?,
    @SerializedName("normal_hours") val normal_hours: Double?,
    @SerializedName("overtime_hours") val overtime_hours: Double?,
    @SerializedName("pay") val pay: Double?,
    @SerializedName("clock_in") val clock_in: String?,
    @SerializedName("clock_out") val clock_out: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("location_id") val location_id: Int? = null,
    @SerializedName("location_name") val location_name: String? = null
)
