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
import start.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.LoginRoutes
import server.StubServer
import start.AppDriver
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
}
