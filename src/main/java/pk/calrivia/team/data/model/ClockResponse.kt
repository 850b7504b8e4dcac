/*
 * Clock action reply; every field except success is nullable.
 */
package pk.calrivia.team.data.model

data class ClockResponse(
    val success:  Boolean,
    val message:  String?,
    val shift_id: Int?,
    val status:   String?,
    val hours:    Double?
)
