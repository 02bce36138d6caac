/*
 * Tests MedicalPayActivity for a new consultation order. payScreen creates the order through
 * ConsultRepository's calls to StubServer and opens the pay screen above MainActivity.
 * weChatAnswers plays the return from WeChat Pay by sending a PayResp through the WeChat SDK's
 * MMessageActV2 to the app's WXPayEntryActivity. The tests check the toasts, the screen that
 * follows a success for each bizType, and the prompt to stay when leaving, until the time to pay
 * runs out.
 */
package com.zenlevio.ydl.medical.pay

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.zenlevio.welreno.R
import com.zenlevio.welreno.home.MainActivity
import im.consult.api.ConsultRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import server.StubServer
import start.AppDriver
import java.time.Duration

@RunWith(AppTestRunner::class)
class PayTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    /** The home screen with the pay screen of a new consultation order with Dr. Emily Carter (29.00) above it. */
    private fun payScreen(driver: AppDriver, bizType: Int = 1): Activity {
        // The first of the caller's patients (their ids depend on which accounts the stand-in gave patients before).
        val patient = ConsultRepository.instance.getArchivesList().blockingFirst().data!!.first().patientId
        // The amount and order id come from the server's answer and are passed on to the pay
        // screen unchanged.
        val order = ConsultRepository.instance.createArchivesOrder2("", 1, "Headache every morning for a week", "", patient, "1001").blockingFirst().data
        val main = driver.launch(MainActivity::class.java)
        MedicalPayActivity.start(main, order.payAmountStr, order.inquiryOrderId, "20001", bizType)
        // settle picks up the pay screen, because the driver follows the activities that its front
        // activity starts.
        return driver.settle()
    }

    /** WeChat opens the app's result screen with the answer to a payment, as it does when the user leaves WeChat Pay. */
    private fun weChatAnswers(driver: AppDriver, errCode: Int): Activity {
        val app = RuntimeEnvironment.getApplication()
        val bundle = Bundle()
        // toBundle writes the response's fields, including errCode, into the bundle that the SDK's
        // message carries.
        PayResp().apply { this.errCode = errCode }.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = app.packageName + ".wxapi.WXPayEntryActivity"
            this.bundle = bundle
        })
        return driver.settle()
    }

    @Test
    fun anOrderLeftUnpaidByWeChatPayCanBePaidWithAlipay() {
        val driver = AppDriver()
        assertTrue(payScreen(driver) is MedicalPayActivity)
        assertTrue(driver.texts().contains("29.00"))
        driver.click("立即支付")
        // With no condition, the wait runs for the full second, which gives the pay request time
        // to reach the server.
        driver.waitFor(1000)
        // A cancel answer leaves the order unpaid and keeps the pay screen in front, with a
        // failure toast.
        assertTrue(weChatAnswers(driver, BaseResp.ErrCode.ERR_USER_CANCEL) is MedicalPayActivity)
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        // The reset lets the wait below see only the toast that the second payment shows.
        ShadowToast.reset()
        // The other pay option is chosen by its text before paying again.
        driver.click("支付宝支付")
        driver.click("立即支付")
        // The Alipay stand-in answers that the user cancelled.
        driver.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        assertTrue(driver.top is MedicalPayActivity)
    }

    @Test
    fun aPaidConsultationGoesOnToTheChatWhichAsksALoggedOutUserToLogIn() {
        val driver = AppDriver()
        payScreen(driver)
        driver.click("立即支付")
        driver.waitFor(1000)
        val next = weChatAnswers(driver, BaseResp.ErrCode.ERR_OK)
        // A paid consultation goes on to the chat, which sends a logged-out user to the login
        // screen; the assert's message names the screen that came instead.
        assertTrue(next.toString(), next is com.welreno.user.ui.login.RegisterAndLoginActivity)
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPaidDrugOrderShowsThePaidPage() {
        val driver = AppDriver()
        // No pay click is needed here: the test sends the success answer directly, and bizType 3
        // leads to MedicalPaySuccessActivity.
        payScreen(driver, bizType = 3)
        assertTrue(weChatAnswers(driver, BaseResp.ErrCode.ERR_OK) is MedicalPaySuccessActivity)
        assertTrue(driver.texts().contains("29.00"))
    }

    @Test
    fun leavingAsksToStayUntilTheTimeToPayRunsOutThenLeaves() {
        val driver = AppDriver()
        payScreen(driver)
        // Back does not leave the screen; it opens a dialog that asks the user to stay and shows
        // the time left to pay.
        driver.back()
        driver.waitFor { driver.frontDialog() != null }
        assertTrue(driver.texts().toString(), driver.texts().any { it.contains("23小时59分") })
        // Moving the clock on by 24 hours makes the time to pay run out, and settle lets the
        // screen react and close.
        ShadowSystemClock.advanceBy(Duration.ofHours(24))
        driver.settle()
        assertTrue(driver.top is MainActivity)
        // frontDialog returns only a showing dialog, so this holds when no dialog is left on
        // screen.
        assertFalse(driver.frontDialog()?.isShowing == true)
    }
}
