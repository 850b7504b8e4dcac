/*
 * Walks through login, the home screen, the profile and starting a chat, against a fresh
 * TestBackend for each test. Each test first puts a user session in place, either by typing into
 * LoginActivity or through backend.logIn. It then builds the screen under Robolectric and follows
 * the Intent the screen starts, instead of launching the next screen itself. Changes made through
 * the backend with another user's token, such as a salary or an online status, are expected to
 * show on screens built afterwards.
 */
package pk.calrivia.team

import android.app.Activity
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
import pk.calrivia.team.ui.chat.NewChatActivity
import pk.calrivia.team.ui.login.LoginActivity
import pk.calrivia.team.ui.main.MainActivity
import pk.calrivia.team.ui.payroll.PayrollActivity
import pk.calrivia.team.ui.profile.ProfileActivity
import pk.calrivia.team.utils.SessionManager

/** The launcher's login, the home's cards and profile, the conversation list and a new chat. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var backend: TestBackend

    @Before
    fun startBackend() {
        // No one is logged in at this point; each test picks its own user.
        backend = TestBackend()
    }

    @After
    fun stopBackend() {
        backend.close()
    }

    /**
     * Returns right after the click; callers wait for the result themselves, either for the screen
     * finishing or for a toast.
     */
    private fun logInThroughTheScreen(username: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username).setText(username)
        login.findViewById<EditText>(R.id.password).setText(password)
        login.findViewById<Button>(R.id.loginButton).performClick()
        return login
    }

    private fun row(list: RecyclerView, name: String): View {
        list.measure(0, 0)
        // Layout binds the rows; 2000 pixels covers the few conversations and colleagues used in
        // these tests.
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvName).text == name }
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun goodLoginKeepsTheSessionAndOpensTheHome() {
        val login = logInThroughTheScreen("ali", "ali123")
        // The login screen finishing is the sign that the answer arrived and the home was started.
        waitUntil("the home") { login.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        val session = SessionManager(login)
        assertEquals("Ali Khan", session.getUser()?.full_name)
        assertTrue(session.getToken()!!.isNotEmpty())

        // A stored session goes straight to the home.
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // With a session already saved, a new login screen finishes during setup without any
        // input.
        assertTrue(again.isFinishing)
    }

    @Test
    fun refusedOrEmptyLoginSaysWhyAndStays() {
        val login = logInThroughTheScreen("ali", "wrong")
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast())
        assertTrue(!login.isFinishing)
        // A refused login leaves no token stored.
        assertNull(SessionManager(login).getToken())

        // The username is still filled in. The empty password is rejected before any call, so the
        // toast is checked without waiting.
        login.findViewById<EditText>(R.id.password).setText("")
        login.findViewById<Button>(R.id.loginButton).performClick()
        assertEquals("Enter your username and password", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun homeShowsTheAdminCardToAdminsOnly() {
        // logIn saves the session the screens read, so the next MainActivity shows this user.
        backend.logIn("admin", "admin123")
        val adminHome = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("Welcome, Admin User", adminHome.findViewById<TextView>(R.id.welcomeText).text.toString())
        assertEquals(View.VISIBLE, adminHome.findViewById<View>(R.id.adminCard).visibility)
        adminHome.findViewById<View>(R.id.adminCard).performClick()
        assertEquals(AdminDashboardActivity::class.java.name, shadowOf(adminHome).nextStartedActivity.component?.className)

        // Logging in again replaces the admin's session with the cashier's.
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
        // Two conversations are expected for this user, and once they load the empty state stays
        // hidden.
        waitUntil("the conversations") { (list.adapter?.itemCount ?: 0) == 2 }
        assertEquals(View.GONE, home.findViewById<View>(R.id.emptyState).visibility)
        row(list, "Sara Ahmed").performClick()
        val chat: Intent = shadowOf(home).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component?.className)
        // The conversation id travels as a string extra.
        assertEquals("1", chat.getStringExtra("conversation_id"))
        assertEquals("direct", chat.getStringExtra("conversation_type"))
        assertEquals("Sara Ahmed", chat.getStringExtra("conversation_name"))
    }

    @Test
    fun profileShowsTheUsersFiguresAsTheAdminLastSetThem() {
        // The admin's token is kept for the salary change at the end, while the later cashier
        // login decides whose profile the screens show.
        val admin = backend.logIn("admin", "admin123")
        backend.logIn("ali", "ali123")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.findViewById<View>(R.id.profileHeader).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, intent.component?.className)
        // Each call builds a new ProfileActivity from the same intent, so each one loads the
        // profile afresh.
        fun shown() = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get().also {
            waitUntil("the profile") { it.text(R.id.profileName) == "Ali Khan" }
        }

        val profile = shown()
        assertEquals("cashier", profile.text(R.id.profileRole))
        assertEquals("Main Branch", profile.text(R.id.profileLocation))
        assertEquals("Rs. 80000.00", profile.text(R.id.profileMonthlySalary))
        assertEquals("Rs. 400.00", profile.text(R.id.profileHourlyRate))
        assertEquals("Rs. 800.00", profile.text(R.id.profileOvertimeRate))
        profile.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(profile.isFinishing)

        // employee_id 2 is the user whose profile is shown. The change goes straight to the
        // backend, bypassing any screen.
        backend.call("POST", "admin/action.php", """{"type":"set_salary","employee_id":2,"monthly_salary":85000}""", admin)
        assertEquals("Rs. 85000.00", shown().text(R.id.profileMonthlySalary))
    }

    @Test
    fun newChatFindsAColleagueAndReachesTheSameConversationTwice() {
        val sara = backend.logIn("sara", "sara123")
        // Marked online with that colleague's own token, so the colleague's row in the cashier's
        // picker carries the online indicator.
        backend.call("POST", "chat/status.php", """{"is_online":true}""", sara)
        backend.logIn("ali", "ali123")
        val homeScreen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = homeScreen.get()
        home.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_messages
        val conversations = home.findViewById<RecyclerView>(R.id.rvConversations)
        waitUntil("the conversations") { conversations.adapter?.itemCount == 2 }
        home.findViewById<View>(R.id.fabNewChat).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(NewChatActivity::class.java.name, intent.component?.className)

        // The picker runs twice from the same intent, and picking the same colleague both times
        // must give the same conversation id.
        val ids = (1..2).map {
            val picker = Robolectric.buildActivity(NewChatActivity::class.java, intent).setup().get()
            val list = picker.findViewById<RecyclerView>(R.id.rvEmployees)
            // Three of the four users are listed, the caller left out.
            waitUntil("everyone but the caller") { list.adapter?.itemCount == 3 }
            assertEquals(View.GONE, picker.findViewById<View>(R.id.progressBar).visibility)
            assertEquals(View.VISIBLE, row(list, "Sara Ahmed").findViewById<View>(R.id.onlineIndicator).visibility)
            assertEquals(View.GONE, row(list, "Admin User").findViewById<View>(R.id.onlineIndicator).visibility)
            // The case-insensitive role search leaves one row.
            picker.findViewById<EditText>(R.id.etSearch).setText("CHEF")
            waitUntil("the search") { list.adapter?.itemCount == 1 }
            row(list, "Bilal Raza").performClick()
            // The picker finishes itself after starting the chat.
            waitUntil("the chat") { picker.isFinishing }
            val chat = shadowOf(picker).nextStartedActivity
            assertEquals(ChatActivity::class.java.name, chat.component?.className)
            assertEquals("Bilal Raza", chat.getStringExtra("conversation_name"))
            assertEquals("direct", chat.getStringExtra("conversation_type"))
            chat.getStringExtra("conversation_id")
        }
        assertEquals(ids[0], ids[1])

        // Cycling the home through stop and restart reloads the conversation list, which now holds
        // the new chat as a third entry.
        homeScreen.pause().stop().restart().start().resume()
        waitUntil("the new conversation") { conversations.adapter?.itemCount == 3 }
        row(conversations, "Bilal Raza").performClick()
        assertEquals(ids[0], shadowOf(home).nextStartedActivity.getStringExtra("conversation_id"))
    }

    @Test
    fun refusedNewChatShowsTheErrorAndStays() {
        backend.logIn("ali", "ali123")
        val picker = Robolectric.buildActivity(NewChatActivity::class.java).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.rvEmployees)
        waitUntil("the colleagues") { list.adapter?.itemCount == 3 }
        // Sara takes over the device: her pick of herself from Ali's list is refused.
        backend.logIn("sara", "sara123")
        row(list, "Sara Ahmed").performClick()
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("You cannot start a chat with yourself", ShadowToast.getTextOfLatestToast())
        // No chat is started, and the picker stays open for another pick.
        assertNull(shadowOf(picker).nextStartedActivity)
        assertTrue(!picker.isFinishing)
        // Back is the only way the picker closes here.
        picker.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(picker.isFinishing)
    }
}
