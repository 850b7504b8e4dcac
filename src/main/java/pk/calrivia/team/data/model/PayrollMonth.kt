/*
 * Carries one employee's pay figures for a single month and serves as both the current month and
 * each history entry in PayrollResponse.
 */
package pk.calrivia.team.data.model

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName keys match the property names, so renaming a property keeps its JSON key;
 * pending_pay and the last three fields may be null.
 */
data class PayrollMonth(
    @SerializedName("month") val month: String,
    @SerializedName("gross_pay") val gross_pay: Double,
    @SerializedName("advances") val advances: Double,
    @SerializedName("net_pay") val net_pay: Double,
    @SerializedName("pending_pay") val pending_pay: Double?,
    @SerializedName("total_hours") val total_hours: Double,
    @SerializedName("hourly_rate") val hourly_rate: Double,
    @SerializedName("daily_logs") val daily_logs: List<DailyLog>? = null,
    @SerializedName("location_breakdown") val location_breakdown: List<LocationBreakdown>? = null,
    @SerializedName("status") val status: String? = null
)
