/*
 * Shows one month's daily shift logs by reading a title and a JSON array of DailyLog from the
 * launching intent, parsing it with Gson and binding it to a RecyclerView through
 * PayrollDailyAdapter. Tapping a row opens ShiftDetailBottomSheet for that log. The extra keys and
 * the JSON shape must match what PayrollActivity puts into the intent.
 */
package pk.calrivia.team.ui.payroll

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import pk.calrivia.team.data.model.DailyLog
import pk.calrivia.team.databinding.ActivityMonthlyDetailBinding

class MonthlyDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMonthlyDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMonthlyDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The month name passed in the intent
        val monthName = intent.getStringExtra("MONTH_NAME") ?: "Details"
        binding.monthTitle.text = monthName

        binding.btnBack.setOnClickListener { finish() }

        // The logs, as JSON
        val logsJson = intent.getStringExtra("LOGS_JSON")
        // The TypeToken keeps the element type that erasure would drop, so Gson builds DailyLog
        // objects instead of generic maps.
        val type = object : TypeToken<List<DailyLog>>() {}.type
        
        try {
            // A missing extra is parsed as "[]", and the elvis covers Gson returning null for
            // input such as the literal null, so both cases give an empty list.
            val dailyLogs: List<DailyLog> = Gson().fromJson(logsJson ?: "[]", type) ?: emptyList()
            
            // The toast is only informational; the code goes on and binds an empty adapter, so the
            // list shows no rows.
            if (dailyLogs.isEmpty()) {
                Toast.makeText(this, "No daily records found for this month.", Toast.LENGTH_SHORT).show()
            }

            // RecyclerView with a click listener
            binding.dailyDetailRecycler.layoutManager = LinearLayoutManager(this)
            binding.dailyDetailRecycler.adapter = PayrollDailyAdapter(dailyLogs) { selectedLog ->
                val bottomSheet = ShiftDetailBottomSheet.newInstance(selectedLog)
                // Each tap calls newInstance and shows a separate sheet under the tag
                // "ShiftDetail".
                bottomSheet.show(supportFragmentManager, "ShiftDetail")
            }

        } catch (e: Exception) {
            // Malformed JSON ends up here, and the recycler is then left without an adapter.
            Toast.makeText(this, "Error loading data", Toast.LENGTH_SHORT).show()
        }
    }
}
