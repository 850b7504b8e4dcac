/*
 * Logs in through the real login form against a running server and prints what the home screen and
 * its conversation list show. It points both the API and the realtime URLs at that server, fills
 * and clicks the login form, then waits for either a finished login or a toast. On success it
 * rebuilds the home screen from the intent that login started, switches to the messages tab, lays
 * out the list by hand and prints one line per row.
 */
package pk.calrivia.team

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.database.FirebaseDatabase
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pk.calrivia.team.network.ApiConfig
import pk.calrivia.team.ui.login.LoginActivity
import pk.calrivia.team.ui.main.MainActivity

/**
 * How the app is started here, with Robolectric as its host (not part of `mvn test`): with the
 * backend stand-in running, `mvn -B -q test -Dtest=AppStart` starts the launcher against
 * http://127.0.0.1:8080/ (or -Dcalrivia.server=...), logs in as -Dcalrivia.user/-Dcalrivia.password
 * (default ali/ali123) and prints what the home shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        // The server value must end with a slash, since both URLs below are built by plain
        // concatenation.
        val server = System.getProperty("calrivia.server", "http://127.0.0.1:8080/")
        // Both properties are set before any screen is built, so they are in place for the screens
        // created below.
        System.setProperty(ApiConfig.URL_PROPERTY, server + "new_backend/api/")
        System.setProperty(FirebaseDatabase.URL_PROPERTY, server + "realtime/")

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username).setText(System.getProperty("calrivia.user", "ali"))
        login.findViewById<EditText>(R.id.password).setText(System.getProperty("calrivia.password", "ali123"))
        login.findViewById<Button>(R.id.loginButton).performClick()
        // Success shows as the login screen finishing; a refusal or a network error shows as a
        // toast. Either one ends the wait.
        waitUntil("the login") { login.isFinishing || ShadowToast.getTextOfLatestToast() != null }
        // A toast with no finish counts as refused, and that toast's text is printed as the
        // reason.
        if (!login.isFinishing) {
            println("Login refused: ${ShadowToast.getTextOfLatestToast()}")
            return
        }

        // nextStartedActivity is the intent login launched, so the home screen gets the same
        // extras it would on a device.
        val home = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        println("Home: " + home.findViewById<TextView>(R.id.welcomeText).text + " (" + home.findViewById<TextView>(R.id.roleText).text + ")")
        // The admin card is listed only when its view is VISIBLE, which is how the screen reflects
        // the user's role.
        println("Cards: My Payroll" + if (home.findViewById<View>(R.id.adminCard).visibility == View.VISIBLE) ", Admin Dashboard" else "")
        // Selecting the messages item switches the home screen to the page that holds
        // rvConversations.
        home.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_messages
        val list = home.findViewById<RecyclerView>(R.id.rvConversations)
        // The list gets its adapter once conversations load; a toast instead ends the wait on
        // failure.
        waitUntil("the conversations") { list.adapter != null || ShadowToast.getTextOfLatestToast() != null }
        // Robolectric does not lay out views by itself, so the RecyclerView has no child rows
        // until it is measured and laid out. measure(0, 0) is an UNSPECIFIED spec, and 1080x4000
        // pixels bounds which rows get created and printed.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        println("Messages:")
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            val unread = row.findViewById<TextView>(R.id.tvUnreadCount)
            // The unread count is printed only when the badge is visible; a hidden badge means
            // nothing is unread.
            println("  " + row.findViewById<TextView>(R.id.tvName).text + ": " + row.findViewById<TextView>(R.id.tvLastMessage).text +
                if (row.findViewById<View>(R.id.badgeContainer).visibility == View.VISIBLE) " (${unread.text} unread)" else "")
        }
    }
}
