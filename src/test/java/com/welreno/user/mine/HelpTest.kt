/*
 * Drives the help screens through AppDriver against StubServer: the help list and the
 * customer-service hotline, the about screen's version check against FeedbackRoutes.latestVersion,
 * and the update download up to the installer. The server starts once for the class. Tests change
 * latestVersion, and the @After puts back the value read at start, so no test sees another's
 * version.
 */
package com.welreno.user.mine

import android.content.Intent
import android.os.Environment
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import com.welreno.user.R
import server.FeedbackRoutes
import server.StubServer
import start.AppDriver
import java.io.File

@RunWith(AppTestRunner::class)
class HelpTest {
    companion object {
        private var seededVersion = ""

        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
            // Read right after the start, so the value put back after each test is the one the
            // server began with.
            seededVersion = FeedbackRoutes.latestVersion
        }
    }

    @After
    fun seededVersionAgain() {
        FeedbackRoutes.latestVersion = seededVersion
    }

    @Test
    fun helpListsItsEntriesAndCustomerServiceOffersTheHotline() {
        val driver = AppDriver()
        driver.launch(HelpActivity::class.java)
        // Passing texts() as the message prints the whole screen when the assertion fails. Every
        // check in these tests does this.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("关于我们", "意见反馈", "联系客服")))
        driver.click("联系客服")
        // click settles before it returns, so the activity it opened is already top.
        assertTrue(driver.top is ContactCustomerServiceActivity)
        assertTrue(driver.texts().toString(), driver.texts().contains("400-555-0100"))
        driver.click("客服热线")
        assertTrue(driver.texts().toString(), driver.texts().any { it.contains("400-555-0100") && it.contains("服务时间") })
        // Brackets mark a Button or a text with a click listener, as texts() writes them.
        assertTrue(driver.texts().toString(), driver.texts().contains("[拨打]"))
    }

    @Test
    fun aboutOffersTheNewerVersionWhoseDownloadCompletesToAFile() {
        // This version is newer than the app's "1.0" shown as "当前版本：1.0", so the about screen
        // marks it "NEW".
        FeedbackRoutes.latestVersion = "1.2.0"
        val driver = AppDriver()
        driver.launch(HelpActivity::class.java)
        driver.click("关于我们")
        // The version check is a server request, so the test polls until its answer shows.
        driver.waitFor { driver.texts().contains("NEW") }
        assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("当前版本：1.0", "1.2.0", "NEW")))
        driver.click("软件更新")
        assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("v1.2.0", "[Update now]")))

        // The phone has storage and lets the app install what it downloads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // A folder where the file goes stops the first download: the dialog says so and offers the update again.
        val apk = File(app.getExternalFilesDir("download"), "acme-user-1.2.0.apk").apply { mkdirs() }
        // The confirm view is clicked directly, so no clock step or settle happens here; the
        // waitFor below settles.
        driver.frontDialog()!!.findViewById<View>(R.id.tv_confirm).performClick()
        driver.waitFor(5000) { ShadowToast.getTextOfLatestToast() == "下载失败，请重试" }
        assertTrue(driver.texts().toString(), driver.texts().contains("[Update now]"))
        // Removes the empty directory so that the second attempt can write the file at the same
        // path.
        apk.delete()
        driver.frontDialog()!!.findViewById<View>(R.id.tv_confirm).performClick()
        // The installer is no activity of the app, so the driver does not follow it: wait for its start here.
        val end = System.currentTimeMillis() + 5000
        // Polls the application's started activities without taking one off, so
        // nextStartedActivity below still gets it; it gives up after 5 s.
        while (shadowOf(app).peekNextStartedActivity()?.action != Intent.ACTION_VIEW && System.currentTimeMillis() < end) Thread.sleep(50)
        val install = shadowOf(app).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        // 204800 bytes (200 × 1024) is the length the test expects the finished download to have.
        assertEquals(204800L, apk.length())
    }

    @Test
    fun theSameOrAnOlderVersionIsNoUpdate() {
        // "0.9" is older than the app's "1.0", so there is no "NEW" mark and no update dialog.
        FeedbackRoutes.latestVersion = "0.9"
        val driver = AppDriver()
        driver.launch(AboutUsActivity::class.java)
        driver.waitFor { driver.texts().contains("1.0") }
        assertTrue(driver.texts().toString(), driver.texts().contains("1.0") && !driver.texts().contains("NEW"))
        driver.click("软件更新")
        // The toast is the only answer to "软件更新", and no dialog is showing.
        assertEquals("已经是最新版本咯", ShadowToast.getTextOfLatestToast())
        assertNull(driver.frontDialog())
    }
}
