/*
 * Builds its own Retrofit ApiService from ApiConfig.baseUrl when created, then asks for the
 * profile once, sending the stored session token as a Bearer header. The callback either fills the
 * bound text views or shows a toast. Without a stored token no request is made, and the views keep
 * whatever the layout gives them.
 */
package pk.calrivia.team.ui.profile

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import pk.calrivia.team.data.model.ProfileResponse
import pk.calrivia.team.databinding.ActivityProfileBinding
import pk.calrivia.team.network.ApiConfig
import pk.calrivia.team.network.ApiService
import pk.calrivia.team.utils.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The logged-in user's profile: name, role, branch and pay rates. */
class ProfileActivity : AppCompatActivity() {

    private lateinit var binding: ActivityProfileBinding
    private lateinit var sessionManager: SessionManager
    private lateinit var apiService: ApiService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sessionManager = SessionManager(this)
        // A new Retrofit instance is built on each creation, and Gson turns the JSON body into a
        // ProfileResponse.
        apiService = Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)

        binding.btnBack.setOnClickListener { finish() }
        loadProfile()
    }

    private fun loadProfile() {
        // With no token it returns silently, with no toast and no request.
        val token = sessionManager.getToken() ?: return
        apiService.getProfile("Bearer $token").enqueue(object : Callback<ProfileResponse> {
            override fun onResponse(call: Call<ProfileResponse>, response: Response<ProfileResponse>) {
                val profile = response.body()?.data
                // All three conditions must hold. An HTTP success whose body has success false or
                // no data still shows the failure toast.
                if (response.isSuccessful && response.body()?.success == true && profile != null) {
                    binding.profileName.text = profile.full_name
                    // Admins show the fixed text Admin in place of their role.
                    binding.profileRole.text = if (profile.is_admin) "Admin" else profile.role
                    binding.profileLocation.text = profile.location_name
                    // Uses the default locale and two decimals, so a salary of 1234.5 shows as Rs.
                    // 1234.50.
                    binding.profileMonthlySalary.text = String.format("Rs. %.2f", profile.monthly_salary)
                    binding.profileHourlyRate.text = String.format("Rs. %.2f", profile.hourly_rate)
                    binding.profileOvertimeRate.text = String.format("Rs. %.2f", profile.overtime_rate)
                } else {
                    Toast.makeText(this@ProfileActivity, "Failed to load profile", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ProfileResponse>, t: Throwable) {
                // Covers transport and conversion errors. A Throwable with no message shows as
                // Error: null.
                Toast.makeText(this@ProfileActivity, "Error: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
