/*
 * Drives logging in by code and by password against LoginRoutes and SettingsRoutes: a first login
 * that collects sex and focus for the server, log-out and a second login, a password set by code,
 * refused phones and codes, the password rule, and the phone login when one-key login fails.
 * enterPhone, enterCode and logInWithCode chain the login screens. Codes are read back with
 * LoginRoutes.lastCode, the last code sent to that phone. Each test has its own phone number, so
 * whether a login is a first one depends only on that test's steps.
 */
package com.welreno.user.ui.login

import android.widget.EditText
import android.widget.ImageView
import android.widget.ToggleButton
import app.onekeylogin.OneKeyLoginManager
import app.user2.FeatureFlags
import app.user2.UserInfoStore
import app.util.CacheKeys
import app.util.PrefsHelper
import com.netease.nimlib.NimCore
import com.obtenia.webview.NewH5Activity
import com.welreno.user.R
import com.welreno.user.mine.AccountSettingActivity
import com.welreno.user.mine.PersionalizeSettingActivity
import com.welreno.user.ui.collect.CollectFocusActivity
import com.welreno.user.ui.collect.CollectSexAndBirthActivity
import com.zenlevio.welreno.home.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner
import org.robolectric.shadows.ShadowToast
import server.LoginRoutes
import server.SettingsRoutes
import server.StubServer
import start.AppDriver

@RunWith(AppTestRunner::class)
class LoginTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    @After
    fun loggedOut() {
        UserInfoStore.saveUserInfo(null)
        // AppDriver's constructor also resets this flag. Resetting it here leaves no trace for the
        // next test class.
        FeatureFlags.flagA = false
    }

    /** On the login screen: the phone typed, the terms ticked, "Next". */
    private fun enterPhone(driver: AppDriver, phone: String) {
        driver.top.findViewById<EditText>(R.id.et_phone_number).setText(phone)
        // Ticks the terms box, without which "Next" goes no further.
        driver.top.findViewById<ImageView>(R.id.iv_select_protocol).performClick()
        driver.click("Next")
        // Waits until the login screen is left. When the phone is refused, the screen stays and
        // this waits the full 10 s.
        driver.waitFor { driver.top !is RegisterAndLoginActivity }
    }

    /** Types the code into the code screen and waits for the answer. */
    private fun enterCode(driver: AppDriver, code: String) {
        // Cleared so that a toast from an earlier step does not end the wait below.
        ShadowToast.reset()
        driver.top.findViewById<EditText>(R.id.verify_code).setText(code)
        // Typing the code alone submits it. The wait ends when the screen is left or a toast
        // appears, and waits 10 s when neither happens.
        driver.waitFor { driver.top !is VerificationCodeActivity || ShadowToast.getLatestToast() != null }
    }

    private fun logInWithCode(driver: AppDriver, phone: String) {
        driver.launch(RegisterAndLoginActivity::class.java)
        enterPhone(driver, phone)
        // The code is typed once the app has the code request's answer (it stores when the code was sent).
        driver.waitFor { CacheKeys.loadLoginCodeTime(phone) != "0" }
        // !! throws if the server sent no code to this phone.
        enterCode(driver, LoginRoutes.lastCode(phone)!!)
    }

    @Test
    fun aFirstCodeLoginCollectsTheProfileForTheServer() {
        val driver = AppDriver()
        logInWithCode(driver, "13912345601")
        assertTrue(UserInfoStore.isLogin())
        assertEquals("13912345601", UserInfoStore.getUserInfo()?.userInfo?.phone)
        assertTrue(driver.top is CollectSexAndBirthActivity)
        // Asked whether to leave, "取消" stays on the page.
        fun exitAndCancel() {
            driver.click("Exit")
            driver.click("取消")
            driver.waitFor(1000)
        }
        exitAndCancel()
        assertTrue(driver.top is CollectSexAndBirthActivity)
        driver.click("Male")
        driver.click("Next")
        driver.waitFor { driver.top is CollectFocusActivity && driver.texts().contains("Sleep") }
        exitAndCancel()
        assertTrue(driver.top is CollectFocusActivity)
        driver.click("Sleep")
        driver.click("Done")
        // Up to 5 s for the profile to be sent and the web screen to open.
        driver.waitFor(5000) { driver.top is NewH5Activity }
        val profile = SettingsRoutes.byPhone("13912345601")!!.profile
        // "gener" is the server's key as it stands. Male is stored as "男" and Sleep as "1".
        assertEquals("男", profile["gener"])
        assertEquals("1", profile["consultAttention"])
    }

    @Test
    fun logOutEndsTheSessionAndTheNextLoginSkipsTheProfile() {
        val driver = AppDriver()
        logInWithCode(driver, "13912345602")
        driver.launch(AccountSettingActivity::class.java)
        driver.waitFor { driver.frontDialog() == null }
        driver.click("退出登录")
        // Checked right after the click: the local log-out does not wait for the server.
        assertFalse(UserInfoStore.isLogin())
        assertFalse(driver.top is AccountSettingActivity)
        // The server's answer to the log-out clears the session again, the IM login with it: wait for it before the next login.
        driver.waitFor { NimCore.account() == null }

        logInWithCode(driver, "13912345602")
        assertTrue(UserInfoStore.isLogin())
        // The phone already has its profile, so this login goes straight to MainActivity instead
        // of the profile pages.
        assertTrue(driver.top.toString(), driver.top is MainActivity)
    }

    @Test
    fun aPasswordSetWithACodeLogsInLater() {
        val driver = AppDriver()
        logInWithCode(driver, "13912345603")
        driver.launch(AccountSettingActivity::class.java)
        driver.waitFor { driver.frontDialog() == null }
        driver.click("登录密码")
        // Waits for both the code screen and the server's record of the sent code.
        driver.waitFor { driver.top is VerificationCodeActivity && LoginRoutes.lastCode("13912345603") != null }
        enterCode(driver, LoginRoutes.lastCode("13912345603")!!)
        assertTrue(driver.top is InputPassWordActivity)
        driver.top.findViewById<EditText>(R.id.et_input_password).setText("abc123")
        driver.click("完成")
        driver.waitFor { driver.top is AccountSettingActivity }
        // The server now holds a password for the phone.
        assertTrue(SettingsRoutes.byPhone("13912345603")!!.passwd.isNotEmpty())
        driver.click("退出登录")

        driver.launch(RegisterAndLoginActivity::class.java)
        enterPhone(driver, "13912345603")
        // A phone that has a password gets the password screen instead of a code.
        assertTrue(driver.top is InputPassWordActivity)
        driver.top.findViewById<EditText>(R.id.et_input_password).setText("abc123")
        driver.click("Log in")
        driver.waitFor { UserInfoStore.isLogin() }
        assertEquals("13912345603", UserInfoStore.getUserInfo()?.userInfo?.phone)
    }

    @Test
    fun aBadPhoneShortCodeWrongCodeOrExpiredCodeIsRefused() {
        val driver = AppDriver()
        driver.launch(RegisterAndLoginActivity::class.java)
        // Five digits are refused: the screen stays, and enterPhone waits its full 10 s.
        enterPhone(driver, "12345")
        assertTrue(driver.top is RegisterAndLoginActivity)
        assertEquals("不是正确的手机号", ShadowToast.getTextOfLatestToast())

        driver.top.findViewById<EditText>(R.id.et_phone_number).setText("13912345604")
        // The terms box is still ticked from the attempt above, so only the phone changes.
        driver.click("Next")
        driver.waitFor { driver.top is VerificationCodeActivity && LoginRoutes.lastCode("13912345604") != null }
        val code = LoginRoutes.lastCode("13912345604")!!
        // Five of the six characters: nothing is submitted, and no toast appears.
        enterCode(driver, code.take(5))
        assertTrue(driver.top is VerificationCodeActivity)
        // A code that is surely wrong: "654321" when the real one happens to be "123456".
        enterCode(driver, if (code == "123456") "654321" else "123456")
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        // Makes the real code expired, so sending it again gets the expiry toast.
        LoginRoutes.expireCode("13912345604")
        enterCode(driver, code)
        assertEquals("验证码已过期，请重新获取", ShadowToast.getTextOfLatestToast())
        assertTrue(driver.top is VerificationCodeActivity)
        assertFalse(UserInfoStore.isLogin())
    }

    @Test
    fun aNewPasswordNeedsSixToSixteenLettersAndDigits() {
        val driver = AppDriver()
        driver.launch(RegisterAndLoginActivity::class.java)
        // Opens the password screen in reset mode with a code directly, then settle takes the
        // activity the app started.
        InputPassWordActivity.startWithMsgCode(driver.top, "13912345605", "0086", InputPassWordActivity.statusCodeResetPassword, "000000")
        driver.settle()
        // Letters only, digits only, four characters, and a symbol: each breaks the 6–16
        // letters-and-digits rule.
        for (password in listOf("abcdef", "123456", "ab12", "abc12!")) {
            driver.top.findViewById<EditText>(R.id.et_input_password).setText(password)
            driver.top.findViewById<android.view.View>(R.id.login_password).performClick()
            // The password is the assertion's message, naming the case that failed.
            assertEquals(password, "请输入6-16位数字和字母组合密码", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun withoutOneKeyLoginALoggedOutUserGetsThePhoneLogin() {
        val driver = AppDriver()
        driver.launch(MainActivity::class.java)
        // One-key login is not available here, so tryLogin returns false and the app falls back to
        // the phone login screen.
        assertFalse(OneKeyLoginManager.tryLogin(driver.top, true))
        assertTrue(driver.settle() is RegisterAndLoginActivity)
        driver.click("Settings")
        driver.click("Personalised recommendations")
        val switch = driver.top.findViewById<ToggleButton>(R.id.tb_check)
        assertTrue(switch.isChecked)
        switch.performClick()
        // Turning the default-on switch off stores "1" under "persionalize".
        assertEquals("1", PrefsHelper.getTempString("persionalize"))
    }
}
