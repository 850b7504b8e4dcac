/*
 * Shows the signed-in user's payroll history as a vertical list. onCreate inflates the view
 * binding, builds a Retrofit client with a Gson converter against ApiConfig.baseUrl and only then
 * calls loadHistory, which needs the binding, session manager and API service already set.
 * loadHistory sends the stored token as a Bearer header. Its asynchronous callback hands the
 * response's history list to PayrollAdapter, or shows a short toast when the call fails.
 */
package pk.calrivia.team.ui.payroll

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import pk.calrivia.team.data.model.PayrollResponse
import pk.calrivia.team.databinding.ActivityPayrollHistoryBinding
import pk.calrivia.team.network.ApiConfig
import pk.calrivia.team.network.ApiService
import pk.calrivia.team.utils.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class PayrollHistoryActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPayrollHistoryBinding
    private lateinit var sessionManager: SessionManager
    private lateinit var apiService: ApiService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPayrollHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sessionManager = SessionManager(this)
        binding.historyRecyclerView.layoutManager = LinearLayoutManager(this)

        val retrofit = Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        apiService = retrofit.create(ApiService::class.java)

        loadHistory()
    }

    private fun loadHistory() {
        // With no stored token no request is sent, so the list stays without an adapter and no
        // message appears.
        val token = sessionManager.getToken() ?: return
        apiService.getPayroll("Bearer $token").enqueue(object : Callback<PayrollResponse> {
            override fun onResponse(call: Call<PayrollResponse>, response: Response<PayrollResponse>) {
                // Needs both an HTTP success code and a body whose success flag is true; a 200
                // carrying success false, or a missing body, goes to the failure toast.
                if (response.isSuccessful && response.body()?.success == true) {
                    // A null history becomes an empty list, so an adapter is still attached.
                    val history = response.body()?.history ?: emptyList()
                    binding.historyRecyclerView.adapter = PayrollAdapter(history)
                } else {
                    Toast.makeText(this@PayrollHistoryActivity, "Failed to load history", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<PayrollResponse>, t: Throwable) {
                // A null t.message is rendered by the template as "Error: null".
                Toast.makeText(this@PayrollHistoryActivity, "Error: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
