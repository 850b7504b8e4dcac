/*
 * Runs the employee's own payroll screens against a fresh TestBackend logged in as a cashier. The
 * screens are compared with the backend's payroll/view.php answer, parsed into a PayrollResponse.
 * The month list, the weekly chart, the month detail, the shift bottom sheet and the history
 * screen are each checked row by row against that parsed answer. The chart and the sheet are also
 * fed hand-built DailyLog values to reach their edge cases. Lists are read by laying out the
 * RecyclerView so that its rows are bound.
 */
package pk.calrivia.team

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pk.calrivia.team.data.model.DailyLog
import pk.calrivia.team.data.model.PayrollResponse
import pk.calrivia.team.data.model.User
import pk.calrivia.team.ui.payroll.MonthlyDetailActivity
import pk.calrivia.team.ui.payroll.PayrollActivity
import pk.calrivia.team.ui.payroll.PayrollHistoryActivity
import pk.calrivia.team.ui.payroll.ShiftDetailBottomSheet
import pk.calrivia.team.ui.payroll.WeeklyBarChartView
import pk.calrivia.team.utils.SessionManager

/** An employee's own payroll: months, the weekly chart, day details and the history. */
@RunWith(RobolectricTestRunner::class)
class PayrollTest {
    private lateinit var backend: TestBackend
    /**
     * Parsed from the whole response body, which carries current_month and history at top level.
     * It is the expected data for every screen test.
     */
    private lateinit var payroll: PayrollResponse

    @Before
    fun startBackend() {
        backend = TestBackend()
        // This login supplies the token for the direct call below and also sets the user the
        // screens load payroll for.
        val token = backend.logIn("ali", "ali123")
        payroll = Gson().fromJson(backend.call("GET", "payroll/view.php", token = token), PayrollResponse::class.java)
    }

    @After
    fun stopBackend() {
        backend.close()
    }

    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0)
        // Tall enough that every month row and daily row is bound; rows beyond 6000 pixels would
        // be missing and break the index lookups below.
        list.layout(0, 0, 1080, 6000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Same pattern and locale as the chart title these strings are compared with.
     */
    private fun shortDate(calendar: Calendar) = SimpleDateFormat("MMM dd", Locale.getDefault()).format(calendar.time)

    @Test
    fun monthsListAndWeeklyChartShowTheEmployeesPay() {
        val screen = Robolectric.buildActivity(PayrollActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.monthRecyclerView)
        // The screen lists the current month first, then the history in the backend's order.
        val months = listOf(payroll.current_month!!) + payroll.history!!
        waitUntil("the months") { list.adapter?.itemCount == months.size }
        val shown = rows(list)
        months.forEachIndexed { i, month ->
            val row = shown[i]
            assertEquals(month.month.uppercase(), row.findViewById<TextView>(R.id.monthText).text.toString())
            assertEquals(String.format("Rs. %.2f", month.net_pay), row.findViewById<TextView>(R.id.netPayText).text.toString())
            // The paid pill shows only for status paid. The location breakdown shows only with
            // more than one location, so a single location hides it.
            assertEquals(if (month.status == "paid") View.VISIBLE else View.GONE, row.findViewById<View>(R.id.tvPaidPill).visibility)
            val locations = month.location_breakdown?.size ?: 0
            assertEquals(if (locations > 1) View.VISIBLE else View.GONE, row.findViewById<View>(R.id.locationBreakdownContainer).visibility)
        }

        // The chart opens on the week of the newest shift, and never scrolls past it.
        val newest = months.flatMap { it.daily_logs.orEmpty() }.mapNotNull { it.date }.maxOrNull()!!
        val monday = Calendar.getInstance().apply {
            time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(newest)!!
            // firstDayOfWeek must be set before DAY_OF_WEEK. Otherwise, in a Sunday-first locale,
            // a Sunday date would move forward to the next Monday instead of back six days.
            firstDayOfWeek = Calendar.MONDAY
            set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        }
        val sunday = (monday.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 6) }
        val title = screen.findViewById<TextView>(R.id.chartTitle)
        val newestTitle = "Weekly Hours\n(${shortDate(monday)} - ${shortDate(sunday)})"
        assertEquals(newestTitle, title.text.toString())
        screen.findViewById<View>(R.id.btnChartNext).performClick()
        // Next at the newest week changes nothing.
        assertEquals(newestTitle, title.text.toString())
        screen.findViewById<View>(R.id.btnChartPrev).performClick()
        // One tap back shifts both ends of the expected range by seven days.
        monday.add(Calendar.DAY_OF_MONTH, -7)
        sunday.add(Calendar.DAY_OF_MONTH, -7)
        assertEquals("Weekly Hours\n(${shortDate(monday)} - ${shortDate(sunday)})", title.text.toString())
        screen.findViewById<View>(R.id.btnChartNext).performClick()
        assertEquals(newestTitle, title.text.toString())
    }

    @Test
    fun monthTapShowsItsDaysAndDayTapShowsTheShift() {
        val screen = Robolectric.buildActivity(PayrollActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.monthRecyclerView)
        waitUntil("the months") { list.adapter != null }
        // Row 0 is the current month.
        rows(list)[0].performClick()
        val detailIntent = shadowOf(screen).nextStartedActivity
        assertEquals(MonthlyDetailActivity::class.java.name, detailIntent.component?.className)

        val detail = Robolectric.buildActivity(MonthlyDetailActivity::class.java, detailIntent).setup().get()
        assertEquals(payroll.current_month!!.month, detail.findViewById<TextView>(R.id.monthTitle).text.toString())
        val logs = payroll.current_month!!.daily_logs!!
        val days = rows(detail.findViewById(R.id.dailyDetailRecycler))
        assertEquals(logs.size, days.size)
        // Only approved and pending have a pill drawable here; the shadow reports which resource
        // the background was created from.
        val pills = mapOf("approved" to R.drawable.pill_bg_green, "pending" to R.drawable.pill_bg_amber)
        logs.forEachIndexed { i, log ->
            val status = days[i].findViewById<TextView>(R.id.statusPill)
            assertEquals(log.status!!.uppercase(), status.text.toString())
            assertEquals(pills[log.status], shadowOf(status.background).createdFromResId)
            assertEquals(log.location_name, days[i].findViewById<TextView>(R.id.locationPill).text.toString())
        }

        // The fixed clock times, hours and pay expected below are those of this first approved
        // shift.
        val approved = logs.indexOfFirst { it.status == "approved" }
        days[approved].performClick()
        // The sheet is added as a fragment tagged ShiftDetail, and its view exists only after that
        // transaction has run.
        waitUntil("the shift sheet") { detail.supportFragmentManager.findFragmentByTag("ShiftDetail")?.view != null }
        val sheet = detail.supportFragmentManager.findFragmentByTag("ShiftDetail")!!.requireView()
        val log = logs[approved]
        assertEquals(SimpleDateFormat("EEEE, dd MMM yyyy", Locale.getDefault()).format(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(log.date!!)!!),
            sheet.findViewById<TextView>(R.id.sheetDate).text.toString())
        assertEquals("09:00 AM", sheet.findViewById<TextView>(R.id.sheetClockIn).text.toString())
        assertEquals("05:00 PM", sheet.findViewById<TextView>(R.id.sheetClockOut).text.toString())
        assertEquals("Normal Rate 8.0h, Double Rate 0.0h", sheet.findViewById<TextView>(R.id.sheetDurationSubtext).text.toString())
        assertEquals("Rs. 3200.00", sheet.findViewById<TextView>(R.id.sheetPay).text.toString())
        assertEquals("APPROVED", sheet.findViewById<TextView>(R.id.sheetStatus).text.toString())
    }

    @Test
    fun historyScreenListsThePastMonths() {
        val screen = Robolectric.buildActivity(PayrollHistoryActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.historyRecyclerView)
        waitUntil("the history") { list.adapter != null }
        val shown = rows(list)
        // History rows keep the response's order. The hours text is total_hours as Kotlin prints
        // the number, followed by hrs.
        assertEquals(payroll.history!!.map { it.month }, shown.map { it.findViewById<TextView>(R.id.monthText).text.toString() })
        assertEquals("${payroll.history!![0].total_hours} hrs", shown[0].findViewById<TextView>(R.id.hoursText).text.toString())
    }

    @Test
    fun noShiftsAndAFailedLoadSaySo() {
        // Switching the session to the admin, who has no shifts, yields an empty payroll.
        backend.logIn("admin", "admin123")
        Robolectric.buildActivity(PayrollActivity::class.java).setup()
        waitUntil("the empty payroll") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No recent shifts data.", ShadowToast.getTextOfLatestToast())

        // A saved session whose token the backend does not know makes the load fail.
        SessionManager(RuntimeEnvironment.getApplication()).saveSession("expired", User(2, "Ali Khan"))
        Robolectric.buildActivity(PayrollActivity::class.java).setup()
        // The first toast is still the latest one, so the wait counts toasts instead of checking
        // for non-null.
        waitUntil("the refusal") { ShadowToast.shownToastCount() == 2 }
        assertEquals("Failed to load payroll", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun chartGroupsHoursByDayWithinMondayToSundayWeeks() {
        val chart = WeeklyBarChartView(RuntimeEnvironment.getApplication())
        var range = ""
        chart.setOnWeekRangeChanged { start, end -> range = "$start - $end" }
        // Only date and hours are set; the other six fields stay null.
        fun log(date: String?, hours: Double?) = DailyLog(date, hours, null, null, null, null, null, null)
        // The two logs on the newest Monday add up to 4.0 + 3.5 = 7.5, and the Sunday log gives
        // 2.0. The 9.0-hour logs with no date or an unparseable date fall in no week, and the log
        // with null hours adds nothing.
        chart.setData(listOf(
            log("2026-03-02", 4.0), log("2026-03-02", 3.5), log("2026-03-08", 2.0),
            log("2026-02-25", 5.0), log(null, 9.0), log("not a date", 9.0), log("2026-03-04", null)
        ))
        assertEquals("Mar 02 - Mar 08", range)
        // weekHours runs from Monday to Sunday.
        assertEquals(listOf(7.5, 0.0, 0.0, 0.0, 0.0, 0.0, 2.0), chart.weekHours)

        // Forward from the newest week stays put.
        chart.scrollForward()
        assertEquals("Mar 02 - Mar 08", range)
        chart.scrollBack()
        assertEquals("Feb 23 - Mar 01", range)
        // The earlier week holds only the 5.0-hour log, on its Wednesday at index 2.
        assertEquals(listOf(0.0, 0.0, 5.0, 0.0, 0.0, 0.0, 0.0), chart.weekHours)
        // The oldest week with data is the back limit.
        chart.scrollBack()
        assertEquals("Feb 23 - Mar 01", range)
    }

    @Test
    fun shiftSheetFallsBackForMissingOrOddValues() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The bottom sheet needs the app theme on its host to inflate.
        host.setTheme(R.style.Theme_CalriviaTeam)
        // Only the sixth field is set. It shows as the clock-in exactly as given, while every
        // other field takes its fallback text.
        val sheet = ShiftDetailBottomSheet.newInstance(DailyLog(null, null, null, null, null, "09:30:00", null, null))
        sheet.show(host.supportFragmentManager, "ShiftDetail")
        waitUntil("the sheet") { sheet.view != null }
        val view = sheet.requireView()
        assertEquals("Unknown Date", view.findViewById<TextView>(R.id.sheetDate).text.toString())
        assertEquals("09:30:00", view.findViewById<TextView>(R.id.sheetClockIn).text.toString())
        assertEquals("--:--", view.findViewById<TextView>(R.id.sheetClockOut).text.toString())
        assertEquals("0.0 hrs", view.findViewById<TextView>(R.id.sheetDuration).text.toString())
        assertEquals("Rs. 0.00", view.findViewById<TextView>(R.id.sheetPay).text.toString())
        assertEquals("UNKNOWN", view.findViewById<TextView>(R.id.sheetStatus).text.toString())
    }
}
