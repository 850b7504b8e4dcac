/*
 * Reply to uploadFile, where url, type and error may be null.
 */
package pk.calrivia.team.network

data class UploadResponse(
    val success: Boolean,
    val url: String?,
    val type: String?,
    val error: String?
)
