/*
 * Holds an optional current month and an optional list of past months.
 */
package pk.calrivia.team.data.model

data class PayrollResponse(
    val success: Boolean,
    val current_month: PayrollMonth?,
    val history: List<PayrollMonth>?
)
