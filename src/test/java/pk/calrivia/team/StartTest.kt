package pk.calrivia.team

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pk.calrivia.team.ui.admin.AdminDashboardActivity
import pk.calrivia.team.ui.chat.ChatActivity
import pk.calrivia.team.ui.login.LoginActivity
import pk.calrivia.team.ui.main.MainActivity
import pk.calrivia.team.ui.payroll.PayrollActivity
import pk.calrivia.team.utils.SessionManager

/** The launcher's login, the home's cards and the conversation list. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var backend: TestBackend

    @Before
    fun startBackend() {
        backend = TestBackend()
    }

    @After
    fun stopBackend() {
        backend.close()
    }

    private fun logInThroughTheScreen(username: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username).setText(username)
        login.findViewById<EditText>(R.id.password).setText(password)
        login.findViewById<Button>(R.id.loginButton).performClick()
        return login
    }

    @Test
    fun goodLoginKeepsTheSessionAndOpensTheHome() {
        val login = logInThroughTheScreen("ali", "ali123")
        waitUntil("the home") { login.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        val session = SessionManager(login)
        assertEquals("Ali Khan", session.getUser()?.full_name)
        assertTrue(session.getToken()!!.isNotEmpty())

        // A stored session goes straight to the home.
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertTrue(again.isFinishing)
    }

    @Test
    fun refusedOrEmptyLoginSaysWhyAndStays() {
        val login = logInThroughTheScreen("ali", "wrong")
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast())
        assertTrue(!login.isFinishing)
        assertNull(SessionManager(login).getToken())

        login.findViewById<EditText>(R.id.password).setText("")
        login.findViewById<Button>(R.id.loginButton).performClick()
        assertEquals("Enter your username and password", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun homeShowsTheAdminCardToAdminsOnly() {
        backend.logIn("admin", "admin123")
        val adminHome = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("Welcome, Admin User", adminHome.findViewById<TextView>(R.id.welcomeText).text.toString())
        assertEquals(View.VISIBLE, adminHome.findViewById<View>(R.id.adminCard).visibility)
        adminHome.findViewById<View>(R.id.adminCard).performClick()
        assertEquals(AdminDashboardActivity::class.java.name, shadowOf(adminHome).nextStartedActivity.component?.className)

        backend.logIn("ali", "ali123")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("cashier", home.findViewById<TextView>(R.id.roleText).text.toString())
        assertEquals(View.GONE, home.findViewById<View>(R.id.adminCard).visibility)
        // No clock in/out here: the home claims no clock state and offers no dead button.
        assertEquals(View.GONE, home.findViewById<View>(R.id.statusBar).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.btnShiftAction).visibility)
        home.findViewById<View>(R.id.salaryCard).performClick()
        assertEquals(PayrollActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun conversationListOpensTheTappedChat() {
        backend.logIn("ali", "ali123")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_messages
        val list = home.findViewById<RecyclerView>(R.id.rvConversations)
        waitUntil("the conversations") { (list.adapter?.itemCount ?: 0) == 2 }
        assertEquals(View.GONE, home.findViewById<View>(R.id.emptyState).visibility)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvName).text == "Sara Ahmed" }
        row.performClick()
        val chat: Intent = shadowOf(home).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component?.className)
        assertEquals("1", chat.getStringExtra("conversation_id"))
        assertEquals("direct", chat.getStringExtra("conversation_type"))
        assertEquals("Sara Ahmed", chat.getStringExtra("conversation_name"))
    }
}
