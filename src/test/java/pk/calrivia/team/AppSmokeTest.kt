/*
 * Checks under Robolectric that each listed view binding can inflate its layout, and that each
 * main screen can be created and resumed with no one logged in. The first test builds a themed
 * context and calls each binding's static inflate method by reflection. The second runs each
 * activity through its full start-up with setup(). It pairs each activity with one view that must
 * then be VISIBLE, so a screen that crashes, finishes early or hides its main view fails the test.
 */
package pk.calrivia.team

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pk.calrivia.team.databinding.*
import pk.calrivia.team.ui.admin.AdminDashboardActivity
import pk.calrivia.team.ui.admin.PayrollManagementActivity
import pk.calrivia.team.ui.admin.ViewSalariesActivity
import pk.calrivia.team.ui.chat.ChatActivity
import pk.calrivia.team.ui.employee.LocationHistoryActivity
import pk.calrivia.team.ui.login.LoginActivity
import pk.calrivia.team.ui.main.MainActivity
import pk.calrivia.team.ui.payroll.MonthlyDetailActivity
import pk.calrivia.team.ui.payroll.PayrollActivity
import pk.calrivia.team.ui.payroll.PayrollHistoryActivity

/** Every binding inflates its layout, and every screen opens without a session. */
@RunWith(RobolectricTestRunner::class)
class AppSmokeTest {

    @Test
    fun everyBindingInflatesAndBindsItsLayout() {
        // Wraps the application in the app's theme so layouts that use theme attributes or
        // AppCompat/Material widgets can resolve them while inflating; the plain application
        // context may not carry this theme.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_CalriviaTeam)
        val inflater = LayoutInflater.from(context)
        // The test checks only these classes, so a binding left out of this list is never inflated
        // here.
        val bindings = listOf(
            ActivityAdminDashboardBinding::class.java, ActivityChatBinding::class.java,
            ActivityMonthlyDetailBinding::class.java, ActivityNewChatBinding::class.java,
            ActivityPayrollBinding::class.java, ActivityPayrollHistoryBinding::class.java,
            ActivityPayrollManagementBinding::class.java, ActivityProfileBinding::class.java,
            ActivityViewSalariesBinding::class.java, BottomSheetShiftDetailBinding::class.java,
            DialogAddAdvanceBinding::class.java, DialogAdjustTimeBinding::class.java,
            DialogClearSalaryBinding::class.java, DialogForceClockOutBinding::class.java,
            DialogInputModernBinding::class.java, DialogSearchEmployeeBinding::class.java,
            FragmentGamesBinding::class.java, FragmentHomeBinding::class.java,
            FragmentMessagesBinding::class.java, ItemActiveShiftBinding::class.java,
            ItemAdminPayrollBinding::class.java, ItemAdminPendingBinding::class.java,
            ItemConversationBinding::class.java, ItemEmployeeBinding::class.java,
            ItemMessageBinding::class.java, ItemPayrollDailyBinding::class.java,
            ItemPayrollMonthBinding::class.java, ItemSalaryDetailedBinding::class.java,
            NavHeaderBinding::class.java
        )
        // Each generated binding class has a static inflate(LayoutInflater, ViewGroup?, boolean)
        // that is called the same way for every class.
        for (type in bindings) {
            // Boolean::class.javaPrimitiveType is needed because the generated signature takes a
            // primitive boolean; passing Boolean::class.java would look for java.lang.Boolean and
            // throw NoSuchMethodException. invoke gets a null receiver because the method is
            // static. It gets a null parent and false so that the root is not attached anywhere.
            val binding = type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                .invoke(null, inflater, null, false) as ViewBinding
            // The class name is the failure message, so a failing binding names itself. A layout
            // that cannot inflate already fails at invoke, wrapped in an
            // InvocationTargetException.
            assertNotNull(type.simpleName, binding.root)
        }
    }

    @Test
    fun everyScreenOpensWithoutASession() {
        // The chat screen needs conversation_id; without it the screen finishes at once with a
        // toast (see ChatTest), and its view check would be meaningless.
        val chat = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java)
            .putExtra("conversation_id", "1").putExtra("conversation_name", "Sara Ahmed")
        // setup() takes each activity through create, start, resume and becoming visible before
        // get() returns it, so every screen is built in turn before any checks run.
        val screens: List<Pair<Activity, Int>> = listOf(
            Robolectric.buildActivity(LoginActivity::class.java).setup().get() to R.id.loginButton,
            Robolectric.buildActivity(MainActivity::class.java).setup().get() to R.id.bottomNav,
            Robolectric.buildActivity(PayrollActivity::class.java).setup().get() to R.id.weeklyChart,
            Robolectric.buildActivity(PayrollHistoryActivity::class.java).setup().get() to R.id.historyRecyclerView,
            Robolectric.buildActivity(MonthlyDetailActivity::class.java).setup().get() to R.id.dailyDetailRecycler,
            Robolectric.buildActivity(AdminDashboardActivity::class.java).setup().get() to R.id.rvPendingApprovals,
            Robolectric.buildActivity(PayrollManagementActivity::class.java).setup().get() to R.id.cardAddAdvance,
            Robolectric.buildActivity(ViewSalariesActivity::class.java).setup().get() to R.id.tvCurrentMonth,
            Robolectric.buildActivity(LocationHistoryActivity::class.java).setup().get() to R.id.monthTitle,
            Robolectric.buildActivity(ChatActivity::class.java, chat).setup().get() to R.id.tvName
        )
        for ((activity, viewId) in screens) {
            // A missing view makes findViewById return null and fails with an exception. A view
            // that is GONE or INVISIBLE fails the equality. Only the view's own flag is compared;
            // its parents are not checked.
            assertEquals(activity.javaClass.simpleName, View.VISIBLE, activity.findViewById<View>(viewId).visibility)
        }
    }
}
