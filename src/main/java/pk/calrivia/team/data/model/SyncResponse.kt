/*
 * A reply's success flag plus an optional, possibly null, message.
 */
package pk.calrivia.team.data.model

data class SyncResponse(val success: Boolean, val message: String?)
