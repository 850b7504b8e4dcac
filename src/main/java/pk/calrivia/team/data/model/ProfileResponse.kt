package pk.calrivia.team.data.model

/**
 * Pairs a success flag with profile data that may be null.
 */
data class ProfileResponse(val success: Boolean, val data: ProfileData?)
