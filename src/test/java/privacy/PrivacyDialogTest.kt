/*
 * Tests PrivacyDialog for a logged-in user who agreed to the terms on an earlier start. Each test
 * publishes a newer policy version through PrivacyRoutes, starts SplashActivity, waits for the
 * dialog and answers it. Before each test the consent flag and a user parsed from JSON are stored;
 * after it the user is cleared, so no login carries over into the next test.
 */
package privacy

import app.user2.UserInfoStore
import app.user3.UserResponse
import app.util.PrefsHelper
import com.google.gson.Gson
import com.welreno.user.ui.login.RegisterAndLoginActivity
import com.zenlevio.welreno.login.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner
import server.PrivacyRoutes
import server.StubServer
import start.AppDriver

@RunWith(AppTestRunner::class)
class PrivacyDialogTest {
    companion object {
        private const val UID = "30001"

        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    /** A user who agreed to the terms on the first start and logged in. */
    @Before
    fun loggedIn() {
        // This flag marks first-start consent, so the splash skips the consent screen that
        // StartTest shows otherwise.
        PrefsHelper.putTempString("hasAgreeSecret", "1")
        // Gson reads the single-quoted, unquoted-name JSON leniently; only the uid and a token are
        // set.
        UserInfoStore.saveUserInfo(Gson().fromJson("{uid: '$UID', accessToken: 't', userInfo: {uid: '$UID'}}", UserResponse::class.java))
    }

    @After
    fun loggedOut() {
        UserInfoStore.saveUserInfo(null)
    }

    /** Publishes a newer policy dated [version] on the server and starts the app. */
    private fun startWithTheDialog(driver: AppDriver, version: String): PrivacyDialog {
        PrivacyRoutes.publish("Our updated privacy policy.", version)
        driver.launch(SplashActivity::class.java)
        // The dialog appears only after the app has fetched the policy, so the test waits for it
        // before checking the text it shows.
        driver.waitFor { driver.frontDialog() is PrivacyDialog }
        assertTrue(driver.texts().contains(version))
        assertTrue(driver.texts().contains("Our updated privacy policy."))
        return driver.frontDialog() as PrivacyDialog
    }

    @Test
    fun aNewerPolicyIsAskedOnceAndAgreeingIsRecorded() {
        val driver = AppDriver()
        startWithTheDialog(driver, "2024-06-01")
        driver.click("Agree")
        // The agreement reaches the server in the background, so the test waits both for the
        // server's record and for the dialog to close.
        driver.waitFor { PrivacyRoutes.agreedVersion(UID) == "2024-06-01" && driver.frontDialog() == null }
        assertNull(driver.frontDialog())
        assertEquals("2024-06-01", PrivacyRoutes.agreedVersion(UID))

        driver.restart(SplashActivity::class.java)
        // The test waits the full two seconds, long enough for any check of the policy to answer,
        // before asserting that no dialog came.
        driver.waitFor(2000)
        assertNull(driver.frontDialog())
    }

    @Test
    fun refusingLogsOutAndOpensTheLogin() {
        val driver = AppDriver()
        startWithTheDialog(driver, "2024-07-01")
        driver.click("Disagree and log out")
        assertTrue(driver.top is RegisterAndLoginActivity)
        assertFalse(UserInfoStore.isLogin())
        // Refusing records nothing on the server, so the stored version must differ from the one
        // just published.
        assertTrue(PrivacyRoutes.agreedVersion(UID) != "2024-07-01")
    }
}
