/*
 * Drives the admin payroll desk and the monthly salaries screen under Robolectric against a
 * TestBackend started fresh for each test. Each screen action is then checked against what the
 * backend reports afterwards. Helpers open a screen, wait for its first load, pick an employee
 * through the picker dialog, and read cards out of a laid-out RecyclerView. Backend state comes
 * back through history(), which calls the history endpoint directly with the admin token, so
 * assertions compare the UI with the server and not with the screen's own memory. Month navigation
 * goes through step(), which waits for a new adapter instance.
 */
package pk.calrivia.team

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pk.calrivia.team.ui.admin.PayrollManagementActivity
import pk.calrivia.team.ui.admin.ViewSalariesActivity
import pk.calrivia.team.ui.payroll.MonthlyDetailActivity

/** The payroll desk's advances and salaries, and the monthly salaries screen with its clearing. */
@RunWith(RobolectricTestRunner::class)
class PayrollManagementTest {
    private lateinit var backend: TestBackend
    /**
     * Admin token from the same login the screens use; history() needs it for its direct backend
     * reads.
     */
    private lateinit var token: String
    /**
     * Every month offset in the helpers and tests counts back from this one value.
     */
    private val now = YearMonth.now()

    @Before
    fun startBackend() {
        backend = TestBackend()
        token = backend.logIn("admin", "admin123")
    }

    @After
    fun stopBackend() {
        backend.close()
    }

    /**
     * The month parameter is YearMonth's ISO year-dash-month text for the month monthsAgo before
     * now. Only the response's data array is returned.
     */
    private fun history(monthsAgo: Long): JsonArray =
        backend.call("GET", "payroll/history.php?month=${now.minusMonths(monthsAgo)}", token = token).getAsJsonArray("data")

    /**
     * Throws NoSuchElementException when no row carries the name, so a missing employee fails at
     * the lookup and not at a later assertion.
     */
    private fun JsonArray.row(name: String): JsonObject = map { it.asJsonObject }.first { it.get("name").asString == name }

    /**
     * A RecyclerView creates and binds child views only during layout. Laying it out at 1000 by
     * 4000 binds every row that fits, and only those rows are returned.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun desk(): PayrollManagementActivity =
        loaded(Robolectric.buildActivity(PayrollManagementActivity::class.java).setup().get())

    /** Waits until the screen's employee list has arrived, that is until the picker opens. */
    private fun loaded(screen: PayrollManagementActivity): PayrollManagementActivity {
        // The tap sits inside the condition, so every evaluation retries it. Taps made before the
        // list arrives only toast and open nothing, as
        // tapBeforeTheListHasLoadedSaysToWaitAndLoadsIt shows.
        waitUntil("the employees") {
            screen.findViewById<View>(R.id.cardAddAdvance).performClick()
            ShadowDialog.getLatestDialog()?.isShowing == true
        }
        // Closing the probe picker leaves no dialog open, so the next pick() can read the dialog
        // it opens itself from getLatestDialog.
        ShadowDialog.getLatestDialog().dismiss()
        return screen
    }

    /** Taps the card, picks the employee in the picker and returns the input dialog it opens. */
    private fun pick(screen: Activity, card: Int, name: String): Dialog {
        screen.findViewById<View>(card).performClick()
        val picker = ShadowDialog.getLatestDialog()
        // Picker rows are bare TextViews matched on their exact text. Clicking one must close the
        // picker and open the input dialog, which then becomes the latest dialog returned below.
        rows(picker.findViewById(R.id.rvEmployees)).first { (it as TextView).text == name }.performClick()
        assertFalse(picker.isShowing)
        return ShadowDialog.getLatestDialog()
    }

    private fun salaries(monthsAgo: Int): ViewSalariesActivity {
        val screen = Robolectric.buildActivity(ViewSalariesActivity::class.java).setup().get()
        // The first adapter marks this month's load. Stepping back only after it has arrived keeps
        // step() from mistaking the first load for a month change.
        waitUntil("the salaries") { screen.list.adapter != null }
        repeat(monthsAgo) { screen.step(R.id.btnPrevMonth) }
        return screen
    }

    private val ViewSalariesActivity.list get() = findViewById<RecyclerView>(R.id.rvSalaries)

    /** Clicks a month button and waits for the list it loads. */
    private fun ViewSalariesActivity.step(button: Int) {
        // Identity, not content, signals the load: the screen is expected to install a fresh
        // adapter for each answered month. A click whose answer never comes, or is dropped,
        // therefore times out in the wait below.
        val before = list.adapter
        findViewById<View>(button).performClick()
        waitUntil("the month's salaries") { list.adapter !== before }
    }

    private fun ViewSalariesActivity.card(name: String): View =
        rows(list).first { it.findViewById<TextView>(R.id.tvName).text == name }

    /**
     * The order here must match the slot order in expectedTotals, since the two lists are compared
     * whole.
     */
    private fun ViewSalariesActivity.totals(): List<String> =
        listOf(R.id.tvSummaryTotal, R.id.tvSummaryAdvances, R.id.tvSummaryPaid, R.id.tvSummaryPayable)
            .map { findViewById<TextView>(it).text.toString() }

    /** The four totals by the screen's rules, from the stand-in's rows. */
    private fun expectedTotals(data: JsonArray): List<String> {
        // Slots are total, advances, paid and payable. An unpaid row with net 70000, advances 1000
        // and no gross adds 71000, 1000, 0 and 70000. A paid row with a ledger_payout of 7500 adds
        // 7500 to paid in place of its net, and nothing to payable.
        val sums = DoubleArray(4)
        for (row in data.map { it.asJsonObject }) {
            // A missing key and an explicit JSON null both count as absent here.
            fun num(key: String) = row.get(key)?.takeUnless { it.isJsonNull }?.asDouble
            val net = num("net_pay") ?: 0.0
            val advances = num("advances") ?: 0.0
            sums[0] += num("gross_pay") ?: (net + advances)
            sums[1] += advances
            if (row.get("status").asString == "paid") sums[2] += num("ledger_payout") ?: net else sums[3] += net
        }
        // %.0f rounds each sum to whole rupees and formats with the default locale.
        return sums.map { String.format("Rs.%.0f", it) }
    }

    /**
     * Full month name and year in the default locale, as compared with tvCurrentMonth.
     */
    private fun title(monthsAgo: Long) =
        now.minusMonths(monthsAgo).format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault()))

    @Test
    fun addAdvanceIsSentForThePickedEmployee() {
        val screen = desk()
        val dialog = pick(screen, R.id.cardAddAdvance, "Ali Khan")
        assertEquals("Add Advance: Ali Khan", dialog.findViewById<TextView>(R.id.tvDialogTitle).text.toString())
        // The second input is shown for advances and hidden for salaries, as the next test checks.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.etInput2).visibility)
        dialog.findViewById<EditText>(R.id.etInput1).setText("250.50")
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        // The dialog closes on confirm, before the answer arrives, so the success toast is what
        // marks the request as finished.
        assertFalse(dialog.isShowing)
        waitUntil("the answer") { ShadowToast.getTextOfLatestToast() == "Action completed successfully" }
        // The seed's 1000 advance this month plus the new one, with no reason given.
        assertEquals(1250.5, history(0).row("Ali Khan").get("advances").asDouble, 0.001)
    }

    @Test
    fun setSalaryIsPrefilledSentAndTheListReloads() {
        val screen = desk()
        val dialog = pick(screen, R.id.cardSetSalary, "Sara Ahmed")
        val amount = dialog.findViewById<EditText>(R.id.etInput1)
        // The prefill is Double.toString of the stored salary, hence the trailing .0.
        assertEquals("90000.0", amount.text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.etInput2).visibility)
        amount.setText("95000")
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        waitUntil("the answer") { ShadowToast.getTextOfLatestToast() == "Action completed successfully" }
        assertEquals(95000.0, history(0).row("Sara Ahmed").get("monthly_salary").asDouble, 0.001)
        // The reloaded list prefills the new salary.
        waitUntil("the reloaded list") {
            // Each try opens and dismisses a picker-and-dialog pair. A dismissed dialog keeps its
            // views, so its field can still be read after dismiss.
            val again = pick(screen, R.id.cardSetSalary, "Sara Ahmed")
            again.dismiss()
            again.findViewById<EditText>(R.id.etInput1).text.toString() == "95000.0"
        }
    }

    @Test
    fun tapBeforeTheListHasLoadedSaysToWaitAndLoadsIt() {
        // Not idled yet, so the list the screen asked for has not arrived.
        val controller = Robolectric.buildActivity(PayrollManagementActivity::class.java).create().start().resume()
        controller.get().findViewById<View>(R.id.cardSetSalary).performClick()
        assertEquals("No employees loaded. Please wait...", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
        // visible() completes the lifecycle that setup() runs elsewhere, and loaded() then waits
        // for the list to arrive.
        val dialog = pick(loaded(controller.visible().get()), R.id.cardSetSalary, "Bilal Raza")
        assertEquals("120000.0", dialog.findViewById<EditText>(R.id.etInput1).text.toString())
    }

    @Test
    fun pickerSearchFiltersOnNameOrRoleIgnoringCase() {
        val screen = desk()
        screen.findViewById<View>(R.id.cardAddAdvance).performClick()
        val picker = ShadowDialog.getLatestDialog()
        val search = picker.findViewById<EditText>(R.id.etSearch)
        val list = picker.findViewById<RecyclerView>(R.id.rvEmployees)
        fun shown() = rows(list).map { (it as TextView).text.toString() }
        // Picker order follows the employee list as loaded.
        assertEquals(listOf("Ali Khan", "Sara Ahmed", "Bilal Raza"), shown())
        // An upper-case query that matches a role, not a name, shows that matching ignores case
        // and covers roles.
        search.setText("CHEF")
        assertEquals(listOf("Bilal Raza"), shown())
        search.setText("sara")
        assertEquals(listOf("Sara Ahmed"), shown())
        search.setText("nobody")
        assertEquals(emptyList<String>(), shown())
        search.setText("")
        assertEquals(3, shown().size)
    }

    @Test
    fun badAmountsSayWhyAndKeepTheDialog() {
        val screen = desk()
        val advance = pick(screen, R.id.cardAddAdvance, "Ali Khan")
        // Empty, zero and non-numeric amounts all get the same toast and leave the dialog up for
        // correction.
        for (bad in listOf("", "0", "abc")) {
            advance.findViewById<EditText>(R.id.etInput1).setText(bad)
            advance.findViewById<View>(R.id.btnConfirm).performClick()
            assertEquals("Invalid Data or Employee ID", ShadowToast.getTextOfLatestToast())
            assertTrue(advance.isShowing)
        }
        advance.dismiss()
        val salary = pick(screen, R.id.cardSetSalary, "Ali Khan")
        salary.findViewById<EditText>(R.id.etInput1).setText("0")
        salary.findViewById<View>(R.id.btnConfirm).performClick()
        assertEquals("Invalid Data or Employee ID", ShadowToast.getTextOfLatestToast())
        assertTrue(salary.isShowing)

        // Last month is used because the running month offers no clear button, as the card test
        // checks.
        val salaries = salaries(1)
        salaries.card("Ali Khan").findViewById<View>(R.id.btnClearSalary).performClick()
        val clear = ShadowDialog.getLatestDialog()
        for (bad in listOf("0", "x")) {
            clear.findViewById<EditText>(R.id.etAmount).setText(bad)
            clear.findViewById<View>(R.id.btnConfirm).performClick()
            assertEquals("Invalid amount", ShadowToast.getTextOfLatestToast())
            assertTrue(clear.isShowing)
        }
        // None of the rejected inputs reached the backend: the advance, the salary and last
        // month's unpaid status are all unchanged.
        val ali = history(0).row("Ali Khan")
        assertEquals(1000.0, ali.get("advances").asDouble, 0.001)
        assertEquals(80000.0, ali.get("monthly_salary").asDouble, 0.001)
        assertEquals("unpaid", history(1).row("Ali Khan").get("status").asString)
    }

    @Test
    fun viewSalariesOpensOnThisMonthAndRefusesTheFuture() {
        val desk = Robolectric.buildActivity(PayrollManagementActivity::class.java).setup().get()
        desk.findViewById<View>(R.id.cardViewSalaries).performClick()
        val intent = shadowOf(desk).nextStartedActivity
        assertEquals(ViewSalariesActivity::class.java.name, intent.component?.className)
        // Launching with the desk's own intent keeps any extras it carries.
        val screen = Robolectric.buildActivity(ViewSalariesActivity::class.java, intent).setup().get()
        waitUntil("the salaries") { screen.list.adapter != null }
        val month = screen.findViewById<TextView>(R.id.tvCurrentMonth)
        val next = screen.findViewById<View>(R.id.btnNextMonth)
        assertEquals(title(0), month.text.toString())
        // 0.3 alpha is the dimmed next button on the current month; it returns to full alpha once
        // a past month is shown.
        assertEquals(0.3f, next.alpha, 0.001f)
        // The refusal happens on the screen and brings no new adapter, so step() cannot be used
        // for this click.
        next.performClick()
        assertEquals("Cannot view future months", ShadowToast.getTextOfLatestToast())
        assertEquals(title(0), month.text.toString())

        screen.step(R.id.btnPrevMonth)
        assertEquals(title(1), month.text.toString())
        assertEquals(1f, next.alpha, 0.001f)
        // Back past the start of the year, then forward again.
        repeat(13) { screen.step(R.id.btnPrevMonth) }
        assertEquals(title(14), month.text.toString())
        screen.step(R.id.btnNextMonth)
        assertEquals(title(13), month.text.toString())
    }

    @Test
    fun aLateAnswerForAMonthLeftBehindIsNotShown() {
        // Holds last month's answer until counted down. The 20 second cap keeps a failing test
        // from blocking forever.
        val release = CountDownLatch(1)
        // Every answer passes through unchanged; only the one whose path asks for last month is
        // delayed. use closes the relay when the block ends.
        backend.relay { _, path, answer ->
            if (path.endsWith("month=${now.minusMonths(1)}")) release.await(20, TimeUnit.SECONDS)
            answer
        }.use {
            val screen = salaries(0)
            screen.findViewById<View>(R.id.btnPrevMonth).performClick()   // last month's answer is held
            // The second click moves on to two months ago, which loads normally while last month's
            // answer is still held.
            screen.step(R.id.btnPrevMonth)
            val shown = screen.list.adapter
            release.countDown()
            // About a second of idling lets the released answer reach the main thread. The screen
            // must ignore it, since its month is no longer shown.
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            assertEquals(title(2), screen.findViewById<TextView>(R.id.tvCurrentMonth).text.toString())
            // The same adapter instance means the late answer did not replace the list, and the
            // totals must still be those of two months ago.
            assertSame(shown, screen.list.adapter)
            assertEquals(expectedTotals(history(2)), screen.totals())
        }
    }

    @Test
    fun totalsFollowTheRules() {
        // Two months ago Ali's month is paid and Bilal's is not.
        val paidMonth = history(2)
        assertEquals("paid", paidMonth.row("Ali Khan").get("status").asString)
        assertEquals(expectedTotals(paidMonth), salaries(2).totals())

        // Without gross_pay the screen rebuilds it as net plus advances (Sara has an advance last
        // month); the stand-in's answers reach the screen through a relay that drops the field.
        backend.relay { _, _, answer ->
            val body = JsonParser.parseString(String(answer)).asJsonObject
            // Strips gross_pay from every row of every answer that passes the relay; each answer
            // in this block is expected to be a JSON object with a data array.
            body.getAsJsonArray("data").forEach { it.asJsonObject.remove("gross_pay") }
            body.toString().toByteArray()
        }.use {
            val screen = salaries(1)
            // onEach removes the field from the fetched rows as well, so expectedTotals takes the
            // net-plus-advances path the screen must take.
            val withoutGross = history(1).onEach { it.asJsonObject.remove("gross_pay") }
            assertEquals(expectedTotals(withoutGross), screen.totals())
            val sara = withoutGross.row("Sara Ahmed")
            assertTrue(sara.get("advances").asDouble > 0)
            // The card's gross figure must be net plus advances, in the same whole-rupee format as
            // the totals.
            assertEquals(String.format("Rs.%.0f", sara.get("net_pay").asDouble + sara.get("advances").asDouble),
                screen.card("Sara Ahmed").findViewById<TextView>(R.id.tvGrossPay).text.toString())
        }
    }

    @Test
    fun cardsShowBreakdownsOfferClearingOnPastUnpaidRowsAndOpenTheDays() {
        val screen = salaries(0)
        // This month Ali worked at two locations and Bilal at one; the running month can't be cleared.
        val ali = screen.card("Ali Khan")
        assertEquals(View.VISIBLE, ali.findViewById<View>(R.id.locationBreakdownContainer).visibility)
        assertEquals(2, ali.findViewById<ViewGroup>(R.id.locationBreakdownList).childCount)
        assertEquals(View.GONE, screen.card("Bilal Raza").findViewById<View>(R.id.locationBreakdownContainer).visibility)
        // Checked over every laid-out row, not just the two named ones.
        assertTrue(rows(screen.list).all { it.findViewById<View>(R.id.actionArea).visibility == View.GONE })

        repeat(2) { screen.step(R.id.btnPrevMonth) }
        val paid = screen.card("Ali Khan")
        // Two months ago has one paid row and one unpaid row. The paid one shows the badge, offers
        // no action and shows its net pay as Rs.0.
        assertEquals(View.VISIBLE, paid.findViewById<View>(R.id.tvPaidStatus).visibility)
        assertEquals(View.GONE, paid.findViewById<View>(R.id.actionArea).visibility)
        assertEquals("Rs.0", paid.findViewById<TextView>(R.id.tvNetPay).text.toString())
        val unpaid = screen.card("Bilal Raza")
        assertEquals(View.GONE, unpaid.findViewById<View>(R.id.tvPaidStatus).visibility)
        assertEquals(View.VISIBLE, unpaid.findViewById<View>(R.id.actionArea).visibility)

        // A paid card still opens the month's detail screen.
        paid.performClick()
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(MonthlyDetailActivity::class.java.name, intent.component?.className)
        val detail = Robolectric.buildActivity(MonthlyDetailActivity::class.java, intent).setup().get()
        // The detail title joins the name and the month's ISO text, and its list has one item per
        // daily log in the backend's row.
        assertEquals("Ali Khan - ${now.minusMonths(2)}", detail.findViewById<TextView>(R.id.monthTitle).text.toString())
        assertEquals(history(2).row("Ali Khan").getAsJsonArray("daily_logs").size(),
            detail.findViewById<RecyclerView>(R.id.dailyDetailRecycler).adapter!!.itemCount)
    }

    @Test
    fun markAsPaidClearsThePastMonthAndTheRowShowsPaid() {
        // Last month, since only past unpaid rows offer clearing.
        val screen = salaries(1)
        screen.card("Ali Khan").findViewById<View>(R.id.btnClearSalary).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Mark as Paid: Ali Khan", dialog.findViewById<TextView>(R.id.tvDialogTitle).text.toString())
        val amount = dialog.findViewById<EditText>(R.id.etAmount)
        // The amount is prefilled with Double.toString of the row's net pay.
        assertEquals(history(1).row("Ali Khan").get("net_pay").asDouble.toString(), amount.text.toString())
        amount.setText("7500")
        val before = screen.list.adapter
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        assertFalse(dialog.isShowing)
        // Confirm closes the dialog at once; the new adapter marks the reload that follows.
        waitUntil("the reloaded list") { screen.list.adapter !== before }

        val month = history(1)
        assertEquals("paid", month.row("Ali Khan").get("status").asString)
        // The entered amount, not the net pay, is stored as ledger_payout.
        assertEquals(7500.0, month.row("Ali Khan").get("ledger_payout").asDouble, 0.001)
        val row = screen.card("Ali Khan")
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tvPaidStatus).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.actionArea).visibility)
        // The paid total takes the payout, which differs from the net pay here.
        assertEquals(expectedTotals(month), screen.totals())
    }
}
