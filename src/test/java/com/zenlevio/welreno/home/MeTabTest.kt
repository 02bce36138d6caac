/*
 * Tests the Me tab both logged out and logged in. Each test opens the tab through meTab, may log
 * in with an SMS code through logIn, and then taps entries one second apart so that ClickGuard
 * does not drop them. logIn registers the account with SettingsRoutes and reads the sent code from
 * LoginRoutes. Static state is reset around each test: ClickGuard's last tap before it, and the
 * account's token and the stored user after it, so that every test starts logged out.
 */
package com.zenlevio.welreno.home

import app.util.CacheKeys
import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import app.user2.UserInfoStore
import app.util.ClickGuard
import com.obtenia.webview.NewH5Activity
import com.welreno.medical.archives.MedicalArchivesListActivity
import com.welreno.user.R
import com.welreno.user.mine.AccountSettingActivity
import com.welreno.user.mine.AccountUnRegisterActivity
import com.welreno.user.mine.NotificationsSettingActivity
import com.welreno.user.mine.PwdCheckActivity
import com.welreno.user.ui.login.RegisterAndLoginActivity
import com.welreno.user.ui.login.VerificationCodeActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.LoginRoutes
import server.SettingsRoutes
import server.StubServer
import start.AppDriver
import java.net.URL
import java.time.Duration

@RunWith(AppTestRunner::class)
// A tall screen, so every entry of the tab is laid out.
@Config(qualifiers = "w360dp-h1600dp")
class MeTabTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    /** As in a new process: ClickGuard's last tap is from an earlier test, whose clock ran on the same readings. */
    @Before
    fun noEarlierTap() {
        // The field is static, which setLong(null, ...) requires. Setting it to 0 puts the last
        // tap far before any reading of the new test's clock.
        ClickGuard::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(null, 0L)
    }

    /** The account that the test logged in with, whose session ends on the stand-in too (its cookie stays in the app). */
    private var account: SettingsRoutes.Account? = null

    @After
    fun loggedOut() {
        // This stays null when the test never logged in, and then nothing changes.
        account?.token = ""
        // Clearing the stored user makes UserInfoStore report logged out in the next test.
        UserInfoStore.saveUserInfo(null)
    }

    private fun meTab(): AppDriver = AppDriver().apply {
        launch(MainActivity::class.java)
        click("Me")
    }

    /** Taps as a person does, a second after the last tap: the tab's entries drop taps that come sooner. */
    private fun AppDriver.tap(text: String): Activity {
        // idleFor runs the main looper's due tasks while it moves the clock on by one second, so
        // the tap lands a second after the previous step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return click(text)
    }

    private fun back(driver: AppDriver): Activity {
        // This finishes the front activity directly instead of pressing the back key; settle then
        // closes it and brings the screen below to the front.
        driver.top.finish()
        return driver.settle()
    }

    /**
     * Logs in from the tab's "Log in" with the phone's SMS code, as an account that has logged in before (a first login
     * goes on to the profile collection); a code login starts the main screen anew, where the tab is opened again.
     */
    private fun logIn(driver: AppDriver, phone: String) {
        // The uid is built from the phone's last four digits, so "13700070001" gives "370001" and
        // each phone gets its own account.
        val uid = "37" + phone.takeLast(4)
        account = SettingsRoutes.Account(uid).apply { this.phone = phone; logins = 1 }
        // The write takes the map's own monitor, which every other user of SettingsRoutes.accounts
        // must take as well.
        synchronized(SettingsRoutes.accounts) { SettingsRoutes.accounts[uid] = account!! }
        driver.tap("Log in")
        driver.top.findViewById<EditText>(R.id.et_phone_number).setText(phone)
        // The protocol box must be ticked, or "Next" does not go on.
        driver.top.findViewById<ImageView>(R.id.iv_select_protocol).performClick()
        driver.tap("Next")
        // The stored code time leaves "0" once the code request has been answered; only then does
        // LoginRoutes hold a code for this phone.
        driver.waitFor { driver.top is VerificationCodeActivity && CacheKeys.loadLoginCodeTime(phone) != "0" }
        // No tap follows: entering the code by itself leads on to MainActivity, which the wait
        // below expects.
        driver.top.findViewById<EditText>(R.id.verify_code).setText(LoginRoutes.lastCode(phone))
        driver.waitFor { driver.top is MainActivity }
        driver.tap("Me")
    }

    /** The text of the stand-in page that the web screen in front loaded. */
    private fun page(driver: AppDriver): String =
        URL(shadowOf((driver.top as NewH5Activity).webView.view as WebView).lastLoadedUrl).readText()

    @Test
    fun loggedOutTheHeaderOffersLoginAndEveryEntryOpensTheLoginScreen() {
        val driver = meTab()
        // Texts in brackets are the ones that take clicks, as AppDriver.texts marks them.
        assertTrue(driver.texts().containsAll(listOf("[Log in]", "[Log in to see your consultations]", "Patients", "Settings")))
        // Each entry must open the login screen; back returns to the tab so that the next entry
        // can be found by its text.
        for (entry in listOf("My doctors", "Consultations", "Medicines", "Shipping addresses", "Patients", "Settings")) {
            assertTrue(entry, driver.tap(entry) is RegisterAndLoginActivity)
            back(driver)
        }
    }

    @Test
    fun loggedInTheTabShowsTheAccountAndItsEntriesOpenItsPagesAndPatients() {
        val driver = meTab()
        logIn(driver, "13700070001")
        assertTrue(driver.texts().toString(), driver.texts().contains("User 0001") && !driver.texts().contains("[Log in]"))
        // Each entry is paired with the h1 title of the page that the server serves for it, and
        // the title is checked in the raw HTML.
        for ((entry, title) in listOf("My doctors" to "My doctors", "Consultations" to "我的订单", "Medicines" to "My medicines", "Shipping addresses" to "Addresses")) {
            driver.tap(entry)
            assertTrue(entry, page(driver).contains("<h1>$title</h1>"))
            back(driver)
        }
        driver.tap("Patients")
        // The patient list loads from the server, so the test waits for a known name before
        // checking the screen.
        driver.waitFor { driver.texts().contains("Alex Morgan") }
        assertTrue(driver.top is MedicalArchivesListActivity)
    }

    @Test
    fun settingsOpensFromTheTabAndEachEntryLeadsWhereTheCodeSays() {
        val driver = meTab()
        logIn(driver, "13700070002")
        assertTrue(driver.tap("Settings") is AccountSettingActivity)
        // The screen asks the server whether the account has a password, under a progress dialog.
        driver.waitFor { driver.frontDialog() == null }
        // Each entry text is paired with the activity it must start. The check compares the exact
        // class, so a subclass would fail it.
        for ((entry, screen) in listOf("手机号" to PwdCheckActivity::class.java, "登录密码" to VerificationCodeActivity::class.java,
                "消息通知" to NotificationsSettingActivity::class.java, "注销账号" to AccountUnRegisterActivity::class.java)) {
            assertEquals(entry, screen, driver.tap(entry).javaClass)
            back(driver)
        }
        // Binding WeChat needs the WeChat app, which this phone lacks: the SDK says so and the dialog closes.
        driver.tap("微信")
        // The test checks the exact toast text that the SDK shows, and that no dialog is left
        // showing.
        assertEquals("没有安装应用", ShadowToast.getTextOfLatestToast())
        assertNull(driver.frontDialog())
        driver.tap("黑名单")
        assertTrue(page(driver).contains("<h1>Blacklist</h1>"))
        back(driver)
        driver.tap("退出登录")
        // Logging out clears the stored login and returns to MainActivity, whose tab header offers
        // "Log in" again.
        assertFalse(UserInfoStore.isLogin())
        assertTrue(driver.top is MainActivity && driver.texts().contains("[Log in]"))
    }
}
