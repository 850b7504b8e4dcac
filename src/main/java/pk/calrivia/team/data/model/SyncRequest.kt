package pk.calrivia.team.data.model

/**
 * Clock events recorded offline, uploaded together.
 */
data class SyncRequest(val logs: List<ClockRequest>)
