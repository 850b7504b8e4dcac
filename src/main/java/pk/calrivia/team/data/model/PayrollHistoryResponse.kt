/*
 * Pairs a month label with the PayrollHistoryItem rows for that month.
 */
package pk.calrivia.team.data.model

data class PayrollHistoryResponse(
    val success: Boolean,
    val month: String,
    val data: List<PayrollHistoryItem>
)
