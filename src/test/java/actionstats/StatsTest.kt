/*
 * Runs a full SMS login against StubServer and checks what the app reports on the way: the
 * tracking event for the Next tap, and a log upload that the server asked for. StubServer records
 * every request, and the assertions search those records instead of hooking into the app.
 */
package actionstats

import app.util.CacheKeys
import android.widget.EditText
import android.widget.ImageView
import app.user2.UserInfoStore
import com.welreno.user.R
import com.welreno.user.ui.login.RegisterAndLoginActivity
import com.welreno.user.ui.login.VerificationCodeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner
import server.LoginRoutes
import server.StatsRoutes
import server.StubServer
import start.AppDriver

@RunWith(AppTestRunner::class)
class StatsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    @After
    fun loggedOut() {
        // Clears the saved user so that the next test starts logged out.
        UserInfoStore.saveUserInfo(null)
    }

    @Test
    fun aLoginReportsItsEventsAndUploadsTheLogWhenTheServerAsks() {
        val server = StubServer.start()
        // Makes the stub ask the app for its logs, which leads to the api/uc/log upload checked at
        // the end.
        StatsRoutes.askForLogs = true
        val driver = AppDriver()
        driver.launch(RegisterAndLoginActivity::class.java)
        driver.top.findViewById<EditText>(R.id.et_phone_number).setText("13912345690")
        driver.top.findViewById<ImageView>(R.id.iv_select_protocol).performClick()
        driver.click("Next")
        // Waits until a code time is stored for the phone, that is, no longer "0", before reading
        // the sent code.
        driver.waitFor { CacheKeys.loadLoginCodeTime("13912345690") != "0" }
        driver.top.findViewById<EditText>(R.id.verify_code).setText(LoginRoutes.lastCode("13912345690"))
        driver.waitFor { driver.top !is VerificationCodeActivity }

        // The Next tap's tracking call is picked out by its position field among all the
        // writeMaiDianData posts.
        val next = server.calls.first { it.path.endsWith("maidian/writeMaiDianData") && it.json?.getString("position") == "other_method_next_click" }
        assertEquals("ydl_medical_login", next.json!!.getString("partId"))
        // Only an upload whose apiurl starts with "app" counts, and the upload's errorMsg must
        // contain the login line with a uid.
        driver.waitFor { server.calls.any { it.path == "api/uc/log" && it.params["apiurl"]!!.startsWith("app") } }
        val upload = server.calls.first { it.path == "api/uc/log" && it.params["apiurl"]!!.startsWith("app") }
        assertTrue(upload.params["errorMsg"]!!.contains("[Login] uid="))
    }
}
