/*
 * Reuses the month-detail screen and PayrollDailyAdapter. It makes one payroll-history request for
 * the current month, picks out the entry matching the employee id, and feeds its daily logs to the
 * adapter. Row taps open ShiftDetailBottomSheet.
 */
package pk.calrivia.team.ui.employee

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import pk.calrivia.team.data.model.PayrollHistoryResponse
import pk.calrivia.team.databinding.ActivityMonthlyDetailBinding
import pk.calrivia.team.network.ApiConfig
import pk.calrivia.team.network.ApiService
import pk.calrivia.team.ui.payroll.PayrollDailyAdapter
import pk.calrivia.team.ui.payroll.ShiftDetailBottomSheet
import pk.calrivia.team.utils.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Where one employee worked this month, day by day: the month's payroll history, narrowed to the
 * employee named by the extras EMPLOYEE_ID and EMPLOYEE_NAME, shown like a month's details.
 */
class LocationHistoryActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMonthlyDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMonthlyDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // -1 when the extra is absent, which then matches only an entry whose employee_id is -1.
        val employeeId = intent.getIntExtra("EMPLOYEE_ID", -1)
        binding.monthTitle.text = intent.getStringExtra("EMPLOYEE_NAME") ?: "Location History"
        binding.btnBack.setOnClickListener { finish() }
        binding.dailyDetailRecycler.layoutManager = LinearLayoutManager(this)

        // Returns after the title and back button are set, so a signed-out user still sees a
        // working screen with an empty list.
        val token = SessionManager(this).getToken() ?: return
        // Current month as yyyy-MM, taken from the device clock.
        val month = SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(Date())
        val apiService = Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
        apiService.getPayrollHistory("Bearer $token", month).enqueue(object : Callback<PayrollHistoryResponse> {
            override fun onResponse(call: Call<PayrollHistoryResponse>, response: Response<PayrollHistoryResponse>) {
                if (response.isSuccessful && response.body()?.success == true) {
                    // Any missing link, whether body, data, matching employee or daily_logs, ends
                    // in an empty list rather than an error.
                    val logs = response.body()?.data?.firstOrNull { it.employee_id == employeeId }?.daily_logs ?: emptyList()
                    // An empty month still gets an adapter below; the toast only says why the list
                    // is blank.
                    if (logs.isEmpty()) {
                        Toast.makeText(this@LocationHistoryActivity, "No shifts this month.", Toast.LENGTH_SHORT).show()
                    }
                    // The sheet is shown on the activity's fragment manager under the tag
                    // ShiftDetail.
                    binding.dailyDetailRecycler.adapter = PayrollDailyAdapter(logs) { log ->
                        ShiftDetailBottomSheet.newInstance(log).show(supportFragmentManager, "ShiftDetail")
                    }
                } else {
                    Toast.makeText(this@LocationHistoryActivity, "Failed to load location history", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<PayrollHistoryResponse>, t: Throwable) {
                // Network failures only toast; the list stays without an adapter.
                Toast.makeText(this@LocationHistoryActivity, "Error: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
