package com.zenlevio.welreno.home

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.ImageView
import app.user2.UserInfoStore
import app.util.ClickGuard
import com.welreno.medical.archives.MedicalArchivesListActivity
import com.welreno.user.R
import com.welreno.user.mine.AccountSettingActivity
import com.welreno.user.mine.AccountUnRegisterActivity
import com.welreno.user.mine.NotificationsSettingActivity
import com.welreno.user.mine.PwdCheckActivity
import com.welreno.user.ui.collect.CollectSexAndBirthActivity
import com.welreno.user.ui.login.RegisterAndLoginActivity
import com.welreno.user.ui.login.VerificationCodeActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.LoginRoutes
import server.StubServer
import start.AppDriver
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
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
        ClickGuard::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(null, 0L)
    }

    @After
    fun loggedOut() {
        UserInfoStore.saveUserInfo(null)
    }

    private fun meTab(): AppDriver = AppDriver().apply {
        launch(MainActivity::class.java)
        click("Me")
    }

    /** Taps as a person does, a second after the last tap: the tab's entries drop taps that come sooner. */
    private fun AppDriver.tap(text: String): Activity {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return click(text)
    }

    /** Logs in from the tab's "Log in" with the phone's SMS code; a first login's profile page is closed. */
    private fun logIn(driver: AppDriver, phone: String) {
        driver.tap("Log in")
        driver.top.findViewById<EditText>(R.id.et_phone_number).setText(phone)
        driver.top.findViewById<ImageView>(R.id.iv_select_protocol).performClick()
        driver.tap("Next")
        driver.waitFor { driver.top is VerificationCodeActivity && LoginRoutes.lastCode(phone) != null }
        driver.top.findViewById<EditText>(R.id.verify_code).setText(LoginRoutes.lastCode(phone))
        driver.waitFor { driver.top !is VerificationCodeActivity }
        if (driver.top is CollectSexAndBirthActivity) back(driver)
    }

    private fun back(driver: AppDriver): Activity {
        driver.top.finish()
        return driver.settle()
    }

    @Test
    fun loggedOutTheHeaderOffersLoginAndEveryEntryOpensTheLoginScreen() {
        val driver = meTab()
        assertTrue(driver.texts().containsAll(listOf("[Log in]", "[Log in to see your consultations]", "Patients", "Settings")))
        for (entry in listOf("My doctors", "Consultations", "Medicines", "Shipping addresses", "Patients", "Settings")) {
            assertTrue(entry, driver.tap(entry) is RegisterAndLoginActivity)
            back(driver)
        }
    }

    @Test
    fun afterLoginTheTabShowsTheAccountItsPagesAndItsPatients() {
        val driver = meTab()
        logIn(driver, "13700000001")
        assertTrue(driver.top is MainActivity)
        val name = UserInfoStore.getUserInfo()?.userInfo?.nick_name
        assertTrue(driver.texts().toString(), !name.isNullOrBlank() && driver.texts().contains(name))
        assertFalse(driver.texts().contains("[Log in]"))


        driver.tap("Patients")
        driver.waitFor { driver.texts().contains("Alex Morgan") }
        assertTrue(driver.top is MedicalArchivesListActivity)
        driver.tap("添加就诊人")
        driver.tap("同意")
        driver.top.findViewById<EditText>(com.welreno.im.R.id.et_name).setText("Robin Lee")
        driver.top.findViewById<EditText>(com.welreno.im.R.id.et_idcard).setText("110101198805120021")
        driver.tap("已婚")
        driver.tap("配偶")
        driver.tap("保存")
        driver.waitFor { driver.top is MedicalArchivesListActivity && driver.texts().contains("Robin Lee") }
        assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("Alex Morgan", "Robin Lee")))
    }

    @Test
    fun settingsOpensFromTheTabAndEachEntryLeadsWhereTheCodeSays() {
        val driver = meTab()
        logIn(driver, "13700000002")
        assertTrue(driver.tap("Settings") is AccountSettingActivity)
        assertTrue(driver.tap("手机号") is PwdCheckActivity)
        back(driver)
        assertTrue(driver.tap("登录密码") is VerificationCodeActivity)
        back(driver)
        assertTrue(driver.tap("消息通知") is NotificationsSettingActivity)
        back(driver)
        assertTrue(driver.tap("注销账号") is AccountUnRegisterActivity)
        back(driver)

        assertTrue(driver.tap("退出登录") is MainActivity)
        assertFalse(UserInfoStore.isLogin())
        assertTrue(driver.texts().contains("[Log in]"))
    }
}
