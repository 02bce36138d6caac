/*
 * Checks the feedback form: what it sends to the stub server, the picture it attaches, and the
 * refusals it gives before anything is sent. pickPicture writes a JPEG of the test's own, taps the
 * add button and answers the picker intent that the activity started, so the form holds a file the
 * test can compare byte for byte. Submits come after one second of idle main-thread time, so the
 * form's click guard does not drop them. FeedbackRoutes.feedbacks records what reached the server,
 * and its size before and after shows when nothing was sent.
 */
package com.welreno.user.mine

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.welreno.user.R
import com.zenlevio.welreno.home.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.FeedbackRoutes
import server.StubServer
import start.AppDriver
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(AppTestRunner::class)
class FeedbackTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // Starts the stub server once for the class, before any test, so the feedback routes
            // are in place.
            StubServer.start()
        }
    }

    /** A small JPEG of the test's own, chosen in the system picker that the add-picture button opens. */
    private fun pickPicture(activity: Activity): File {
        val picture = File.createTempFile("feedback", ".jpg")
        // Setting one pixel makes the image more than a single flat colour. ImageIO writes it
        // through the JVM, outside Android's bitmap code.
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB).apply { setRGB(3, 4, 0xFF8800) }, "jpg", picture)
        activity.findViewById<View>(R.id.iv_add_imag).performClick()
        // The add button starts the picker for a result. Robolectric records that start, and
        // receiveResult then answers it with the file's uri as data.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        return picture
    }

    @Test
    fun aFeedbackWithAPictureReachesTheServerAndMyFeedbackShowsItWithTheReply() {
        val driver = AppDriver()
        driver.launch(HelpActivity::class.java)
        driver.click("意见反馈")
        // The help page's entry opens the feedback form, which must be on top for the cast to
        // hold.
        val screen = driver.top as FeedBackActivity
        screen.findViewById<EditText>(R.id.et_feed_back).setText("The doctor list loads slowly")
        screen.findViewById<EditText>(R.id.et_input_phone).setText("13912345678")
        val picture = pickPicture(screen)
        driver.settle()
        // The picture list becomes visible only once a picture has been added.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.feedback_img_rcv).visibility)
        // A second passes while the user checks the form: the click guard drops only quick repeats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        driver.click("提交")
        driver.waitFor { driver.top is FeedBackSuccessActivity }
        // The last recorded feedback is the one this test just sent, since the stub appends each
        // one it receives.
        val sent = FeedbackRoutes.feedbacks.last()
        assertEquals("The doctor list loads slowly", sent.content)
        assertEquals("13912345678", sent.phone)
        // The attached image reaches the server byte for byte as the file was written, without
        // re-encoding.
        assertArrayEquals(picture.readBytes(), sent.image)
        driver.click("返回首页")
        assertTrue(driver.top.toString(), driver.top is MainActivity)
        // Back on the main screen, the home tab is the one selected.
        assertTrue(driver.top.findViewById<View>(R.id.ll_tab_home).isSelected)

        // Opens the feedback detail for the id the server gave. The wait below ends when the
        // detail has loaded the sent text from the stub.
        MyFeedBackActivity.start(driver.top, sent.id)
        driver.waitFor { driver.texts().contains(sent.content) }
        assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf(sent.content, "Service desk",
            "Thank you for your feedback. We have passed it on to the team and will improve this in a coming version.")))
        // The detail shows the attached image as well as the text and the service desk's reply.
        assertEquals(View.VISIBLE, driver.top.findViewById<View>(R.id.iv_image).visibility)
    }

    @Test
    fun aFeedbackWhosePictureWasDeletedSaysSoAndIsNotSent() {
        val driver = AppDriver()
        val screen = driver.launch(FeedBackActivity::class.java)
        val before = FeedbackRoutes.feedbacks.size
        screen.findViewById<EditText>(R.id.et_feed_back).setText("The doctor list loads slowly")
        screen.findViewById<EditText>(R.id.et_input_phone).setText("13912345678")
        // The picture is deleted from the phone after it was chosen.
        pickPicture(screen).delete()
        driver.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        driver.click("提交")
        driver.waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The form notices the missing file only at submit, shows this toast and stays open.
        assertEquals("有图片已被删除", ShadowToast.getTextOfLatestToast())
        assertTrue(driver.top is FeedBackActivity)
        // The count of recorded feedbacks is unchanged, so the request never left the app.
        assertEquals(before, FeedbackRoutes.feedbacks.size)
    }

    @Test
    fun aFeedbackWithoutPhoneOrTextIsRefusedBeforeItIsSent() {
        val driver = AppDriver()
        driver.launch(FeedBackActivity::class.java)
        val before = FeedbackRoutes.feedbacks.size
        driver.top.findViewById<EditText>(R.id.et_feed_back).setText("Some text")
        driver.click("提交")
        // With text but no phone, the phone is asked for first.
        assertEquals("请输入联系手机，以便我们及时反馈", ShadowToast.getTextOfLatestToast())
        driver.top.findViewById<EditText>(R.id.et_feed_back).setText("")
        driver.top.findViewById<EditText>(R.id.et_input_phone).setText("13912345678")
        driver.click("提交")
        // With a phone but no text, the content is asked for.
        assertEquals("请输入内容哦", ShadowToast.getTextOfLatestToast())
        // Gives any late request 300 ms to arrive, so an unchanged count afterwards means that
        // nothing was sent.
        driver.waitFor(300)
        assertTrue(driver.top is FeedBackActivity)
        assertEquals(before, FeedbackRoutes.feedbacks.size)
    }
}
