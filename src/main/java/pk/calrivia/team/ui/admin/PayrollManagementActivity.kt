/*
 * An Android admin screen for recording salary advances and setting monthly salaries for
 * employees. On creation it reads the stored session token, builds a Retrofit ApiService and
 * fetches the admin dashboard, keeping its payroll summaries in allEmployees. Each action card
 * opens a searchable picker over that list, and the chosen employee is passed to an input dialog.
 * A valid confirmation posts an AdminActionRequest, and a successful reply reloads the list so
 * later dialogs see fresh values. Every network call is skipped without notice when no token is
 * stored.
 */
package pk.calrivia.team.ui.admin

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pk.calrivia.team.R
import pk.calrivia.team.data.model.AdminActionRequest
import pk.calrivia.team.data.model.AdminActionResponse
import pk.calrivia.team.data.model.AdminDashboardResponse
import pk.calrivia.team.data.model.PayrollSummary
import pk.calrivia.team.network.ApiConfig
import pk.calrivia.team.network.ApiService
import pk.calrivia.team.utils.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class PayrollManagementActivity : AppCompatActivity() {

    private lateinit var sessionManager: SessionManager
    /**
     * When this stays null, loadEmployees and callAdminAction both return at once, so no request
     * is sent and nothing is shown to the admin.
     */
    private var token: String? = null
    private lateinit var apiService: ApiService
    /**
     * Replaced as a whole by each successful dashboard load. While it is empty, the picker starts
     * a reload instead of opening.
     */
    private var allEmployees: List<PayrollSummary> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payroll_management)

        sessionManager = SessionManager(this)
        token = sessionManager.getToken()

        // A new Retrofit instance is built each time the activity is created, using whatever
        // ApiConfig.baseUrl holds at that moment.
        val retrofit = Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        apiService = retrofit.create(ApiService::class.java)

        // Listeners are attached before the first load completes, so a card tapped early reaches
        // the empty-list branch of the picker.
        setupClickListeners()
        loadEmployees()
    }

    private fun setupClickListeners() {
        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }

        // Add Advance
        findViewById<View>(R.id.cardAddAdvance).setOnClickListener {
            showEmployeeSelectionDialog("Add Advance") { employee ->
                showAddAdvanceDialog(employee)
            }
        }

        // Set Salary
        findViewById<View>(R.id.cardSetSalary).setOnClickListener {
            showEmployeeSelectionDialog("Set Salary") { employee ->
                showSetSalaryDialog(employee)
            }
        }

        // View Salaries
        findViewById<View>(R.id.cardViewSalaries).setOnClickListener {
            startActivity(Intent(this, ViewSalariesActivity::class.java))
        }
    }

    private fun loadEmployees() {
        val safeToken = token ?: return
        // Both calls send the token in an "Bearer <token>" Authorization-style header string.
        apiService.getAdminDashboard("Bearer $safeToken")
            .enqueue(object : Callback<AdminDashboardResponse> {
                override fun onResponse(
                    call: Call<AdminDashboardResponse>,
                    response: Response<AdminDashboardResponse>
                ) {
                    if (response.isSuccessful) {
                        // A successful response with no body clears the list. A non-2xx response
                        // keeps the previous list and says that the load failed.
                        allEmployees = response.body()?.payroll_summary ?: emptyList()
                    } else {
                        Toast.makeText(this@PayrollManagementActivity, "Failed to load employees: ${response.message()}", Toast.LENGTH_SHORT).show()
                    }
                }
                // A network failure is shown, and whatever list was already loaded stays in use.
                override fun onFailure(call: Call<AdminDashboardResponse>, t: Throwable) {
                    Toast.makeText(this@PayrollManagementActivity, "Network error: ${t.message}", Toast.LENGTH_SHORT).show()
                }
            })
    }
    

    /** Searchable employee picker **/
    private fun showEmployeeSelectionDialog(title: String, onSelected: (PayrollSummary) -> Unit) {
        // With an empty list, the method shows a toast, starts another load and returns. The
        // picker does not open by itself when the data arrives, so the admin must tap the card
        // again.
        if (allEmployees.isEmpty()) {
            Toast.makeText(this, "No employees loaded. Please wait...", Toast.LENGTH_SHORT).show()
            loadEmployees()
            return
        }

        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_search_employee, null)
        val etSearch = dialogView.findViewById<EditText>(R.id.etSearch)
        val rvEmployees = dialogView.findViewById<RecyclerView>(R.id.rvEmployees)
        val btnClose = dialogView.findViewById<Button>(R.id.btnClose)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)
            .create()

        // The dialog is created before the adapter so the selection callback can close it.
        // onSelected runs first, which opens the input dialog while the picker is still closing.
        // The adapter receives allEmployees as it is now, and a reload during the dialog does not
        // change it.
        val adapter = EmployeeSelectionAdapter(allEmployees) { selected ->
            onSelected(selected)
            dialog.dismiss()
        }

        rvEmployees.layoutManager = LinearLayoutManager(this)
        rvEmployees.adapter = adapter

        // Filter list live as the admin types
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // The whole current text is passed on every edit. The safe cast turns typing into a
            // no-op if the list's adapter is not an EmployeeSelectionAdapter.
            override fun afterTextChanged(s: Editable?) {
                (rvEmployees.adapter as? EmployeeSelectionAdapter)?.filter(s.toString())
            }
        })

        btnClose.setOnClickListener { dialog.dismiss() }
        dialog.show()
        // Removes the window's default background. The other dialogs do this before show(), which
        // works the same because the window already exists after create().
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /** Add Advance dialog **/
    fun showAddAdvanceDialog(item: PayrollSummary) {
        // This is the shared two-field layout. The second field holds the optional reason and is
        // made visible here, while the salary dialog hides it.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input_modern, null)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tvDialogTitle)
        val etAmount = dialogView.findViewById<EditText>(R.id.etInput1)
        val etReason = dialogView.findViewById<EditText>(R.id.etInput2)
        val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)
        val btnConfirm = dialogView.findViewById<Button>(R.id.btnConfirm)

        tvTitle.text = "Add Advance: ${item.name ?: "Unknown"}"
        etAmount.hint = "Amount (e.g., 50.00)"
        etReason.hint = "Reason (Optional)"
        etReason.visibility = View.VISIBLE

        val dialog = AlertDialog.Builder(this).setView(dialogView).setCancelable(true).create()

        btnConfirm.setOnClickListener {
            // Parsing examples: "50.00" gives 50.0 and passes; "1e3" gives 1000.0 and passes; "",
            // "abc" and "NaN" fail the null or > 0 check; "0" and "-5" fail > 0.
            val amount = etAmount.text.toString().toDoubleOrNull()
            // The reason is sent as typed, including an empty string when left blank.
            val reason = etReason.text.toString()
            val empId = item.employee_id

            // On invalid input the dialog stays open so the value can be corrected. A null
            // employee_id gets the same message as a bad amount.
            if (amount != null && amount > 0 && empId != null) {
                val request = AdminActionRequest("add_advance", employee_id = empId, amount = amount, reason = reason)
                callAdminAction(request)
                // The dialog closes as soon as the request is queued. The outcome is reported only
                // by the toast in callAdminAction.
                dialog.dismiss()
            } else {
                Toast.makeText(this, "Invalid Data or Employee ID", Toast.LENGTH_SHORT).show()
            }
        }

        btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }

    /** Set Salary dialog **/
    fun showSetSalaryDialog(item: PayrollSummary) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input_modern, null)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tvDialogTitle)
        val etAmount = dialogView.findViewById<EditText>(R.id.etInput1)
        val etReason = dialogView.findViewById<EditText>(R.id.etInput2)
        val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)
        val btnConfirm = dialogView.findViewById<Button>(R.id.btnConfirm)

        tvTitle.text = "Set Salary: ${item.name ?: "Unknown"}"
        etAmount.hint = "Monthly Salary"
        etReason.visibility = View.GONE
        // Prefill with the current salary, if known
        item.monthly_salary?.let { etAmount.setText(it.toString()) }

        val dialog = AlertDialog.Builder(this).setView(dialogView).setCancelable(true).create()

        btnConfirm.setOnClickListener {
            val monthlySalary = etAmount.text.toString().toDoubleOrNull()
            val empId = item.employee_id

            // Same acceptance rule as the advance amount: the value must parse, be greater than
            // zero, and the employee id must be present.
            if (monthlySalary != null && monthlySalary > 0 && empId != null) {
                val request = AdminActionRequest("set_salary", employee_id = empId, monthly_salary = monthlySalary)
                callAdminAction(request)
                dialog.dismiss()
            } else {
                Toast.makeText(this, "Invalid Data or Employee ID", Toast.LENGTH_SHORT).show()
            }
        }

        btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * Shared by both dialogs. Only the action name and the filled fields of the request differ.
     */
    private fun callAdminAction(request: AdminActionRequest) {
        val safeToken = token ?: return
        
        apiService.performAdminAction("Bearer $safeToken", request).enqueue(object : Callback<AdminActionResponse> {
            override fun onResponse(call: Call<AdminActionResponse>, response: Response<AdminActionResponse>) {
                // Success requires both a 2xx status and a body whose success flag is true. A 2xx
                // reply with success false or no body takes the failure branch.
                if (response.isSuccessful && response.body()?.success == true) {
                    Toast.makeText(this@PayrollManagementActivity, "Action completed successfully", Toast.LENGTH_SHORT).show()
                    // Reloading refreshes allEmployees, so, for example, the next Set Salary
                    // dialog is prefilled with the salary just saved.
                    loadEmployees()
                } else {
                    // For non-2xx replies Retrofit leaves body() null, so the text after the colon
                    // then reads "null".
                    Toast.makeText(this@PayrollManagementActivity, "Action failed: ${response.body()?.message}", Toast.LENGTH_SHORT).show()
                }
            }

            // A network failure does not trigger a reload, so the list stays as it was.
            override fun onFailure(call: Call<AdminActionResponse>, t: Throwable) {
                Toast.makeText(this@PayrollManagementActivity, "Network error: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

}
