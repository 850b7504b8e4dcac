/*
 * Loads the signed-in user's payroll from the API and fills two views from it: a list of months
 * and a weekly hours chart. onCreate wires the chart's scroll buttons and range callback, then
 * calls fetchPayroll. fetchPayroll sends the stored session token as a Bearer header and, on
 * success, puts the current month ahead of the history months. Tapping a month serialises its
 * daily logs to JSON and opens MonthlyDetailActivity. The logs of all months together feed the
 * chart.
 */
package pk.calrivia.team.ui.payroll

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import pk.calrivia.team.data.model.DailyLog
import pk.calrivia.team.data.model.PayrollMonth
import pk.calrivia.team.data.model.PayrollResponse
import pk.calrivia.team.databinding.ActivityPayrollBinding
import pk.calrivia.team.network.ApiConfig
import pk.calrivia.team.network.ApiService
import pk.calrivia.team.utils.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class PayrollActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPayrollBinding
    private lateinit var sessionManager: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPayrollBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sessionManager = SessionManager(this)
        binding.monthRecyclerView.layoutManager = LinearLayoutManager(this)

        // Interactive Chart setup
        binding.btnChartPrev.setOnClickListener { binding.weeklyChart.scrollBack() }
        binding.btnChartNext.setOnClickListener { binding.weeklyChart.scrollForward() }
        // The chart reports the start and end of the range it now shows, and the title puts them
        // on a second line.
        binding.weeklyChart.setOnWeekRangeChanged { start, end ->
            binding.chartTitle.text = "Weekly Hours\n($start - $end)"
        }

        binding.btnBack.setOnClickListener {
            finish()
        }

        // Runs on every onCreate, so a recreated activity requests the payroll again.
        fetchPayroll()
    }

    private fun fetchPayroll() {

        // With no stored token the request is skipped, and the screen stays empty with no message.
        val token = sessionManager.getToken() ?: return

        // A new Retrofit client is built on each fetch. Its base URL comes from ApiConfig, and
        // Gson maps the body to PayrollResponse.
        val retrofit = Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        val apiService = retrofit.create(ApiService::class.java)

        apiService.getPayroll("Bearer $token")
            .enqueue(object : Callback<PayrollResponse> {

                // On Android, Retrofit delivers enqueue callbacks on the main thread, so the views
                // are updated directly here.
                override fun onResponse(
                    call: Call<PayrollResponse>,
                    response: Response<PayrollResponse>
                ) {

                    if (response.isSuccessful) {

                        // A successful response with no body returns quietly and leaves the list
                        // and the chart unset.
                        val data = response.body() ?: return
                        // The current month is added first and the history entries follow in the
                        // server's order. For example, a current month plus two history entries
                        // gives three rows, with the current month at position 0.
                        val allMonths = mutableListOf<PayrollMonth>()
                        data.current_month?.let { allMonths.add(it) }
                        data.history?.let { allMonths.addAll(it) }

                        // The month list
                        binding.monthRecyclerView.adapter =
                            PayrollMonthAdapter(allMonths) { month ->
                                // Show the number of logs in the month
                                Toast.makeText(this@PayrollActivity, "Logs: ${month.daily_logs?.size ?: 0}", Toast.LENGTH_SHORT).show()

                                // The extra keys here must match the ones MonthlyDetailActivity
                                // reads.
                                val intent = Intent(this@PayrollActivity, MonthlyDetailActivity::class.java)
                                intent.putExtra("MONTH_NAME", month.month)
                                
                                // Fall back to an empty list when daily_logs is null
                                val logs = month.daily_logs ?: emptyList()
                                // Serialising to JSON lets the list travel as a String extra. A
                                // null daily_logs is sent as "[]", so the detail screen gets an
                                // empty list.
                                intent.putExtra("LOGS_JSON", Gson().toJson(logs))
                                startActivity(intent)
                            }

                        // Collect all daily logs for the chart
                        val allLogs = mutableListOf<DailyLog>()
                        // Every month's logs, current and history, are merged into one list in
                        // month order, and the chart receives all of them.
                        allMonths.forEach { month ->
                            month.daily_logs?.let { allLogs.addAll(it) }
                        }

                        if (allLogs.isNotEmpty()) {
                            binding.weeklyChart.setData(allLogs)
                        } else {
                            Toast.makeText(this@PayrollActivity, "No recent shifts data.", Toast.LENGTH_SHORT).show()
                        }

                    } else {
                        // A non-2xx status ends up here, and the error body is not read.
                        Toast.makeText(this@PayrollActivity, "Failed to load payroll", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<PayrollResponse>, t: Throwable) {
                    // Transport errors, and failures to convert the body, reach onFailure instead
                    // of onResponse.
                    Toast.makeText(this@PayrollActivity, "Network Error", Toast.LENGTH_SHORT).show()
                }
            })
    }
}
