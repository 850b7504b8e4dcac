/*
 * Opens the home straight away when SessionManager already has a token. Otherwise it shows the
 * form, checks both fields, and posts the credentials. Only a reply carrying success, a token and
 * a user is stored through saveSession before MainActivity opens. The button is disabled while a
 * request is out and enabled again whatever the outcome.
 */
package pk.calrivia.team.ui.login

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import pk.calrivia.team.R
import pk.calrivia.team.data.model.LoginRequest
import pk.calrivia.team.data.model.LoginResponse
import pk.calrivia.team.network.ApiConfig
import pk.calrivia.team.network.ApiService
import pk.calrivia.team.ui.main.MainActivity
import pk.calrivia.team.utils.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The launcher: logs in and keeps the session, then opens the home. A stored session goes
 * straight to the home.
 */
class LoginActivity : AppCompatActivity() {

    private lateinit var sessionManager: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sessionManager = SessionManager(this)
        // Checked before setContentView, so a signed-in user never sees the form.
        if (sessionManager.getToken() != null) {
            openHome()
            return
        }
        setContentView(R.layout.activity_login)

        val apiService = Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
        val username = findViewById<EditText>(R.id.username)
        val password = findViewById<EditText>(R.id.password)
        val loginButton = findViewById<Button>(R.id.loginButton)

        loginButton.setOnClickListener {
            // The username is trimmed; the password goes exactly as typed.
            val name = username.text.toString().trim()
            val secret = password.text.toString()
            if (name.isEmpty() || secret.isEmpty()) {
                Toast.makeText(this, "Enter your username and password", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Disabled until the reply or failure arrives, so repeated taps cannot send several
            // logins.
            loginButton.isEnabled = false
            // No location is sent with the login.
            apiService.login(LoginRequest(name, secret, null, null)).enqueue(object : Callback<LoginResponse> {
                override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                    loginButton.isEnabled = true
                    val body = response.body()
                    val token = body?.token
                    val user = body?.user
                    // All four checks must pass; a success reply lacking the token or the user
                    // still counts as a failed login.
                    if (response.isSuccessful && body?.success == true && token != null && user != null) {
                        // Saved before openHome, because MainActivity reads the user from
                        // SessionManager to fill its home view.
                        sessionManager.saveSession(token, user)
                        openHome()
                    } else {
                        // Shows the server's message when it sent one.
                        Toast.makeText(this@LoginActivity, body?.message ?: "Login failed", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                    loginButton.isEnabled = true
                    Toast.makeText(this@LoginActivity, "Network error: ${t.message}", Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    private fun openHome() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing takes the login off the back stack, so back from the home does not return to
        // the form.
        finish()
    }
}
