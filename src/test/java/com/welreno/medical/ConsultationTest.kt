/*
 * Drives the graphic consultation from the home screen through its steps against the stub server,
 * with the user signed in before each test. The private describeStep helper opens the app, agrees
 * to the consent dialog, opens a doctor's page and taps "Consult now", so every test starts on the
 * description step. Pictures come from the system chooser: the test reads the intent that left the
 * app through driver.outside and answers it with answerOutside. After that, the test checks the
 * screens it lands on, the toasts and counters they show, and the requests the stub server
 * recorded.
 */
package com.welreno.medical

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.user2.UserInfoStore
import app.user3.UserResponse
import com.welreno.im.R
import com.welreno.medical.archives.MedicalAddNewArchivesActivity
import com.welreno.medical.pic.MedicalBrowsePicturesActivity
import com.zenlevio.welreno.login.SplashActivity
import com.zenlevio.ydl.medical.pay.MedicalPayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.StubServer
import start.AppDriver
import java.io.File

@RunWith(AppTestRunner::class)
// A tall screen, so the lists below the headers are laid out.
@Config(qualifiers = "w360dp-h2400dp")
class ConsultationTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // Runs once before any test in the class, so every screen's requests already have a
            // stub to answer them.
            StubServer.start()
        }
    }

    /** Signed in, as after a login: the store the app reads the user from holds one. */
    @Before
    fun signedIn() {
        // Both the response's uid and its user's uid are set. Because this runs before each test,
        // every test starts signed in, whatever an earlier test did to the store.
        UserInfoStore.saveUserInfo(UserResponse().apply { uid = "10001"; userInfo!!.uid = "10001" })
    }

    /**
     * Sets the text on the top activity's field directly, without typing keys; setText still fires
     * the field's text watchers, so counters and checks update as if the user had typed.
     */
    private fun AppDriver.type(id: Int, text: String) = top.findViewById<EditText>(id).setText(text)

    /** Home, a doctor's page, "Consult now": the first step of the consultation. */
    private fun AppDriver.describeStep(): Activity {
        // Each wait holds until the stub's data is on screen: the splash leads to the consent
        // dialog, the dialog to the doctor list, and the doctor's name to the doctor's page.
        launch(SplashActivity::class.java)
        click("Agree")
        waitFor { texts().contains("Dr. Emily Carter") }
        click("Dr. Emily Carter")
        waitFor { texts().contains("City General Hospital") }
        click("Consult now")
        // The wait returns the first consultation step once it is on top, and the helper hands
        // that activity to the caller.
        return waitFor { top is GraphicConsultationFlow1Activity }
    }

    @Test
    fun aDescribedConsultationWithPicturesAndANewPatientReachesThePayScreen() {
        val driver = AppDriver()
        driver.describeStep()
        driver.type(R.id.edit_input, "Headache every morning for two weeks")
        driver.click("+ 添加图片")
        // The add-picture cell leaves the app through a chooser, which the driver records instead
        // of following.
        assertEquals(Intent.ACTION_CHOOSER, driver.outside?.action)
        val picture = File.createTempFile("rash", ".png").apply {
            // A real 40 by 40 PNG, so the app can decode the picture it is given.
            outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Two pictures chosen at once.
        val two = ClipData.newRawUri("", Uri.fromFile(picture)).apply { addItem(ClipData.Item(Uri.fromFile(picture))) }
        // The same file is sent twice as a clip list, which is how a multiple-choice picker
        // returns its results.
        driver.answerOutside(Activity.RESULT_OK, Intent().apply { clipData = two })
        driver.click("下一步")
        driver.waitFor { driver.top is GraphicConsulttionFlow2Activity && driver.texts().contains("Alex Morgan") }
        driver.click("添加就诊人")
        assertTrue(driver.top is MedicalAddNewArchivesActivity)
        driver.click("同意")
        driver.type(R.id.et_name, "Jamie")
        driver.type(R.id.et_idcard, "110101198805150031")
        driver.click("已婚")
        driver.click("配偶")
        driver.click("保存")
        // Back on the patient step, which reloads its patients on return.
        driver.waitFor { driver.top is GraphicConsulttionFlow2Activity && driver.texts().contains("Jamie") }
        driver.click("Jamie")
        driver.click("立即问诊")
        driver.waitFor { driver.top is MedicalPayActivity }
        // The pay screen shows the price the stub gives for this doctor, formatted with two
        // decimals.
        assertEquals("29.00", driver.top.findViewById<TextView>(R.id.price).text.toString())
        val order = StubServer.start().calls.last { it.path.endsWith("inquiry/v1/create") }.json!!
        // The two chosen items are the same file, yet the order names two distinct images. Each
        // chosen picture is therefore uploaded as its own image rather than merged by content.
        assertEquals(2, order.getString("images").split(",").distinct().size)
    }

    /** Nine pictures leave no add cell: the first opens the preview at 1/9, and one deleted there is gone on the way back. */
    @Test
    fun theFirstOfNinePicturesPreviewsAndOneDeletedThereIsGone() {
        val driver = AppDriver()
        driver.describeStep()
        driver.click("+ 添加图片")
        val picture = Uri.fromFile(File.createTempFile("rash", ".png").apply {
            outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        })
        // newRawUri already holds one item, and eight more are added: 1 + 8 = 9 pictures.
        val nine = ClipData.newRawUri("", picture).apply { repeat(8) { addItem(ClipData.Item(picture)) } }
        driver.answerOutside(Activity.RESULT_OK, Intent().apply { clipData = nine })
        val grid = driver.top.findViewById<RecyclerView>(R.id.rv_pic_list)
        // Counts only the laid-out cells whose image view is shown, so the add cell is not counted
        // among the pictures.
        fun pictures() = (0 until grid.childCount).count { grid.getChildAt(it).findViewById<View>(R.id.publish_img_image).isShown }
        assertEquals(9, pictures())
        grid.getChildAt(0).findViewById<View>(R.id.publish_img_image).performClick()
        // settle returns the activity left on top once the main thread is idle, which here should
        // be the preview.
        val preview = driver.settle()
        assertTrue(preview is MedicalBrowsePicturesActivity)
        assertEquals("1/9", preview.findViewById<TextView>(R.id.browse_pictures_num_tv).text.toString())
        driver.click("删除")
        // After the first of nine is deleted, the counter reads 1/8: the position stays at the
        // first picture and the total drops by one.
        assertEquals("1/8", preview.findViewById<TextView>(R.id.browse_pictures_num_tv).text.toString())
        // A tap on the picture closes the preview.
        val pager = preview.findViewById<ViewPager>(R.id.browse_pictures_vp)
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }.performClick()
        // The preview closes, and the first step's grid shows the deletion when the user comes
        // back.
        driver.settle()
        assertTrue(driver.top is GraphicConsultationFlow1Activity)
        assertEquals(8, pictures())
    }

    @Test
    fun theDescriptionNeedsTenCharacters() {
        val driver = AppDriver()
        driver.describeStep()
        driver.type(R.id.edit_input, "Headache!")
        // "Headache!" has nine characters against a minimum of ten, so the counter asks for one
        // more.
        assertEquals("最少还需描述1个字", driver.top.findViewById<TextView>(R.id.input_num).text.toString())
        driver.click("下一步")
        // The step refuses to go on with nine characters, and the screen stays on the first step.
        assertEquals("请最少填写10个字", ShadowToast.getTextOfLatestToast())
        assertTrue(driver.top is GraphicConsultationFlow1Activity)
        driver.type(R.id.edit_input, "Headaches!")
        // With ten characters the counter switches to the count out of its 200 limit.
        assertEquals("10/200", driver.top.findViewById<TextView>(R.id.input_num).text.toString())
        driver.click("下一步")
        assertTrue(driver.waitFor { driver.top is GraphicConsulttionFlow2Activity } is GraphicConsulttionFlow2Activity)
        // No picture: the loading dialog is dismissed as soon as it is shown, and is gone on the way back.
        driver.back()
        // Going back from the second step shows no dialog at all, even though the loading dialog
        // was shown on the way forward.
        assertTrue(driver.top is GraphicConsultationFlow1Activity && driver.frontDialog() == null)
    }
}
