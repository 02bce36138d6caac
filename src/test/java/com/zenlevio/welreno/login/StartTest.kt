/*
 * Covers the consent step that SplashActivity shows on a first start. Agreeing goes on to
 * MainActivity, and a restart then skips the consent, because AppDriver.restart keeps stored
 * settings. Disagreeing opens a notice, from which the user can either exit the app or agree.
 * StubServer is started once for the class.
 */
package com.zenlevio.welreno.login

import com.welreno.user.ui.login.SecretActivity
import com.zenlevio.welreno.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner
import server.StubServer
import start.AppDriver

@RunWith(AppTestRunner::class)
class StartTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    @Test
    fun firstStartAsksForConsentAndALaterStartSkipsIt() {
        val driver = AppDriver()
        // On a first start the launch settles on SecretActivity, not on the main screen.
        assertTrue(driver.launch(SplashActivity::class.java) is SecretActivity)
        assertTrue(driver.click("Agree") is MainActivity)
        // restart destroys every activity but keeps stored settings, so the consent recorded by
        // "Agree" still holds.
        assertTrue(driver.restart(SplashActivity::class.java) is MainActivity)
    }

    @Test
    fun refusingAndConfirmingEndsTheApp() {
        val driver = AppDriver()
        driver.launch(SplashActivity::class.java)
        driver.click("Disagree")
        // AppDriver's exit trap turns System.exit into AppExited. A click that does not exit
        // leaves null, which then fails the check for status 0.
        val exit = try {
            driver.click("Disagree and exit")
            null
        } catch (e: AppDriver.AppExited) {
            e
        }
        assertEquals(0, exit?.status)
    }

    @Test
    fun refusingThenAgreeingInTheNoticeGoesOn() {
        val driver = AppDriver()
        driver.launch(SplashActivity::class.java)
        driver.click("Disagree")
        assertTrue(driver.click("Agree and continue") is MainActivity)
    }
}
