/*
 * Tests the older phone-based login screens against the stub server: binding a phone from the
 * wallet, resetting a forgotten password, code login, sign-up, filling the profile and the bind
 * screen. Each test starts with an empty activity stack and ends logged out. account() seeds
 * server accounts, and enterPhone and submitCode drive the phone and code screens. Assertions read
 * toasts, UserInfoStore and the stub's SettingsRoutes and MineRoutes state.
 */
package com.welreno.user.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import app.user2.UserInfoStore
import app.util.ActivityStack
import app.user3.UserResponse
import com.google.gson.Gson
import com.welreno.user.R
import com.welreno.user.mine.AccountHistoryActivity
import com.welreno.user.ui.login.BindPhoneActivity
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
import org.robolectric.shadows.ShadowToast
import server.LoginRoutes
import server.MineRoutes
import server.SettingsRoutes
import server.StubServer
import start.AppDriver
import java.io.File

/** The older login screens: phone entry, code screen, code login, password login, phone binding, profile. */
@RunWith(AppTestRunner::class)
class OldLoginTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    /** A new process: no screens of an earlier test on the app's stack. */
    @Before
    fun noScreens() {
        // Finishes any activities left over, so the top screen is always the one this test
        // launched.
        ActivityStack.finishAll()
    }

    @After
    fun loggedOut() {
        UserInfoStore.saveUserInfo(null)
    }

    /** A new account on the server with the phone, or (no phone) signed in, the app holding its session cookie. */
    private fun account(uid: String, phone: String = "") {
        // The write is synchronized on the map itself.
        synchronized(SettingsRoutes.accounts) {
            // An account with a phone gets an empty token and has to log in. One without a phone
            // gets the token "t" + uid and is signed in below.
            SettingsRoutes.accounts[uid] = SettingsRoutes.Account(uid).apply { this.phone = phone; token = if (phone.isEmpty()) "t$uid" else "" }
        }
        // The app is given the same token as its session cookie and as the saved user's
        // accessToken, so the app and the server agree on the session.
        if (phone.isEmpty()) AppDriver.session("t$uid")
        if (phone.isEmpty()) UserInfoStore.saveUserInfo(Gson().fromJson("{uid: '$uid', accessToken: 't$uid', userInfo: {uid: '$uid'}}", UserResponse::class.java))
    }

    private fun type(driver: AppDriver, id: Int, text: String) = driver.top.findViewById<EditText>(id).setText(text)

    /** On the phone screen: the phone, "Next", and the code screen (or the code login) opened. */
    private fun enterPhone(driver: AppDriver, phone: String) {
        type(driver, R.id.detv_phone, phone)
        driver.click("Next")
        // Waits both to leave the phone screen and for the stub to issue a code, so the caller can
        // read it with lastCode.
        driver.waitFor { driver.top !is InputPhoneActivity && LoginRoutes.lastCode(phone) != null }
    }

    /** On the code screen: the code (and password), the submit button, and the server's answer. */
    private fun submitCode(driver: AppDriver, code: String, password: String = "") {
        // Cleared so that the wait below reacts only to a toast from this submit.
        ShadowToast.reset()
        type(driver, R.id.et_code, code)
        type(driver, R.id.et_password, password)
        driver.top.findViewById<android.view.View>(R.id.rcb_submit).performClick()
        // Returns on a toast (an error or a success message) or on leaving both code screens.
        driver.waitFor { ShadowToast.getLatestToast() != null || driver.top !is GetIdentifyingCodeActivity && driver.top !is SmsLoginActivity }
    }

    @Test
    fun theWalletAsksForAPhoneWhichIsBoundWithACode() {
        // No phone, so the user is signed in, and the wallet's withdraw button asks for a phone to
        // be bound.
        account("30001")
        val driver = AppDriver()
        driver.launch(AccountHistoryActivity::class.java)
        driver.waitFor { driver.frontDialog() == null }
        driver.click("提现")
        driver.click("果断绑定")
        assertTrue(driver.top is InputPhoneActivity)
        enterPhone(driver, "13712345601")
        submitCode(driver, LoginRoutes.lastCode("13712345601")!!)
        assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast())
        // The stub now holds the phone for 30001, and the app reports it as bound.
        assertEquals("13712345601", SettingsRoutes.accounts["30001"]!!.phone)
        assertTrue(UserInfoStore.isBindPhone())
    }

    @Test
    fun aForgottenPasswordIsSetWithACodeAndThenLogsIn() {
        account("30002", "13712345602")
        val driver = AppDriver()
        driver.launch(LoginActivity::class.java)
        // Opens the phone screen for the "forget" flow with this phone.
        InputPhoneActivity.start(driver.top, "forget", "13712345602", false)
        driver.settle()
        enterPhone(driver, "13712345602")
        // The new password "abc12345" is sent with the code. Afterwards the screen returns to
        // LoginActivity.
        submitCode(driver, LoginRoutes.lastCode("13712345602")!!, "abc12345")
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast())

        assertTrue(driver.top is LoginActivity)
        type(driver, R.id.detv_phone, "13712345602")
        // One character short of the new password: refused with "密码错误" and no dialog left open.
        // The full password then logs in as 30002.
        type(driver, R.id.detv_password, "abc1234")
        driver.click("Log in")
        driver.waitFor { ShadowToast.getTextOfLatestToast() == "密码错误" }
        assertNull(driver.frontDialog())
        type(driver, R.id.detv_password, "abc12345")
        driver.click("Log in")
        driver.waitFor { UserInfoStore.isLogin() }
        assertEquals("30002", UserInfoStore.getUserInfo()?.uid)
    }

    @Test
    fun aCodeLoginRefusesAWrongCodeAndTakesTheRightOne() {
        account("30003", "13712345603")
        val driver = AppDriver()
        driver.launch(LoginActivity::class.java)
        type(driver, R.id.detv_phone, "13712345603")
        driver.click("Log in with a code")
        enterPhone(driver, "13712345603")
        assertTrue(driver.top is SmsLoginActivity)
        val code = LoginRoutes.lastCode("13712345603")!!
        // A code that never equals the real one: 654321 if the real code is 123456, otherwise
        // 123456.
        submitCode(driver, if (code == "123456") "654321" else "123456")
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(UserInfoStore.isLogin())
        submitCode(driver, code)
        assertTrue(UserInfoStore.isLogin())
        // A successful code login leaves the code screen.
        assertFalse(driver.top is SmsLoginActivity)
    }

    @Test
    fun signingUpWithACodeLogsInWithTheNewPassword() {
        // No account() call, so the phone is new to the server, and sign-up creates the account.
        val driver = AppDriver()
        driver.launch(LoginActivity::class.java)
        driver.click("Sign up")
        enterPhone(driver, "13712345604")
        submitCode(driver, LoginRoutes.lastCode("13712345604")!!, "pass1234")
        driver.waitFor { UserInfoStore.isLogin() }
        assertEquals("13712345604", UserInfoStore.getUserInfo()?.userInfo?.phone)
    }

    @Test
    fun theProfileIsFilledForTheServer() {
        account("30004")
        val driver = AppDriver()
        driver.launch(LoginActivity::class.java)
        // The icon extra points at a file served by the stub.
        driver.top.startActivity(Intent(driver.top, FillInfoActivity::class.java).putExtra("icon", StubServer.start().url + "head.png"))
        driver.settle()
        driver.click("Done")
        // Done without a gender is refused first ("设置下性别哦").
        assertEquals("设置下性别哦", ShadowToast.getTextOfLatestToast())
        // The avatar picked from the album is uploaded at once.
        driver.top.findViewById<View>(R.id.sdv_head).performClick()
        driver.settle()
        // A small temporary file acts as the picked image. answerOutside replies RESULT_OK with
        // its URI to the picker the app opened.
        val picture = File.createTempFile("head", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        driver.answerOutside(Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The upload happens as soon as the picture is picked, before Done.
        driver.waitFor { MineRoutes.profile("30004")["head"] != null }
        val head = MineRoutes.profile("30004")["head"]
        driver.click("Sex")
        driver.click("女")
        type(driver, R.id.et_nick, "小明")
        driver.click("Done")
        driver.waitFor { driver.top !is FillInfoActivity }
        // The stub's profile holds exactly these three fields. Choosing "女" is stored as gender
        // "2".
        assertEquals(mapOf("gender" to "2", "nick_name" to "小明", "head" to head), MineRoutes.profile("30004"))
        assertEquals(head, UserInfoStore.getUserInfo()?.userInfo?.head)
    }

    @Test
    fun aPhoneIsBoundOnTheBindScreen() {
        account("30005")
        val driver = AppDriver()
        driver.launch(LoginActivity::class.java)
        BindPhoneActivity.start(driver.top, false, false)
        driver.settle()
        type(driver, R.id.et_phone_number, "13712345605")
        driver.click("Get code")
        // Waits for the stub to issue the code and for any dialog to close before typing it.
        driver.waitFor { LoginRoutes.lastCode("13712345605") != null && driver.frontDialog() == null }
        type(driver, R.id.et_code, LoginRoutes.lastCode("13712345605")!!)
        driver.click("Bind")
        driver.waitFor { driver.top !is BindPhoneActivity }
        assertEquals("13712345605", SettingsRoutes.accounts["30005"]!!.phone)
        // Both the stub's account and the app's saved user now hold the bound phone.
        assertEquals("13712345605", UserInfoStore.getUserInfo()?.userInfo?.phone)
    }
}
