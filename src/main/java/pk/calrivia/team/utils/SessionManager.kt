package pk.calrivia.team.utils

import android.content.Context
import com.google.gson.Gson
import pk.calrivia.team.data.model.User

/**
 * Keeps the login's token and user in the app's SharedPreferences.
 */
class SessionManager(context: Context) {

    private val prefs = context.getSharedPreferences("calrivia_session", Context.MODE_PRIVATE)

    fun saveSession(token: String, user: User) {
        prefs.edit().putString(KEY_TOKEN, token).putString(KEY_USER, Gson().toJson(user)).apply()
    }

    /** Null when nobody is logged in. */
    fun getToken(): String? = prefs.getString(KEY_TOKEN, null)

    fun getUser(): User? = prefs.getString(KEY_USER, null)?.let { Gson().fromJson(it, User::class.java) }

    private companion object {
        const val KEY_TOKEN = "token"
        const val KEY_USER = "user"
    }
}
