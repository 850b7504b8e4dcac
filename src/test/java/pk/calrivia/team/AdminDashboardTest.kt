/*
 * Runs AdminDashboardActivity under Robolectric against a TestBackend, with an ActionRecorder
 * forwarding to it and keeping every admin action body it passes on. Each test logs in as admin
 * and opens the dashboard, waiting for its pending count. It then drives rows, dialogs and
 * Material pickers, and checks both the screen and the server. The server side is read directly
 * through backend.call with the admin token, so those checks do not depend on what the screen
 * shows. The recorder must be built after the backend, since it needs the backend's url, and stop
 * closes them in reverse order.
 */
package pk.calrivia.team

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pk.calrivia.team.data.model.PendingApproval
import pk.calrivia.team.data.model.SyncEmployeesResponse
import pk.calrivia.team.network.ApiConfig
import pk.calrivia.team.network.ApiService
import pk.calrivia.team.ui.admin.AdminDashboardActivity
import pk.calrivia.team.ui.admin.PayrollManagementActivity
import pk.calrivia.team.ui.admin.SyncEmployeesCallback
import pk.calrivia.team.ui.employee.LocationHistoryActivity
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.google.android.material.R as MR

/** Passes the app's calls on to the stand-in and keeps the body of every admin action sent. */
private class ActionRecorder(target: String) : Closeable {
    /**
     * Synchronized because the HttpServer handler adds entries on the server's own thread while
     * the test thread reads them.
     */
    val actions: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())
    /**
     * Port 0 lets the system pick a free port, which is read back when the URL property is set. A
     * backlog of 0 uses the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes()
            // Only bodies sent to paths ending in admin/action.php are parsed and kept. Every
            // other request is forwarded without being recorded.
            if (exchange.requestURI.path.endsWith("admin/action.php")) actions += JsonParser.parseString(String(body)).asJsonObject
            val connection = URL(target.trimEnd('/') + exchange.requestURI).openConnection() as HttpURLConnection
            connection.requestMethod = exchange.requestMethod
            // Authorization is the only request header copied across.
            exchange.requestHeaders.getFirst("Authorization")?.let { connection.setRequestProperty("Authorization", it) }
            // Output is turned on only when there is a body, because HttpURLConnection turns a GET
            // into a POST once doOutput is set. Any body is sent as JSON.
            if (body.isNotEmpty()) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body) }
            }
            val code = connection.responseCode
            // HttpURLConnection throws when inputStream is read on a 4xx or 5xx response, so those
            // codes read errorStream instead. The code and body go back unchanged, so a refusal
            // reaches the caller as the server sent it.
            val answer = (if (code < 400) connection.inputStream else connection.errorStream).use { it.readBytes() }
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length is known in advance because the whole answer was read into memory.
            exchange.sendResponseHeaders(code, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        // Sets the system property named by ApiConfig.URL_PROPERTY to the recorder's own address,
        // with the new_backend/api/ path. That path is forwarded as it is, so the target must
        // serve the same path.
        System.setProperty(ApiConfig.URL_PROPERTY, "http://127.0.0.1:${server.address.port}/new_backend/api/")
    }

    /**
     * Stops the server at once, with no delay for exchanges still open.
     */
    override fun close() = server.stop(0)
}

/** The admin dashboard against the stand-in: lists, approvals, adjustments, force clock out, sync. */
@RunWith(RobolectricTestRunner::class)
class AdminDashboardTest {
    private lateinit var backend: TestBackend
    private lateinit var recorder: ActionRecorder
    /**
     * The admin token returned by logIn, used for the test's own direct calls to the server.
     */
    private lateinit var token: String

    @Before
    fun start() {
        // The backend comes first because the recorder needs its url.
        backend = TestBackend()
        recorder = ActionRecorder(backend.url)
        token = backend.logIn("admin", "admin123")
    }

    @After
    fun stop() {
        // Closes in reverse order of creation.
        recorder.close()
        backend.close()
    }

    /**
     * setup runs the activity through create, start and resume. The load finishes asynchronously,
     * so the test waits until pendingCount shows the expected text. Tests that have already
     * changed the server's lists pass the count they expect instead of the default 4.
     */
    private fun openDashboard(count: String = "4"): AdminDashboardActivity {
        val dashboard = Robolectric.buildActivity(AdminDashboardActivity::class.java).setup().get()
        waitUntil("the dashboard") { dashboard.text(R.id.pendingCount) == count }
        return dashboard
    }

    private fun AppCompatActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun rows(list: RecyclerView): List<View> {
        // A RecyclerView has no children until it is measured and laid out. measure(0, 0) asks for
        // an unspecified size, and a 1000 by 4000 layout leaves room to bind every row of these
        // short lists.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * first throws when no laid-out row shows that name.
     */
    private fun AppCompatActivity.row(listId: Int, name: String) =
        rows(findViewById(listId)).first { it.findViewById<TextView>(R.id.employeeName).text == name }

    private fun names(activity: AppCompatActivity, listId: Int) =
        rows(activity.findViewById(listId)).map { it.findViewById<TextView>(R.id.employeeName).text.toString() }.toSet()

    /**
     * Reads one named list from the server's dashboard response, independent of what the activity
     * shows.
     */
    private fun shifts(list: String) =
        backend.call("GET", "admin/dashboard.php", token = token).getAsJsonArray(list).map { it.asJsonObject }

    private fun shift(list: String, name: String) = shifts(list).first { it["employee_name"].asString == name }

    /**
     * Builds the JSON body by string template, so extra must begin with a comma, as in the
     * force_clock_out call. The assertion fails the test when the server's success flag is false.
     */
    private fun action(type: String, id: Int, extra: String = "") = assertTrue(
        backend.call("POST", "admin/action.php", """{"type":"$type","attendance_id":$id$extra}""", token)["success"].asBoolean)

    /** The status the server keeps for the shift, read from the month's payroll history. */
    private fun status(shift: JsonObject): String {
        // The first seven characters of clock_in_time are its year and month, which select the
        // payroll history month. The log is then matched by employee_id and the exact clock_in
        // text.
        val clockIn = shift["clock_in_time"].asString
        return backend.call("GET", "payroll/history.php?month=${clockIn.take(7)}", token = token).getAsJsonArray("data")
            .map { it.asJsonObject }.first { it["employee_id"].asInt == shift["employee_id"].asInt }
            .getAsJsonArray("daily_logs").map { it.asJsonObject }.first { it["clock_in"].asString == clockIn }["status"].asString
    }

    /**
     * The cast fails if the latest dialog is not an AppCompat AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AlertDialog.title() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    /**
     * Returns the view followed by all of its descendants, depth-first, so all can filter one
     * subtree by type.
     */
    private fun View.tree(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

    private inline fun <reified T : View> View.all(): List<T> = tree().filterIsInstance<T>()

    /**
     * Types the time into the TIME_PICKER's keyboard input and presses OK, before the picker's
     * window is first laid out (Robolectric draws its shapes very slowly).
     */
    private fun pickTime(activity: AppCompatActivity, hour12: Int, minute: Int, pm: Boolean) {
        // The click only posts the fragment transaction, so it is run here before the picker is
        // looked up by its tag.
        activity.supportFragmentManager.executePendingTransactions()
        val picker = activity.supportFragmentManager.findFragmentByTag("TIME_PICKER") as MaterialTimePicker
        val root = picker.requireDialog().window!!.decorView
        // The mode button switches the picker to keyboard input, where the hour and minute are
        // plain EditTexts.
        root.findViewById<View>(MR.id.material_timepicker_mode_button).performClick()
        root.findViewById<View>(MR.id.material_hour_text_input).all<EditText>().single().setText("$hour12")
        root.findViewById<View>(MR.id.material_minute_text_input).all<EditText>().single().setText("$minute")
        // The clock face view holds period buttons with the same ids, so its subtree is collected
        // and the keyboard-mode button is taken from outside it.
        val clockFace = root.findViewById<View>(MR.id.material_timepicker_view).all<View>()
        val period = if (pm) MR.id.material_clock_period_pm_button else MR.id.material_clock_period_am_button
        // Clicked only when unchecked, so a period that is already selected stays selected.
        root.all<MaterialButton>().single { it.id == period && it !in clockFace }.let { if (!it.isChecked) it.performClick() }
        root.findViewById<View>(MR.id.material_timepicker_ok_button).performClick()
        // Runs the queued main-looper work so the dialog's time text is updated before the caller
        // asserts it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listsActiveShiftsAndPendingApprovalsWithTheirCounts() {
        val dashboard = openDashboard()
        assertEquals("2", dashboard.text(R.id.activeShiftsCount))
        assertEquals("2", dashboard.text(R.id.pendingApprovalsCount))
        assertEquals(setOf("Sara Ahmed", "Bilal Raza"), names(dashboard, R.id.rvActiveShifts))
        // The same employee can appear in both lists, one shift active and another waiting for
        // approval.
        assertEquals(setOf("Ali Khan", "Sara Ahmed"), names(dashboard, R.id.rvPendingApprovals))
        val pending = dashboard.row(R.id.rvPendingApprovals, "Ali Khan")
        assertEquals("Mall Outlet", pending.findViewById<TextView>(R.id.locationName).text)
        assertEquals("02:00 PM", pending.findViewById<TextView>(R.id.clockInTime).text)
        assertEquals("10:00 PM", pending.findViewById<TextView>(R.id.clockOutTime).text)
        assertEquals(View.VISIBLE, dashboard.findViewById<View>(R.id.activeShiftsSection).visibility)
        assertEquals(View.VISIBLE, dashboard.findViewById<View>(R.id.pendingApprovalsSection).visibility)
    }

    @Test
    fun emptySectionsAreHiddenAndAFailedLoadSaysSo() {
        // Approves every pending shift directly on the server so the dashboard opens with an empty
        // pending list.
        shifts("pending_approvals").forEach { action("approve_attendance", it["id"].asInt) }
        val noPending = openDashboard("2")
        assertEquals(View.GONE, noPending.findViewById<View>(R.id.pendingApprovalsSection).visibility)
        assertEquals(View.GONE, noPending.findViewById<View>(R.id.rvPendingApprovals).visibility)
        assertEquals(View.VISIBLE, noPending.findViewById<View>(R.id.activeShiftsSection).visibility)

        shifts("active_shifts").forEach {
            // Replaces characters 11 to 12, the hour of a yyyy-MM-dd HH:mm:ss value, with 23,
            // keeping the date and minutes. A clock in at 09:15:00 gets a clock out at 23:15:00 on
            // the same day.
            val out = it["clock_in_time"].asString.replaceRange(11, 13, "23")
            action("force_clock_out", it["id"].asInt, ""","clock_out_time":"$out"""")
        }
        val noActive = openDashboard("2")
        assertEquals(View.GONE, noActive.findViewById<View>(R.id.activeShiftsSection).visibility)
        assertEquals(View.GONE, noActive.findViewById<View>(R.id.rvActiveShifts).visibility)
        assertEquals(View.VISIBLE, noActive.findViewById<View>(R.id.pendingApprovalsSection).visibility)

        // After logging in as a non-admin, a fresh dashboard's load is expected to end in a toast
        // carrying the server's Forbidden message.
        backend.logIn("ali", "ali123")
        Robolectric.buildActivity(AdminDashboardActivity::class.java).setup()
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Failed to load dashboard: Forbidden", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun approveAndRejectReachTheServerAndReload() {
        val dashboard = openDashboard()
        // Both shifts are fetched before any clicks so their ids can be checked once the server
        // has changed them.
        val ali = shift("pending_approvals", "Ali Khan")
        val sara = shift("pending_approvals", "Sara Ahmed")
        dashboard.row(R.id.rvPendingApprovals, "Ali Khan").findViewById<View>(R.id.btnApprove).performClick()
        waitUntil("the reload") { dashboard.text(R.id.pendingCount) == "3" }
        assertEquals("Attendance #${ali["id"]} approved", ShadowToast.getTextOfLatestToast())
        // The status is read back from payroll history, not from the dashboard lists.
        assertEquals("approved", status(ali))

        dashboard.row(R.id.rvPendingApprovals, "Sara Ahmed").findViewById<View>(R.id.btnReject).performClick()
        waitUntil("the reload") { dashboard.text(R.id.pendingCount) == "2" }
        assertEquals("rejected", status(sara))
        assertEquals(View.GONE, dashboard.findViewById<View>(R.id.pendingApprovalsSection).visibility)
    }

    @Test
    fun approveOrRejectWithoutAnIdSendsNothing() {
        val dashboard = openDashboard()
        // With a null id, neither call may reach the server or show a toast. The later real
        // approve must then be the only recorded action and the only toast.
        val noId = PendingApproval(null, 2, "Ali Khan", null, null, null, null)
        dashboard.performAttendanceAction(noId, "approve")
        dashboard.performAttendanceAction(noId, "reject")
        dashboard.row(R.id.rvPendingApprovals, "Ali Khan").findViewById<View>(R.id.btnApprove).performClick()
        waitUntil("the reload") { dashboard.text(R.id.pendingCount) == "3" }
        assertEquals(listOf("approve_attendance"), recorder.actions.map { it["type"].asString })
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun adjustSendsTheNewTimesUnderTheirNamesWithTheDefaultReason() {
        val dashboard = openDashboard()
        // take(10) keeps the date part of the shift's clock in.
        val day = shift("pending_approvals", "Ali Khan")["clock_in_time"].asString.take(10)
        dashboard.row(R.id.rvPendingApprovals, "Ali Khan").findViewById<View>(R.id.btnAdjust).performClick()
        val dialog = dialog()
        assertEquals("Adjust Times", dialog.title())
        assertEquals("02:00 PM", dialog.findViewById<TextView>(R.id.clockInTime)!!.text)
        dialog.findViewById<View>(R.id.clockInTimeContainer)!!.performClick()
        // 3:00 PM, one hour after the shown 02:00 PM clock in.
        pickTime(dashboard, 3, 0, pm = true)
        assertEquals("03:00 PM", dialog.findViewById<TextView>(R.id.clockInTime)!!.text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertFalse(dialog.isShowing)

        waitUntil("the answer") { ShadowToast.getTextOfLatestToast() != null }
        val sent = recorder.actions.single()
        assertEquals("adjust_time", sent["type"].asString)
        // The picked time is sent in 24-hour form on the shift's own date. The untouched 22:00
        // clock out is sent too.
        assertEquals("$day 15:00:00", sent["new_clock_in"].asString)
        assertEquals("$day 22:00:00", sent["new_clock_out"].asString)
        assertEquals("Admin adjustment", sent["reason"].asString)
        assertEquals("$day 15:00:00", shift("pending_approvals", "Ali Khan")["clock_in_time"].asString)
    }

    @Test
    fun clockOutBeforeClockInShowsTheErrorKeepsTheDialogAndSendsNothing() {
        val dashboard = openDashboard()
        dashboard.row(R.id.rvPendingApprovals, "Ali Khan").findViewById<View>(R.id.btnAdjust).performClick()
        val dialog = dialog()
        dialog.findViewById<View>(R.id.clockOutTimeContainer)!!.performClick()
        // 12 AM means 00:00 on the same day, which is before the 14:00 clock in, so the dialog
        // must refuse it.
        pickTime(dashboard, 12, 0, pm = false)
        assertEquals("12:00 AM", dialog.findViewById<TextView>(R.id.clockOutTime)!!.text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        val error = dialog.findViewById<TextView>(R.id.errorMessage)!!
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals("Clock out must be after clock in", error.text)
        assertTrue(dialog.isShowing)
        // Idling first means any request the click had queued would already be recorded when the
        // list is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(recorder.actions.isEmpty())
        assertTrue(shift("pending_approvals", "Ali Khan")["clock_out_time"].asString.endsWith("22:00:00"))

        dialog.findViewById<View>(R.id.clockOutTimeContainer)!!.performClick()
        pickTime(dashboard, 11, 0, pm = true)
        // Picking a valid clock out, 23:00, hides the error again.
        assertEquals(View.GONE, error.visibility)
    }

    @Test
    fun adjustInOnAnActiveShiftSendsOnlyTheClockIn() {
        val dashboard = openDashboard()
        val day = shift("active_shifts", "Sara Ahmed")["clock_in_time"].asString.take(10)
        dashboard.row(R.id.rvActiveShifts, "Sara Ahmed").findViewById<View>(R.id.btnAdjustIn).performClick()
        val dialog = dialog()
        assertEquals("Adjust Clock In", dialog.title())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.clockOutContainer)!!.visibility)
        dialog.findViewById<View>(R.id.clockInTimeContainer)!!.performClick()
        // 12 AM gives 00:00. On an active shift it is accepted, because there is no clock out to
        // compare it with.
        pickTime(dashboard, 12, 0, pm = false)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitUntil("the answer") { ShadowToast.getTextOfLatestToast() != null }
        val sent = recorder.actions.single()
        assertEquals("$day 00:00:00", sent["new_clock_in"].asString)
        // An active shift has no clock out, so the body carries only new_clock_in.
        assertFalse(sent.has("new_clock_out"))
        assertEquals("$day 00:00:00", shift("active_shifts", "Sara Ahmed")["clock_in_time"].asString)
    }

    @Test
    fun forceClockOutRefusesATimeBeforeTheClockInThenNowClosesTheShift() {
        val dashboard = openDashboard()
        dashboard.row(R.id.rvActiveShifts, "Sara Ahmed").findViewById<View>(R.id.btnForceOut).performClick()
        val dialog = dialog()
        assertEquals("Force Clock Out", dialog.title())
        val date = dialog.findViewById<TextView>(R.id.clockOutDate)!!
        val today = date.text.toString()
        dialog.findViewById<View>(R.id.clockOutDateContainer)!!.performClick()
        // Confirming the date picker without choosing a day must leave the shown date unchanged.
        dashboard.supportFragmentManager.executePendingTransactions()
        (dashboard.supportFragmentManager.findFragmentByTag("DATE_PICKER") as MaterialDatePicker<*>)
            .requireDialog().findViewById<View>(MR.id.confirm_button).performClick()
        assertEquals(today, date.text.toString())

        dialog.findViewById<View>(R.id.clockOutTimeContainer)!!.performClick()
        pickTime(dashboard, 12, 0, pm = false)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val error = dialog.findViewById<TextView>(R.id.errorMessage)!!
        assertEquals(View.VISIBLE, error.visibility)
        assertTrue(dialog.isShowing)
        assertTrue(recorder.actions.isEmpty())

        // The Now button clears the error and sets a clock out that the server accepts.
        dialog.findViewById<View>(R.id.btnNow)!!.performClick()
        assertEquals(View.GONE, error.visibility)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertFalse(dialog.isShowing)
        waitUntil("the reload") { dashboard.text(R.id.activeShiftsCount) == "1" }
        val sent = recorder.actions.single()
        assertEquals("force_clock_out", sent["type"].asString)
        assertEquals("Admin force clock out", sent["reason"].asString)
        // The closed shift moves to pending approvals and carries the exact clock out time the
        // dialog sent.
        val closed = shifts("pending_approvals").first { it["id"].asInt == sent["attendance_id"].asInt }
        assertEquals("Sara Ahmed", closed["employee_name"].asString)
        assertEquals(sent["clock_out_time"].asString, closed["clock_out_time"].asString)
    }

    @Test
    fun datePickerOpensOnAndKeepsTheShownDayOutsideUtc() {
        // The default time zone is JVM-wide, so it is saved and restored in finally to keep it
        // from leaking into other tests.
        val zone = java.util.TimeZone.getDefault()
        try {
            // One zone ahead of UTC and one behind it, so an off-by-one-day error would show up in
            // either direction.
            for (place in listOf("Asia/Karachi", "America/New_York")) {
                java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(place))
                val dashboard = openDashboard()
                dashboard.row(R.id.rvActiveShifts, "Sara Ahmed").findViewById<View>(R.id.btnForceOut).performClick()
                val date = dialog().findViewById<TextView>(R.id.clockOutDate)!!
                val shown = date.text.toString()
                dialog().findViewById<View>(R.id.clockOutDateContainer)!!.performClick()
                dashboard.supportFragmentManager.executePendingTransactions()
                val picker = dashboard.supportFragmentManager.findFragmentByTag("DATE_PICKER") as MaterialDatePicker<*>
                // Today's local date, re-parsed as UTC midnight, is what the picker's selection
                // must hold. In a zone five hours ahead, local midnight comes five hours before
                // that UTC midnight.
                val day = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date())
                val utc = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
                assertEquals(utc.parse(day)!!.time, picker.selection)
                // The calendar's days are UTC midnights: tapping the shown day and confirming keeps it.
                shadowOf(Looper.getMainLooper()).idle()
                val root = picker.requireDialog().window!!.decorView
                // Picks the month grid whose adapter contains the selected day, among the grids
                // the picker has laid out.
                val grid = root.all<GridView>().single { g -> (0 until g.adapter.count).any { g.adapter.getItem(it) == picker.selection } }
                // Clicks the cell at that day's position. The view and id arguments are not needed
                // to select it.
                grid.performItemClick(null, (0 until grid.adapter.count).first { grid.adapter.getItem(it) == picker.selection }, 0)
                root.findViewById<View>(MR.id.confirm_button).performClick()
                assertEquals(shown, date.text.toString())
            }
        } finally {
            java.util.TimeZone.setDefault(zone)
        }
    }

    @Test
    fun cardTapOpensTheEmployeesLocationHistoryForThisMonth() {
        val dashboard = openDashboard()
        dashboard.row(R.id.rvActiveShifts, "Sara Ahmed").performClick()
        val intent: Intent = shadowOf(dashboard).nextStartedActivity
        assertEquals(LocationHistoryActivity::class.java.name, intent.component?.className)
        assertEquals(3, intent.getIntExtra("EMPLOYEE_ID", -1))
        assertEquals("Sara Ahmed", intent.getStringExtra("EMPLOYEE_NAME"))

        val history = Robolectric.buildActivity(LocationHistoryActivity::class.java, intent).setup().get()
        assertEquals("Sara Ahmed", history.text(R.id.monthTitle))
        val list = history.findViewById<RecyclerView>(R.id.dailyDetailRecycler)
        // The adapter is set only once the history has arrived, so it serves as the load signal.
        waitUntil("the days") { list.adapter != null }
        val days = rows(list)
        assertEquals(setOf("Mall Outlet", "Main Branch"), days.map { it.findViewById<TextView>(R.id.locationPill).text.toString() }.toSet())
        assertEquals(setOf("PENDING", "ACTIVE"), days.map { it.findViewById<TextView>(R.id.statusPill).text.toString() }.toSet())
    }

    @Test
    fun syncNamesTheNewEmployeesAndReloads() {
        val dashboard = openDashboard()
        // One pending shift is approved beforehand, so a pending count of 3 proves the dashboard
        // reloaded after the sync.
        action("approve_attendance", shift("pending_approvals", "Ali Khan")["id"].asInt)
        dashboard.findViewById<View>(R.id.btnSyncEmployees).performClick()
        waitUntil("the result") { dialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == "Sync Complete" }
        assertEquals("Synced 1 new employee(s)\n\nAdded: Zara Malik", dialog().findViewById<TextView>(android.R.id.message)!!.text)
        waitUntil("the reload") { dashboard.text(R.id.pendingCount) == "3" }
    }

    @Test
    fun syncFailuresShowSyncFailed() {
        val dashboard = openDashboard()
        // Passes a dialog that is already showing, so the test can check that the callback
        // dismisses it.
        val progress = AlertDialog.Builder(dashboard).setMessage("Syncing").create().apply { show() }
        // The call is built only to fill onResponse's parameter and is never executed. The failure
        // body is given directly.
        val call = Retrofit.Builder().baseUrl(ApiConfig.baseUrl).addConverterFactory(GsonConverterFactory.create()).build()
            .create(ApiService::class.java).syncEmployees("Bearer $token")
        SyncEmployeesCallback(progress, dashboard).onResponse(call, Response.success(SyncEmployeesResponse(false, "POS offline", null)))
        assertFalse(progress.isShowing)
        assertEquals("Sync Failed", dialog().title())
        assertEquals("POS offline", dialog().findViewById<TextView>(android.R.id.message)!!.text)

        // The second case goes through the real request, as a non-admin, and expects the server's
        // refusal text in the dialog.
        backend.logIn("ali", "ali123")
        val refused = Robolectric.buildActivity(AdminDashboardActivity::class.java).setup().get()
        refused.findViewById<View>(R.id.btnSyncEmployees).performClick()
        waitUntil("the refusal") { dialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == "Sync Failed" }
        assertEquals("Admin only", dialog().findViewById<TextView>(android.R.id.message)!!.text)
    }

    @Test
    fun clockEventReloadsAndTheButtonsNavigate() {
        val dashboard = openDashboard()
        action("approve_attendance", shift("pending_approvals", "Ali Khan")["id"].asInt)
        // Approving before the broadcast makes the reload visible as a change in the pending
        // count.
        LocalBroadcastManager.getInstance(dashboard).sendBroadcast(Intent("pk.calrivia.team.CLOCK_EVENT"))
        waitUntil("the reload") { dashboard.text(R.id.pendingCount) == "3" }

        dashboard.findViewById<View>(R.id.cardPayrollManagement).performClick()
        assertEquals(PayrollManagementActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component?.className)
        dashboard.findViewById<View>(R.id.btnBack).performClick()
        // The back button finishes the activity.
        assertTrue(dashboard.isFinishing)
    }
}
