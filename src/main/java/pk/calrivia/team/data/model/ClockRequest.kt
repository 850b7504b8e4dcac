/*
 * Clock action request carrying coordinates and a location id; the selfie path and device id are
 * optional.
 */
package pk.calrivia.team.data.model

data class ClockRequest(
    val action:      String,
    val latitude:    Double,
    val longitude:   Double,
    val location_id: Int,
    val selfie_path: String?,
    val device_id:   String? = null
)
