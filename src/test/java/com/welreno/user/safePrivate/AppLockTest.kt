/*
 * Tests the app lock. A gesture pattern is drawn on the 3×3 pad, saved, and then asked for on the
 * next cold start from the splash screen. The fingerprint check is driven through Robolectric's
 * fingerprint manager shadow. @Before sets the agreement flag and saves default settings and a
 * logged-in user, and @After clears the user and settings. draw() turns pad numbers into touch
 * events and settles the UI after each path.
 */
package com.welreno.user.safePrivate

import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import app.user2.UserInfoStore
import app.user3.UserResponse
import app.user3.UserSettings
import app.util.PrefsHelper
import com.google.gson.Gson
import com.obtenia.ydlcommon.view.shoushi.Lock9View
import com.welreno.user.R
import com.zenlevio.welreno.home.MainActivity
import com.zenlevio.welreno.login.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowToast
import server.StubServer
import start.AppDriver

@RunWith(AppTestRunner::class)
class AppLockTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    @Before
    fun loggedIn() {
        // Stored before any screen starts. Together with the saved user, it is the state the
        // splash screen reads in these tests.
        PrefsHelper.putTempString("hasAgreeSecret", "1")
        UserInfoStore.saveUserSetting(UserSettings())
        UserInfoStore.saveUserInfo(Gson().fromJson("{uid: '10001', accessToken: 't', userInfo: {uid: '10001'}}", UserResponse::class.java))
    }

    @After
    fun loggedOut() {
        UserInfoStore.saveUserInfo(null)
        // Both stores are reset so a later test does not inherit this user or these settings.
        UserInfoStore.saveUserSetting(null)
    }

    /** Draws a path through the pad's points (1 to 9, row by row). */
    private fun draw(driver: AppDriver, vararg points: Int) {
        val pad = driver.top.findViewById<Lock9View>(R.id.lock9View)
        // The cell is a third of the shorter side, so the grid is square and anchored at the top
        // left. Example: point 6 is column (6−1)%3 = 2 and row (6−1)/3 = 1, so it is touched at
        // 2.5 cells across and 1.5 cells down.
        val cell = minOf(pad.width, pad.height) / 3f
        points.forEachIndexed { i, p ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            val t = SystemClock.uptimeMillis()
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, cell * ((p - 1) % 3) + cell / 2, cell * ((p - 1) / 3) + cell / 2, 0))
        }
        val t = SystemClock.uptimeMillis()
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0f, 0f, 0))
        // Lets the pad's result (toast, tip text or screen change) happen before the caller
        // asserts.
        driver.settle()
    }

    @Test
    fun aGestureThatWasSetIsAskedOnTheNextStartAndAWrongOneIsRefused() {
        val driver = AppDriver()
        driver.launch(SetHandUnLockActivity::class.java)
        draw(driver, 1, 2, 3)
        assertEquals("不能少于4个连接点", ShadowToast.getTextOfLatestToast())
        // The first full drawing, 1-2-3-6, followed by a different one (1-2-3-5), which is
        // refused.
        draw(driver, 1, 2, 3, 6)
        draw(driver, 1, 2, 3, 5)
        assertTrue(driver.texts().contains("与上次输入不一致，请重新绘制"))
        // Matches the first drawing, so the refused one did not discard it. The pattern is stored
        // as the string "1236".
        draw(driver, 1, 2, 3, 6)
        assertEquals("1236", FingerPrintUtil.getInstance().getGesturePassword())

        // A fresh start from the splash screen now stops at the gesture check.
        driver.restart(SplashActivity::class.java)
        assertTrue(driver.top is HandUnlockCheckActivity)
        draw(driver, 1, 4, 7, 8)
        // One wrong drawing leaves four attempts.
        assertEquals("手势错误，剩余尝试机会4次", driver.top.findViewById<TextView>(R.id.text_tip).text.toString())
        draw(driver, 1, 2, 3, 6)
        assertTrue(driver.top is MainActivity)
    }

    @Test
    fun theFingerprintCheckPassesOrFailsAsTheSensorAnswers() {
        // Enables fingerprint in the app and fakes a device that reports the feature, has the
        // hardware and holds one enrolled fingerprint.
        FingerPrintUtil.getInstance().setFingerPrintEnabled(true)
        val device = FingerPrintUtil.getInstance().context
        shadowOf(device.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        val sensor: ShadowFingerprintManager = Shadow.extract(device.getSystemService(FingerprintManager::class.java))
        sensor.setIsHardwareDetected(true)
        sensor.setDefaultFingerprints(1)

        val driver = AppDriver()
        driver.launch(SplashActivity::class.java)
        assertTrue(driver.top is FingerPrintCheckActivity)
        // A failed read keeps the check open and shows the retry message. A successful one moves
        // on to MainActivity.
        sensor.authenticationFails()
        driver.settle()
        assertTrue(driver.texts().contains(FingerPrintUtil.retryMessage))
        sensor.authenticationSucceeds()
        driver.settle()
        assertTrue(driver.top is MainActivity)
    }
}
