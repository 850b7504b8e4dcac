/*
 * Starts the backend script as a child process, takes its address from the first line it prints,
 * and points the API and realtime address properties there. Tests then reach it through call and
 * logIn, put relay between the app and it to rewrite answers, and use waitUntil to run main-looper
 * work posted from other threads. The constructor blocks until that first line arrives, and close
 * destroys the process. Closing a relay sets the API property back to the backend itself, not to
 * any relay opened before it.
 */
package pk.calrivia.team

import android.os.Looper
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.BufferedReader
import java.io.Closeable
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.Executors
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pk.calrivia.team.data.model.User
import pk.calrivia.team.network.ApiConfig
import pk.calrivia.team.utils.SessionManager

/**
 * A fresh backend stand-in (stubs/backend/server.py) on a free port, with the app's two address
 * settings pointed at it.
 */
class TestBackend : Closeable {
    private val process = ProcessBuilder("python3", "stubs/backend/server.py", "--port", "0")
        .redirectErrorStream(true).start()
    val url: String

    init {
        val line = BufferedReader(InputStreamReader(process.inputStream)).readLine()
            ?: error("the backend stand-in did not start")
        url = line.removePrefix("Listening on ").trim()
        System.setProperty(ApiConfig.URL_PROPERTY, url + "new_backend/api/")
        // The realtime stub rereads this property on every poll, so it takes effect even for a
        // database instance that already exists.
        System.setProperty(FirebaseDatabase.URL_PROPERTY, url + "realtime/")
    }

    /** Calls the API as the app does and answers the parsed body. */
    fun call(method: String, path: String, body: String? = null, token: String? = null): JsonObject {
        val connection = URL(url + "new_backend/api/" + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // Statuses of 400 and up come through errorStream, so error answers are parsed too; a body
        // that is not a JSON object throws.
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return stream.use { JsonParser.parseReader(InputStreamReader(it)).asJsonObject }
    }

    /** Logs in through the API and keeps the session where the app's SessionManager keeps it. */
    fun logIn(username: String, password: String): String {
        val answer = call("POST", "auth/login.php", """{"username":"$username","password":"$password"}""")
        val token = answer.get("token").asString
        val user = com.google.gson.Gson().fromJson(answer.get("user"), User::class.java)
        SessionManager(RuntimeEnvironment.getApplication()).saveSession(token, user)
        return token
    }

    /**
     * Puts a relay between the app and the stand-in until it is closed: each request is passed on,
     * and what pass(method, path, answer) returns goes back, once it returns.
     */
    fun relay(pass: (String, String, ByteArray) -> ByteArray): Closeable {
        val client = OkHttpClient()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A cached pool lets a slow pass for one request run while other requests are served.
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes()
                .toRequestBody(exchange.requestHeaders.getFirst("Content-Type")?.toMediaType())
            // requestURI starts with a slash and keeps the query, so url's trailing slash is
            // dropped to avoid a double slash.
            val request = Request.Builder().url(url.removeSuffix("/") + exchange.requestURI)
                .method(exchange.requestMethod, body.takeUnless { exchange.requestMethod == "GET" })
            exchange.requestHeaders.getFirst("Authorization")?.let { request.header("Authorization", it) }
            // Only the backend's status and body come back; its response headers are not copied to
            // the app.
            val (status, received) = client.newCall(request.build()).execute().use { it.code to it.body!!.bytes() }
            val answer = pass(exchange.requestMethod, exchange.requestURI.toString(), received)
            // The length is taken from pass's answer, so pass may return a body of any size.
            exchange.sendResponseHeaders(status, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        // Only the API address moves to the relay; realtime polling still goes to the backend
        // directly.
        System.setProperty(ApiConfig.URL_PROPERTY, "http://127.0.0.1:${server.address.port}/new_backend/api/")
        return Closeable {
            server.stop(0)
            System.setProperty(ApiConfig.URL_PROPERTY, url + "new_backend/api/")
        }
    }

    override fun close() {
        process.destroy()
    }
}

/** Runs the main looper until the condition holds, while answers arrive from other threads. */
fun waitUntil(what: String = "condition", timeoutMillis: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        // idle runs the tasks queued on the main looper, such as the realtime stub's posted
        // deliveries, before the condition is checked; the deadline is tested after that check, so
        // one last check always happens.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(20)
    }
}
