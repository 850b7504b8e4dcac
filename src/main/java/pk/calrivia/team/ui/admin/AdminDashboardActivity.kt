/*
 * Shows an admin dashboard of active shifts and pending attendance approvals fetched from the
 * server, and sends admin actions such as approve, reject, time adjustment and forced clock out
 * back to it. onCreate builds the Retrofit service and loads once; a local clock event broadcast
 * while the activity is in the foreground, and every successful admin action, trigger another
 * load. Each action dialog gathers input, checks it locally and hands an AdminActionRequest to
 * callAdminAction, which posts it with the session's bearer token. The adjust-time dialog keeps
 * its picks in Ref cells that its picker, show and save listeners share, and the companion
 * functions carry that flow from a pick to the request.
 */
package pk.calrivia.team.ui.admin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.jvm.internal.Ref

import pk.calrivia.team.R
import pk.calrivia.team.data.model.AdminActionRequest
import pk.calrivia.team.data.model.AdminActionResponse
import pk.calrivia.team.data.model.AdminDashboardResponse
import pk.calrivia.team.data.model.PayrollSummary
import pk.calrivia.team.data.model.PendingApproval
import pk.calrivia.team.databinding.ActivityAdminDashboardBinding
import pk.calrivia.team.network.ApiConfig
import pk.calrivia.team.network.ApiService
import pk.calrivia.team.ui.employee.LocationHistoryActivity
import pk.calrivia.team.utils.SessionManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AdminDashboardActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any other member reads it; the network callbacks below write straight
     * into its views.
     */
    private lateinit var binding: ActivityAdminDashboardBinding
    private lateinit var apiService: ApiService
    private lateinit var sessionManager: SessionManager
    /**
     * Read once in onCreate, so a token saved later is not seen by this instance; while it is
     * null, loadDashboard, callAdminAction and syncEmployees return without sending anything.
     */
    private var token: String? = null
    /**
     * Replaced by the payroll summary on each successful dashboard load and empty until then; the
     * employee selection dialog lists it and refuses to open while it is empty.
     */
    private var allEmployees: List<PayrollSummary> = emptyList()

    /**
     * Kept in a field so that onPause unregisters the very instance that onResume registered.
     */
    private val clockEventReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            loadDashboard() // Refresh when a clock event is broadcast
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAdminDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sessionManager = SessionManager(this)
        token = sessionManager.getToken()

        // Each activity instance builds its own Retrofit client against ApiConfig.baseUrl, with
        // Gson turning the JSON bodies into the data model classes.
        val retrofit = Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        apiService = retrofit.create(ApiService::class.java)

        // Layout managers are set once here, while the adapters are replaced on every load.
        binding.rvPendingApprovals.layoutManager = LinearLayoutManager(this)
        binding.rvActiveShifts.layoutManager = LinearLayoutManager(this)

        binding.btnSyncEmployees.setOnClickListener { syncEmployees() }

        binding.cardPayrollManagement.setOnClickListener {
            val intent = Intent(this, PayrollManagementActivity::class.java)
            startActivity(intent)
        }

        binding.btnBack.setOnClickListener { finish() }

        // The first load runs here; later ones come from the broadcast receiver and from
        // successful admin actions.
        loadDashboard()
    }

    override fun onResume() {
        super.onResume()
        // Registered only while in the foreground and removed in onPause, so the receiver is never
        // registered twice and a clock event broadcast while the activity is paused does not
        // reload it.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            clockEventReceiver, IntentFilter("pk.calrivia.team.CLOCK_EVENT")
        )
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(clockEventReceiver)
    }

    internal fun loadDashboard() {
        // Without a token no request is made and the screen keeps whatever it last showed.
        val authToken = token ?: return
        // Retrofit delivers enqueue callbacks on the main thread on Android, which is what lets
        // the callback below touch binding views directly.
        apiService.getAdminDashboard("Bearer $authToken").enqueue(object : Callback<AdminDashboardResponse> {
            override fun onResponse(call: Call<AdminDashboardResponse>, response: Response<AdminDashboardResponse>) {
                // A body whose success flag is false or missing counts as a failure even with an
                // HTTP success code, and the toast then shows only the HTTP status message.
                if (response.isSuccessful && response.body()?.success == true) {
                    val data = response.body()
                    val activeShifts = data?.active_shifts ?: emptyList()
                    val pendingApprovals = data?.pending_approvals ?: emptyList()
                    // Null lists from the server become empty lists, so the matching sections
                    // below simply hide.
                    allEmployees = data?.payroll_summary ?: emptyList()
                    
                    // The badge counts both lists together: 2 pending approvals and 3 active
                    // shifts show 5.
                    binding.pendingCount.text = "${pendingApprovals.size + activeShifts.size}"
                    
                    // Update Active Shifts Section
                    if (activeShifts.isNotEmpty()) {
                        binding.activeShiftsSection.visibility = View.VISIBLE
                        binding.rvActiveShifts.visibility = View.VISIBLE
                        binding.activeShiftsCount.text = activeShifts.size.toString()

                        // A new adapter is built on every load. The first lambda opens the
                        // location history for that employee, the second opens the force clock
                        // out dialog and the third adjusts the clock in.
                        binding.rvActiveShifts.adapter = ActiveShiftAdapter(activeShifts, { item ->
                            Intent(this@AdminDashboardActivity, LocationHistoryActivity::class.java).apply {
                                putExtra("EMPLOYEE_ID", item.employee_id)
                                putExtra("EMPLOYEE_NAME", item.employee_name)
                                startActivity(this)
                            }
                        }, { item ->
                            showForceClockOutDialog(item)
                        }, ClockInOnlyAdjustHandler(this@AdminDashboardActivity))
                    } else {
                        // Hiding both the section and the list keeps the adapter from an earlier
                        // load out of view, since it is not cleared.
                        binding.activeShiftsSection.visibility = View.GONE
                        binding.rvActiveShifts.visibility = View.GONE
                    }
                    
                    // Update Pending Approvals Section
                    if (pendingApprovals.isNotEmpty()) {
                        binding.pendingApprovalsSection.visibility = View.VISIBLE
                        binding.rvPendingApprovals.visibility = View.VISIBLE
                        binding.pendingApprovalsCount.text = pendingApprovals.size.toString()

                        // Every row action goes through performAttendanceAction, which turns the
                        // action string into a request or a dialog.
                        binding.rvPendingApprovals.adapter = AdminPendingAdapter(pendingApprovals) { item, action ->
                            performAttendanceAction(item, action)
                        }
                    } else {
                        binding.pendingApprovalsSection.visibility = View.GONE
                        binding.rvPendingApprovals.visibility = View.GONE
                    }
                } else {
                    Toast.makeText(this@AdminDashboardActivity, "Failed to load dashboard: ${response.message()}", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<AdminDashboardResponse>, t: Throwable) {
                Toast.makeText(this@AdminDashboardActivity, "Error: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Expects the strings approve, reject or adjust; any other string only shows a toast.
     */
    internal fun performAttendanceAction(item: PendingApproval, action: String) {
        when(action) {
            "approve" -> {
                // A row without an id sends nothing and gives no feedback.
                item.id?.let { id ->
                    callAdminAction(AdminActionRequest(type = "approve_attendance", attendance_id = id))
                }
            }
            "reject" -> {
                item.id?.let { id ->
                    callAdminAction(AdminActionRequest(type = "reject_attendance", attendance_id = id))
                }
            }
            "adjust" -> {
                // Adjusting from a pending row edits both times, unlike the clock-in-only mode.
                showAdjustTimeDialog(item, "both")
            }
            else -> Toast.makeText(this, "Unknown action: $action", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * mode is compared with both and clock_in_only; any other value shows the clock out fields,
     * yet saveAdjustedTime sends a clock out only in both mode.
     */
    internal fun showAdjustTimeDialog(item: PendingApproval, mode: String) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_adjust_time, null)
        
        val clockInDateContainer = dialogView.findViewById<View>(R.id.clockInDateContainer)
        val clockInTimeContainer = dialogView.findViewById<View>(R.id.clockInTimeContainer)
        val clockInDateText = dialogView.findViewById<TextView>(R.id.clockInDate)
        val clockInTimeText = dialogView.findViewById<TextView>(R.id.clockInTime)
        
        val clockOutContainer = dialogView.findViewById<View>(R.id.clockOutContainer)
        val clockOutDateContainer = dialogView.findViewById<View>(R.id.clockOutDateContainer)
        val clockOutTimeContainer = dialogView.findViewById<View>(R.id.clockOutTimeContainer)
        val clockOutDateText = dialogView.findViewById<TextView>(R.id.clockOutDate)
        val clockOutTimeText = dialogView.findViewById<TextView>(R.id.clockOutTime)
        val errorText = dialogView.findViewById<TextView>(R.id.errorMessage)
        val reasonInput = dialogView.findViewById<EditText>(R.id.etReason)
        
        // An empty string means "not set". On save, a side with an empty date or time is sent as
        // null. Each value sits in a Ref, so the picker, show and save listeners below share it.
        val selectedClockInDate = Ref.ObjectRef<String?>().apply { element = "" }
        val selectedClockInTime = Ref.ObjectRef<String?>().apply { element = "" }
        val selectedClockOutDate = Ref.ObjectRef<String?>().apply { element = "" }
        val selectedClockOutTime = Ref.ObjectRef<String?>().apply { element = "" }
        
        // apiFormat reads the server's timestamp form, and the two output formats split it into
        // the date and time halves that saveAdjustedTime joins back with a space; an afternoon
        // time of 14:05 is stored as 14:05:00 and shown as 02:05 PM.
        val apiFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val dateDisplayFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
        val timeDisplayFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
        val dateOutputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val timeOutputFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        
        // Parse existing values
        try {
            // Both sides share one try block, so a clock in that fails to parse also leaves the
            // clock out unset; an unset side keeps the layout's own text and an empty Ref.
            item.clock_in_time?.let {
                apiFormat.parse(it)?.let { date ->
                    selectedClockInDate.element = dateOutputFormat.format(date)
                    selectedClockInTime.element = timeOutputFormat.format(date)
                    clockInDateText.text = dateDisplayFormat.format(date)
                    clockInTimeText.text = timeDisplayFormat.format(date)
                }
            }
            // A row without a clock out leaves that side empty, so saving in both mode then sends
            // a null clock out.
            item.clock_out_time?.let {
                apiFormat.parse(it)?.let { date ->
                    selectedClockOutDate.element = dateOutputFormat.format(date)
                    selectedClockOutTime.element = timeOutputFormat.format(date)
                    clockOutDateText.text = dateDisplayFormat.format(date)
                    clockOutTimeText.text = timeDisplayFormat.format(date)
                }
            }
        } catch (e: Exception) { }
        
        // Hide Clock Out when only the clock in is adjusted
        if (mode == "clock_in_only") {
            clockOutContainer.visibility = View.GONE
        }
        
        // Setup pickers; a clock out pick also clears the error
        clockInDateContainer.setOnClickListener(AdjustTimePickerClickListener(this, selectedClockInDate, clockInDateText, null, clockInDateContainer, clockInTimeContainer))
        clockInTimeContainer.setOnClickListener(AdjustTimePickerClickListener(this, selectedClockInTime, clockInTimeText, null, clockInDateContainer, clockInTimeContainer))
        clockOutDateContainer.setOnClickListener(AdjustTimePickerClickListener(this, selectedClockOutDate, clockOutDateText, errorText, clockOutDateContainer, clockOutTimeContainer))
        clockOutTimeContainer.setOnClickListener(AdjustTimePickerClickListener(this, selectedClockOutTime, clockOutTimeText, errorText, clockOutDateContainer, clockOutTimeContainer))
        
        // Both buttons start with null listeners; Cancel keeps the default dismiss of AlertDialog.
        val dialog = AlertDialog.Builder(this)
            .setTitle(if (mode == "clock_in_only") "Adjust Clock In" else "Adjust Times")
            .setView(dialogView)
            .setPositiveButton("Save", null)
            .setNegativeButton("Cancel", null)
            .create()
        
        // The positive button gets its listener only after the dialog is shown, replacing the
        // null one passed to the builder. AlertDialog would otherwise dismiss on every click,
        // so a failed check could not keep the dialog open for correction. The dialog closes
        // only through the explicit dismiss in confirmAdjustment.
        dialog.setOnShowListener(AdjustTimeDialogShowListener(dialog, selectedClockInDate, selectedClockOutDate, mode, selectedClockInTime, selectedClockOutTime, apiFormat, errorText, clockOutDateContainer, clockOutTimeContainer, this, reasonInput, item))
        
        dialog.show()
    }
    
    /**
     * Ends an active shift at a chosen time, which defaults to the moment the dialog opens; the
     * row's clock in is used only to check the order.
     */
    internal fun showForceClockOutDialog(item: PendingApproval) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_force_clock_out, null)
        
        val clockOutDateContainer = dialogView.findViewById<View>(R.id.clockOutDateContainer)
        val clockOutTimeContainer = dialogView.findViewById<View>(R.id.clockOutTimeContainer)
        val clockOutDateText = dialogView.findViewById<TextView>(R.id.clockOutDate)
        val clockOutTimeText = dialogView.findViewById<TextView>(R.id.clockOutTime)
        val errorText = dialogView.findViewById<TextView>(R.id.errorMessage)
        val btnNow = dialogView.findViewById<MaterialButton>(R.id.btnNow)
        val reasonInput = dialogView.findViewById<EditText>(R.id.etReason)
        
        // State Variables
        var selectedDate = ""
        // Both selections are plain locals captured and changed by the listener lambdas below; the
        // Clock Out listener reads them when it is clicked, not when it is built.
        var selectedTime = ""
        
        val apiFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val dateDisplayFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
        val timeDisplayFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
        val dateOutputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val timeOutputFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        
        // Default to NOW
        val now = Date()
        selectedDate = dateOutputFormat.format(now)
        selectedTime = timeOutputFormat.format(now)
        clockOutDateText.text = dateDisplayFormat.format(now)
        clockOutTimeText.text = timeDisplayFormat.format(now)
        
        // Refreshes to the current moment and clears any error look left by a failed check.
        btnNow.setOnClickListener {
            val currentTime = Date()
            selectedDate = dateOutputFormat.format(currentTime)
            selectedTime = timeOutputFormat.format(currentTime)
            clockOutDateText.text = dateDisplayFormat.format(currentTime)
            clockOutTimeText.text = timeDisplayFormat.format(currentTime)
            errorText.visibility = View.GONE
            clockOutDateContainer.setBackgroundResource(R.drawable.picker_bg)
            clockOutTimeContainer.setBackgroundResource(R.drawable.picker_bg)
        }
        
        // Listeners
        clockOutDateContainer.setOnClickListener {
            // The current selection seeds the picker so it opens on the chosen day.
            showDatePicker(selectedDate) { apiDate, displayDate ->
                selectedDate = apiDate
                clockOutDateText.text = displayDate
                errorText.visibility = View.GONE
                clockOutDateContainer.setBackgroundResource(R.drawable.picker_bg)
            }
        }
        
        clockOutTimeContainer.setOnClickListener {
            showTimePicker(selectedTime) { apiTime, displayTime ->
                selectedTime = apiTime
                clockOutTimeText.text = displayTime
                errorText.visibility = View.GONE
                clockOutTimeContainer.setBackgroundResource(R.drawable.picker_bg)
            }
        }
        
        val dialog = AlertDialog.Builder(this)
            .setTitle("Force Clock Out")
            .setView(dialogView)
            .setPositiveButton("Clock Out", null)
            .setNegativeButton("Cancel", null)
            .create()
        
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // Joins the date and time halves into the same yyyy-MM-dd HH:mm:ss form that
                // apiFormat parses.
                val newClockOutStr = "$selectedDate $selectedTime"
                
                // Validation: Clock Out > Clock In
                var isValid = true
                try {
                    val clockInDate = item.clock_in_time?.let { apiFormat.parse(it) }
                    val newClockOutDate = apiFormat.parse(newClockOutStr)
                    
                    // after is strict, so a clock out equal to the clock in is rejected; when the
                    // row has no clock in, or parsing throws, the check is skipped and the request
                    // is sent.
                    if (clockInDate != null && newClockOutDate != null && !newClockOutDate.after(clockInDate)) {
                        isValid = false
                        errorText.text = "Clock out must be after clock in"
                        errorText.visibility = View.VISIBLE
                        clockOutDateContainer.setBackgroundResource(R.drawable.picker_bg_error)
                        clockOutTimeContainer.setBackgroundResource(R.drawable.picker_bg_error)
                        shakeView(clockOutDateContainer)
                        shakeView(clockOutTimeContainer)
                    }
                } catch(e: Exception) {}
                
                if (isValid) {
                    // A blank reason is replaced by a default text, so the request always carries
                    // one.
                    val reason = reasonInput.text.toString().takeIf { it.isNotBlank() } ?: "Admin force clock out"
                    // Attendance ID, reason and the forced clock out time (last field)
                    callAdminAction(AdminActionRequest(
                        "force_clock_out", item.id, null, null, reason,
                        null, null, null, null, null, newClockOutStr
                    ))
                    // Reached only after a passing check, so after an error the dialog stays open
                    // for another pick.
                    dialog.dismiss()
                }
            }
        }
        
        dialog.show()
    }
    
    /**
     * Calls onResult with the picked day as yyyy-MM-dd for the request and as a readable label for
     * the dialog.
     */
    private fun showDatePicker(currentDate: String, onResult: (String, String) -> Unit) {
        // The picker's selection is midnight UTC of the chosen day, so both formats read it in UTC.
        val dateDisplayFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val apiFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
        
        // The seed is parsed in UTC too, giving the midnight UTC millis the picker expects; an
        // empty or unparsable date falls back to today.
        val initialSelection = try {
            if (currentDate.isNotEmpty()) apiFormat.parse(currentDate)?.time else null
        } catch (e: Exception) { null } ?: MaterialDatePicker.todayInUtcMilliseconds()

        val picker = MaterialDatePicker.Builder.datePicker()
            .setTitleText("Select Date")
            .setSelection(initialSelection)
            .setTheme(com.google.android.material.R.style.ThemeOverlay_MaterialComponents_MaterialCalendar)
            .build()
            
        picker.addOnPositiveButtonClickListener {
            // it is the selection in UTC millis; formatting it in a time zone behind UTC would
            // give the day before.
            val displayDate = dateDisplayFormat.format(it)
            onResult(apiFormat.format(it), displayDate)
        }
        
        picker.show(supportFragmentManager, "DATE_PICKER")
    }
    
    /**
     * Seeds the picker from an HH:mm string and reports the pick as HH:mm:00 together with a 12
     * hour label.
     */
    private fun showTimePicker(currentTime: String, onResult: (String, String) -> Unit) {
        val calendar = Calendar.getInstance()
        // A string with fewer than two parts or with non-numeric parts leaves the calendar at the
        // current time; 14:05:00 seeds hour 14 and minute 5.
        try {
             if(currentTime.isNotEmpty()) {
                 val parts = currentTime.split(":")
                 if (parts.size >= 2) {
                     calendar.set(Calendar.HOUR_OF_DAY, parts[0].toInt())
                     calendar.set(Calendar.MINUTE, parts[1].toInt())
                 }
             }
        } catch(e:Exception) {}
        
        val picker = MaterialTimePicker.Builder()
            .setTimeFormat(TimeFormat.CLOCK_12H)
            .setHour(calendar.get(Calendar.HOUR_OF_DAY))
            .setMinute(calendar.get(Calendar.MINUTE))
            .setTitleText("Select Time")
            .setTheme(com.google.android.material.R.style.ThemeOverlay_MaterialComponents_TimePicker)
            .build()
            
        picker.addOnPositiveButtonClickListener {
            // hour runs from 0 to 23 even though the picker shows a 12 hour clock, so 9:07 PM
            // becomes 21:07:00; the seconds are always 00.
            val hour = picker.hour
            val minute = picker.minute
            val apiString = String.format("%02d:%02d:00", hour, minute)
            
            // Only the hour and minute of this calendar matter here, to build a label such as
            // 09:07 PM.
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            val displayString = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(calendar.time)
            
            onResult(apiString, displayString)
        }
        picker.show(supportFragmentManager, "TIME_PICKER")
    }

    private fun shakeView(view: View) {
        // Moves between 10 pixels left and right; one run plus five reversed repeats of 50 ms give
        // about 300 ms of shaking.
        val shake = TranslateAnimation(-10f, 10f, 0f, 0f)
        shake.duration = 50
        shake.repeatCount = 5
        shake.repeatMode = Animation.REVERSE
        view.startAnimation(shake)
    }

    private fun showEmployeeSelectionDialog(title: String, onSelected: (PayrollSummary) -> Unit) {
        // allEmployees is filled only by loadDashboard, so this guard holds until a load has
        // succeeded.
        if (allEmployees.isEmpty()) {
            Toast.makeText(this, "No employees loaded. Try Sync Data.", Toast.LENGTH_SHORT).show()
            return
        }

        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_search_employee, null)
        val etSearch = dialogView.findViewById<EditText>(R.id.etSearch)
        val rvEmployees = dialogView.findViewById<RecyclerView>(R.id.rvEmployees)
        val btnClose = dialogView.findViewById<Button>(R.id.btnClose)

        val adapter = EmployeeSelectionAdapter(allEmployees) { employee ->
            onSelected(employee)
        }
        
        rvEmployees.layoutManager = LinearLayoutManager(this)
        rvEmployees.adapter = adapter

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)
            .create()

        // Replace the adapter so that picking an employee also closes the dialog
        val finalAdapter = EmployeeSelectionAdapter(allEmployees) { employee ->
            onSelected(employee)
            dialog.dismiss()
        }
        rvEmployees.adapter = finalAdapter

        // Filtering goes to whichever adapter is attached when the text changes, which is the
        // adapter that also dismisses the dialog.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (rvEmployees.adapter as? EmployeeSelectionAdapter)?.filter(s.toString())
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        btnClose.setOnClickListener { dialog.dismiss() }

        dialog.show()
        // Made transparent after show, so the layout's own background is what the user sees.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    private fun showAddAdvanceDialog(item: PayrollSummary) {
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
        
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)
            .create()

        // These are the layout's own buttons, not AlertDialog buttons, so an invalid input leaves
        // the dialog open.
        btnConfirm.setOnClickListener {
            // Text that is not a number, such as abc, gives null; zero and negative amounts are
            // rejected as well. The reason is sent as typed, an empty string included.
            val amount = etAmount.text.toString().toDoubleOrNull()
            val reason = etReason.text.toString()
            
            if (amount != null && amount > 0 && item.employee_id != null) {
                 callAdminAction(AdminActionRequest(
                     type = "add_advance", 
                     employee_id = item.employee_id, 
                     amount = amount, 
                     reason = reason
                 )) 
                 dialog.dismiss()
            } else {
                Toast.makeText(this, "Invalid Data or Employee ID", Toast.LENGTH_SHORT).show()
            }
        }

        btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }

    private fun showSetSalaryDialog(item: PayrollSummary) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input_modern, null)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tvDialogTitle)
        val etSalary = dialogView.findViewById<EditText>(R.id.etInput1)
        val etDummy = dialogView.findViewById<EditText>(R.id.etInput2)
        val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)
        val btnConfirm = dialogView.findViewById<Button>(R.id.btnConfirm)

        tvTitle.text = "Set Salary: ${item.name ?: "Unknown"}"
        
        etSalary.hint = "Monthly Salary"
        // Prefilled with the stored salary, or with 0.0 when none is known.
        etSalary.setText((item.monthly_salary ?: 0.0).toString())
        
        etDummy.visibility = View.GONE // Hide second input
        
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)
            .create()

        btnConfirm.setOnClickListener {
            val salary = etSalary.text.toString().toDoubleOrNull()
            
            // Zero is accepted here, unlike the advance amount, which must be positive.
            if (salary != null && salary >= 0 && item.employee_id != null) {
                 // Employee ID and the new monthly salary
                 callAdminAction(AdminActionRequest(
                     "set_salary", null, item.employee_id, null, null, salary
                 )) 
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
     * The calling dialogs dismiss before the response arrives, so a failed action shows only a
     * toast and the typed input is gone.
     */
    private fun callAdminAction(request: AdminActionRequest) {
        val token = token ?: return
        apiService.performAdminAction("Bearer $token", request).enqueue(object : Callback<AdminActionResponse> {
            override fun onResponse(call: Call<AdminActionResponse>, response: Response<AdminActionResponse>) {
                if (response.isSuccessful && response.body()?.success == true) {
                    Toast.makeText(this@AdminDashboardActivity, response.body()?.message, Toast.LENGTH_SHORT).show()
                    // Reloads so the lists and counts show the effect of the action.
                    loadDashboard()
                } else {
                    // On failure the server's message is not shown.
                    Toast.makeText(this@AdminDashboardActivity, "Action Failed", Toast.LENGTH_SHORT).show()
                }
            }
            override fun onFailure(call: Call<AdminActionResponse>, t: Throwable) {
                Toast.makeText(this@AdminDashboardActivity, "Error: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun syncEmployees() {
        val token = token ?: return
        // The user cannot cancel it; it is handed to SyncEmployeesCallback, since nothing else
        // here dismisses it.
        val progressDialog = AlertDialog.Builder(this)
            .setMessage("Syncing Employees from POS...")
            .setCancelable(false)
            .create()
        progressDialog.show()

        apiService.syncEmployees("Bearer $token").enqueue(SyncEmployeesCallback(progressDialog, this))
    }

    /**
     * The adjust dialog's steps, shared through the listener classes of the same names: a picker
     * opens, the shown dialog gets its Save listener, Save joins each side's date and time, and the
     * confirm step checks the order and sends adjust_time.
     */
    companion object {
        /**
         * Opens the time picker when the time container was tapped, else the date picker. The
         * pick is stored in selectedValue and shown in valueText, and a pending error is cleared.
         */
        fun openAdjustPicker(activity: AdminDashboardActivity?, selectedValue: Ref.ObjectRef<String?>, valueText: TextView?, errorText: TextView?, dateContainer: View?, timeContainer: View?, view: View?) {
            // Both containers of the side return to the normal background, undoing the error look
            // set by confirmAdjustment.
            val onResult: (String, String) -> Unit = { apiValue, displayValue ->
                selectedValue.element = apiValue
                valueText?.text = displayValue
                errorText?.visibility = View.GONE
                dateContainer?.setBackgroundResource(R.drawable.picker_bg)
                timeContainer?.setBackgroundResource(R.drawable.picker_bg)
            }
            // An identity comparison: any other view, null included, opens the date picker. A null
            // element is passed as empty, so the picker opens on today or on the current time.
            if (view != null && view === timeContainer) {
                activity?.showTimePicker(selectedValue.element ?: "", onResult)
            } else {
                activity?.showDatePicker(selectedValue.element ?: "", onResult)
            }
        }

        fun onAdjustDialogShown(dialog: AlertDialog?, selectedInDate: Ref.ObjectRef<String?>, selectedOutDate: Ref.ObjectRef<String?>, mode: String?, selectedInTime: Ref.ObjectRef<String?>, selectedOutTime: Ref.ObjectRef<String?>, apiFormat: SimpleDateFormat?, errorText: TextView?, clockOutDateContainer: View?, clockOutTimeContainer: View?, activity: AdminDashboardActivity?, reasonInput: EditText?, item: PendingApproval?, shown: DialogInterface?) {
            // The save listener gets the same Ref cells as the pickers, so it reads whatever was
            // picked up to the moment Save is tapped.
            dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener(AdjustTimeSaveClickListener(selectedInDate, selectedOutDate, mode, selectedInTime, selectedOutTime, apiFormat, errorText, clockOutDateContainer, clockOutTimeContainer, activity, reasonInput, item, dialog))
        }

        /**
         * A side is joined only when both of its halves are set, so a clock in date with an empty
         * time sends no clock in at all.
         */
        fun saveAdjustedTime(selectedInDate: Ref.ObjectRef<String?>, selectedOutDate: Ref.ObjectRef<String?>, mode: String?, selectedInTime: Ref.ObjectRef<String?>, selectedOutTime: Ref.ObjectRef<String?>, apiFormat: SimpleDateFormat?, errorText: TextView?, clockOutDateContainer: View?, clockOutTimeContainer: View?, activity: AdminDashboardActivity?, reasonInput: EditText?, item: PendingApproval?, dialog: AlertDialog?, view: View?) {
            // Validate
            val clockInDateTimeStr = if (!selectedInDate.element.isNullOrEmpty() && !selectedInTime.element.isNullOrEmpty())
                "${selectedInDate.element} ${selectedInTime.element}" else null

            // Clock out is only sent in "both" mode
            val clockOutDateTimeStr = if (mode == "both" && !selectedOutDate.element.isNullOrEmpty() && !selectedOutTime.element.isNullOrEmpty())
                "${selectedOutDate.element} ${selectedOutTime.element}" else null

            // Fresh Refs wrap the joined values, leaving the picker cells untouched for another
            // try after a failed check.
            confirmAdjustment(Ref.ObjectRef<String?>().apply { element = clockInDateTimeStr }, Ref.ObjectRef<String?>().apply { element = clockOutDateTimeStr },
                item, apiFormat, errorText, clockOutDateContainer, clockOutTimeContainer, activity, reasonInput, dialog, view)
        }

        /** Takes each side as a whole "yyyy-MM-dd HH:mm:ss", or null when it is not sent. */
        fun confirmAdjustment(clockIn: Ref.ObjectRef<String?>, clockOut: Ref.ObjectRef<String?>, item: PendingApproval?, apiFormat: SimpleDateFormat?, errorText: TextView?, clockOutDateContainer: View?, clockOutTimeContainer: View?, activity: AdminDashboardActivity?, reasonInput: EditText?, dialog: AlertDialog?, view: View?) {
            val clockInDateTimeStr = clockIn.element
            val clockOutDateTimeStr = clockOut.element
            // Validate Clock Out > Clock In for Attendance Both
            var isValid = true
            // Compared only when both sides are sent; a lone side goes out unchecked.
            if (clockInDateTimeStr != null && clockOutDateTimeStr != null) {
                try {
                    val inDate = apiFormat?.parse(clockInDateTimeStr)
                    val outDate = apiFormat?.parse(clockOutDateTimeStr)
                    // On the same day, 09:00:00 in and 08:30:00 out fails here, and so does a
                    // clock out equal to the clock in.
                    if (outDate != null && inDate != null && !outDate.after(inDate)) {
                        isValid = false
                        errorText?.text = "Clock out must be after clock in"
                        errorText?.visibility = View.VISIBLE
                        clockOutDateContainer?.setBackgroundResource(R.drawable.picker_bg_error)
                        clockOutTimeContainer?.setBackgroundResource(R.drawable.picker_bg_error)
                        clockOutDateContainer?.let { activity?.shakeView(it) }
                        clockOutTimeContainer?.let { activity?.shakeView(it) }
                    }
                } catch (e: Exception) {}
            }

            if (isValid) {
                // A blank reason is replaced with a default text, so the request always carries
                // one.
                val reason = reasonInput?.text?.toString()?.takeIf { it.isNotBlank() } ?: "Admin adjustment"
                // The two new times go out as the joined strings, or as null for a side that is
                // not sent.
                activity?.callAdminAction(AdminActionRequest(
                    type = "adjust_time",
                    attendance_id = item?.id,
                    reason = reason,
                    new_clock_in = clockInDateTimeStr,
                    new_clock_out = clockOutDateTimeStr
                ))
                // Dismissed only after a passing check, so a failed one keeps the dialog and its
                // picks for correction.
                dialog?.dismiss()
            }
        }
    }
}
