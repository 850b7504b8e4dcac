package pk.calrivia.team.data.model

/**
 * Sent without a login token, so the device id tells whose location this is.
 */
data class TrackDeviceRequest(val device_id: String, val latitude: Double, val longitude: Double)
