/*
 * Request body that carries a push token for registerFcmToken.
 */
package pk.calrivia.team.network

data class FcmTokenRequest(
    val fcm_token: String
)
