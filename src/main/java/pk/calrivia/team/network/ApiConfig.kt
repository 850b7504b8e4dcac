package pk.calrivia.team.network

/**
 * The one setting for the backend's address: every Retrofit base URL reads it here. A run or a
 * test points it at another server with the system property calrivia.api.url.
 */
object ApiConfig {
    const val URL_PROPERTY = "calrivia.api.url"

    val baseUrl: String
        get() = System.getProperty(URL_PROPERTY) ?: "https://backend.example/new_backend/api/"
}
