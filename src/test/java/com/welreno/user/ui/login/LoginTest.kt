package com.welreno.user.ui.login

import android.widget.EditText
import android.widget.ImageView
import app.user2.FeatureFlags
import app.user2.UserInfoStore
import com.welreno.user.R
import com.welreno.user.ui.collect.CollectSexAndBirthActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.LoginRoutes
import server.StubServer
import start.AppDriver

@RunWith(RobolectricTestRunner::class)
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
        FeatureFlags.flagA = false
    }

    /** From the login screen to the code screen: the phone typed, the terms ticked, "Next". */
    private fun enterPhone(driver: AppDriver, phone: String) {
        driver.launch(RegisterAndLoginActivity::class.java)
        driver.top.findViewById<EditText>(R.id.et_phone_number).setText(phone)
        driver.top.findViewById<ImageView>(R.id.iv_select_protocol).performClick()
        driver.click("Next")
        driver.waitFor { driver.top is VerificationCodeActivity && LoginRoutes.lastCode(phone) != null }
    }

    private fun enterCode(driver: AppDriver, code: String) {
        driver.top.findViewById<EditText>(R.id.verify_code).setText(code)
        driver.waitFor { driver.top !is VerificationCodeActivity || ShadowToast.getLatestToast() != null }
    }

    @Test
    fun aPhoneAndItsCodeLogInAndTheFirstLoginCollectsTheProfile() {
        val driver = AppDriver()
        enterPhone(driver, "13912345678")
        enterCode(driver, LoginRoutes.lastCode("13912345678")!!)
        assertTrue(driver.top is CollectSexAndBirthActivity)
        assertTrue(UserInfoStore.isLogin())
        assertEquals("13912345678", UserInfoStore.getUserInfo()?.userInfo?.phone)
    }
}
