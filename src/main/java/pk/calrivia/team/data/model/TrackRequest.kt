/*
 * A bare coordinate pair; unlike TrackDeviceRequest, it names no device.
 */
package pk.calrivia.team.data.model

data class TrackRequest(val latitude: Double, val longitude: Double)
