/*
 * An admin screen that shows payroll for one month at a time and lets an admin mark unpaid
 * salaries as paid. onCreate builds the ApiService and wires the month buttons; each month change
 * moves the shared calendar, refreshes the header through updateMonthDisplay and refetches through
 * loadSalaries. loadSalaries sums the response into four summary totals and hands the rows to
 * SalariesAdapter, whose clear button opens showClearSalaryDialog. Confirming that dialog sends a
 * clear_salary action through performClearAction, which reloads the list on success. Both network
 * calls need the session token, and with no token neither sends a request.
 */
package pk.calrivia.team.ui.admin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import pk.calrivia.team.R
import pk.calrivia.team.data.model.AdminActionRequest
import pk.calrivia.team.data.model.AdminActionResponse
import pk.calrivia.team.data.model.DailyLog
import pk.calrivia.team.data.model.LocationBreakdown
import pk.calrivia.team.data.model.PayrollHistoryItem
import pk.calrivia.team.data.model.PayrollHistoryResponse
import pk.calrivia.team.databinding.ActivityViewSalariesBinding
import pk.calrivia.team.databinding.ItemSalaryDetailedBinding
import pk.calrivia.team.network.ApiConfig
import pk.calrivia.team.network.ApiService
import pk.calrivia.team.ui.payroll.MonthlyDetailActivity
import pk.calrivia.team.utils.SessionManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ViewSalariesActivity : AppCompatActivity() {
    private lateinit var binding: ActivityViewSalariesBinding
    private lateinit var apiService: ApiService
    private lateinit var sessionManager: SessionManager
    /**
     * Read once in onCreate; when it is null, loadSalaries and performClearAction both return
     * before building a request.
     */
    private var token: String? = null
    /**
     * The month being viewed. It starts at the current moment and only the month buttons move it;
     * both formatters read it, and onResponse compares it with the month a response was requested
     * for.
     */
    private val calendar = Calendar.getInstance()
    /**
     * Header text: the full month name followed by the four-digit year.
     */
    private val dateFormat = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
    /**
     * Month key sent to the API as year, dash, two-digit month; the same string goes to the
     * adapter and the clear dialog.
     */
    private val apiDateFormat = SimpleDateFormat("yyyy-MM", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityViewSalariesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        sessionManager = SessionManager(this)
        token = sessionManager.getToken()
        val retrofit = Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        apiService = retrofit.create(ApiService::class.java)
        binding.rvSalaries.layoutManager = LinearLayoutManager(this)
        // Header first, then fetch, so the label already matches the month whose data is on its
        // way.
        updateMonthDisplay()
        loadSalaries()
        binding.btnPrevMonth.setOnClickListener {
            // Going back has no lower limit; Calendar carries the year, so January steps to
            // December of the year before.
            calendar.add(Calendar.MONTH, -1)
            updateMonthDisplay()
            loadSalaries()
        }
        binding.btnNextMonth.setOnClickListener {
            // Steps forward only when the viewed month is strictly earlier than today's: an
            // earlier year, or the same year and an earlier month. The current month is therefore
            // the latest reachable one, and each getInstance call reads the clock afresh.
            if (calendar.get(Calendar.YEAR) < Calendar.getInstance().get(Calendar.YEAR) || 
                (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) && calendar.get(Calendar.MONTH) < Calendar.getInstance().get(Calendar.MONTH))) {
                calendar.add(Calendar.MONTH, 1)
                updateMonthDisplay()
                loadSalaries()
            } else {
                Toast.makeText(this, "Cannot view future months", Toast.LENGTH_SHORT).show()
            }
        }
        binding.btnBack.setOnClickListener { finish() }
    }

    private fun updateMonthDisplay() {
        binding.tvCurrentMonth.text = dateFormat.format(calendar.time)
        val now = Calendar.getInstance()
        val isCurrentMonth = calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH)
        // The button is only dimmed, not disabled, so a tap in the current month still reaches the
        // check above and shows the toast.
        binding.btnNextMonth.alpha = if (isCurrentMonth) 0.3f else 1.0f
    }

    /**
     * Same year-and-month test as updateMonthDisplay; loadSalaries passes the result to the
     * adapter, which hides the clear action while the month is still running.
     */
    private fun isCurrentMonth(): Boolean {
        val now = Calendar.getInstance()
        return calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH)
    }

    private fun loadSalaries() {
        // Copies the field into a non-null local so it can be used inside the callback.
        val token = token ?: return
        // Captured at request time; the callback reuses this value so the totals, dialog and
        // detail screen all refer to the month that was asked for.
        val monthStr = apiDateFormat.format(calendar.time)
        apiService.getPayrollHistory("Bearer $token", monthStr).enqueue(object : Callback<PayrollHistoryResponse> {
            override fun onResponse(call: Call<PayrollHistoryResponse>, response: Response<PayrollHistoryResponse>) {
                // An answer for a month that is no longer shown is dropped, so a late one cannot
                // fill another month's list and totals.
                if (monthStr != apiDateFormat.format(calendar.time)) return
                if (response.isSuccessful && response.body()?.success == true) {
                    // A successful reply with no data counts as an empty month: every total prints
                    // as zero and the list is emptied.
                    val salaries = response.body()?.data ?: emptyList()
                    
                    var totalGross = 0.0
                    var totalAdvances = 0.0
                    var totalPaid = 0.0
                    var totalPayable = 0.0

                    for (item in salaries) {
                        // When gross_pay is missing it is rebuilt as net plus advances, for
                        // example net 18000 and advances 2000 give 20000. onBindViewHolder uses
                        // the same formula, so each card's gross adds up to the summary total.
                        val gross = item.gross_pay ?: ((item.net_pay ?: 0.0) + (item.advances ?: 0.0))
                        totalGross += gross
                        totalAdvances += (item.advances ?: 0.0)
                        // Each row lands in exactly one of the two sums: "paid" rows add their
                        // ledger payout, falling back to net_pay, and every other status, null
                        // included, adds net_pay to the payable total.
                        if (item.status == "paid") {
                            totalPaid += (item.ledger_payout ?: item.net_pay ?: 0.0)
                        } else {
                            totalPayable += (item.net_pay ?: 0.0)
                        }
                    }

                    // %.0f rounds to whole rupees and follows the device's default locale.
                    binding.tvSummaryTotal.text = String.format("Rs.%.0f", totalGross)
                    binding.tvSummaryAdvances.text = String.format("Rs.%.0f", totalAdvances)
                    binding.tvSummaryPaid.text = String.format("Rs.%.0f", totalPaid)
                    binding.tvSummaryPayable.text = String.format("Rs.%.0f", totalPayable)
                    
                    // A new adapter replaces the old list on every load; the lambda carries this
                    // response's month into the dialog.
                    binding.rvSalaries.adapter = SalariesAdapter(salaries, isCurrentMonth(), monthStr) { item ->
                        showClearSalaryDialog(item, monthStr)
                    }
                } else {
                    // On an error reply the previous list and totals are left as they were.
                    Toast.makeText(this@ViewSalariesActivity, "Failed: " + response.message(), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<PayrollHistoryResponse>, t: Throwable) {
                Toast.makeText(this@ViewSalariesActivity, "Error: " + t.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * month is the key of the list the tapped row came from, and it is sent unchanged in the
     * request.
     */
    fun showClearSalaryDialog(item: PayrollHistoryItem, month: String) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_clear_salary, null)
        
        val tvTitle = dialogView.findViewById<TextView>(R.id.tvDialogTitle)
        val tvSubtitle = dialogView.findViewById<TextView>(R.id.tvDialogSubtitle)
        val etAmount = dialogView.findViewById<EditText>(R.id.etAmount)
        val etNotes = dialogView.findViewById<EditText>(R.id.etNotes)
        val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)
        val btnConfirm = dialogView.findViewById<Button>(R.id.btnConfirm)

        tvTitle.text = "Mark as Paid: ${item.name ?: "Unknown"}"
        tvSubtitle.text = "Confirm payout for $month"
        // The amount starts at the row's net pay but can be edited, so the payout sent need not
        // equal net_pay.
        etAmount.setText(item.net_pay?.toString() ?: "0.00")

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)
            .create()

        btnConfirm.setOnClickListener {
            // Empty or non-numeric input becomes 0.0, which the check below rejects; the dialog
            // then stays open and only a positive amount is ever sent.
            val amount = etAmount.text.toString().toDoubleOrNull() ?: 0.0
            val notes = etNotes.text.toString()
            
            if (amount > 0) {
                val request = AdminActionRequest(
                    type = "clear_salary",
                    employee_id = item.employee_id,
                    amount = amount,
                    month = month,
                    notes = notes
                )
                performClearAction(request)
                // Dismissed as soon as the request is queued; the outcome is reported later by a
                // toast from performClearAction.
                dialog.dismiss()
            } else {
                Toast.makeText(this, "Invalid amount", Toast.LENGTH_SHORT).show()
            }
        }

        btnCancel.setOnClickListener { dialog.dismiss() }
        
        // Clears the dialog window's own background so only the inflated layout's drawing shows.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        
        dialog.show()
    }

    private fun performClearAction(request: AdminActionRequest) {
        val token = token ?: return
        apiService.performAdminAction("Bearer $token", request).enqueue(object : Callback<AdminActionResponse> {
            override fun onResponse(call: Call<AdminActionResponse>, response: Response<AdminActionResponse>) {
                // A success shows the server's message and refetches the month the calendar points
                // to at that moment, which refreshes the row's status and the totals.
                if (response.isSuccessful && response.body()?.success == true) {
                    Toast.makeText(this@ViewSalariesActivity, response.body()?.message, Toast.LENGTH_SHORT).show()
                    loadSalaries()
                } else {
                    Toast.makeText(this@ViewSalariesActivity, "Failed: ${response.message()}", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<AdminActionResponse>, t: Throwable) {
                Toast.makeText(this@ViewSalariesActivity, "Error: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Binds a fixed list; isCurrentMonth and month are fixed when the adapter is built, and
     * loadSalaries replaces the whole adapter rather than updating it.
     */
    inner class SalariesAdapter(
        private val list: List<PayrollHistoryItem>,
        private val isCurrentMonth: Boolean,
        private val month: String,
        private val onClear: (PayrollHistoryItem) -> Unit
    ) : RecyclerView.Adapter<SalariesAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: ItemSalaryDetailedBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemSalaryDetailedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = list[position]
            val context = holder.itemView.context
            holder.binding.tvName.text = item.name ?: "Unknown"
            holder.binding.tvRole.text = item.role ?: "employee"
            holder.binding.tvHours.text = String.format("%.1fh", item.total_hours ?: 0.0)
            
            val gross = item.gross_pay ?: ((item.net_pay ?: 0.0) + (item.advances ?: 0.0))
            holder.binding.tvGrossPay.text = String.format("Rs.%.0f", gross)
            holder.binding.tvAdvances.text = String.format("Rs.%.0f", item.advances ?: 0.0)
            
            // Paid rows show a net of Rs.0 and the paid label with no action; unpaid rows show
            // net_pay and offer the clear button only for months before the current one.
            if (item.status == "paid") {
                holder.binding.tvNetPay.text = "Rs.0"
                holder.binding.tvPaidStatus.visibility = View.VISIBLE
                holder.binding.actionArea.visibility = View.GONE
            } else {
                holder.binding.tvNetPay.text = String.format("Rs.%.0f", item.net_pay ?: 0.0)
                holder.binding.tvPaidStatus.visibility = View.GONE
                
                if (!isCurrentMonth) {
                    holder.binding.actionArea.visibility = View.VISIBLE
                    // Set on every bind, so a recycled holder's button always acts on the row it
                    // currently shows.
                    holder.binding.btnClearSalary.setOnClickListener { onClear(item) }
                } else {
                    holder.binding.actionArea.visibility = View.GONE
                }
            }

            // Location Breakdown
            val breakdown: List<LocationBreakdown>? = item.location_breakdown
            // The breakdown appears only when there are two or more locations; a null list or a
            // single entry hides the whole container.
            if (breakdown != null && breakdown.size > 1) {
                holder.binding.locationBreakdownContainer.visibility = View.VISIBLE
                // Holders are recycled, so rows added for an earlier item must be removed first or
                // they would pile up under this one.
                holder.binding.locationBreakdownList.removeAllViews()
                breakdown.forEach { loc ->
                    val row = LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            // LayoutParams margins are in raw pixels, so this gap does not scale
                            // with screen density.
                            topMargin = 4
                        }
                        
                        val name = TextView(context).apply {
                            text = loc.location_name
                            // Zero width with weight 1 lets the name take all the leftover space,
                            // which pushes hours and pay to the right edge.
                            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                            setTextColor(0xFFAAAAAA.toInt())
                            textSize = 11f
                        }
                        val hours = TextView(context).apply {
                            text = "${loc.total_hours}h"
                            setTextColor(0xFFFFFFFF.toInt())
                            textSize = 11f
                        }
                        val pay = TextView(context).apply {
                            text = String.format(" / Rs.%.0f", loc.total_pay)
                            setTextColor(0xFF4CAF50.toInt())
                            textSize = 11f
                        }
                        addView(name); addView(hours); addView(pay)
                    }
                    holder.binding.locationBreakdownList.addView(row)
                }
            } else {
                holder.binding.locationBreakdownContainer.visibility = View.GONE
            }

            holder.binding.cardRoot.setOnClickListener {
                val intent = Intent(holder.itemView.context, MonthlyDetailActivity::class.java)
                intent.putExtra("MONTH_NAME", "${item.name} - $month")
                // The daily logs travel to MonthlyDetailActivity as a JSON string; a null list is
                // sent as an empty array.
                intent.putExtra("LOGS_JSON", Gson().toJson(item.daily_logs ?: emptyList<DailyLog>()))
                holder.itemView.context.startActivity(intent)
            }
        }

        override fun getItemCount(): Int = list.size
    }
}
