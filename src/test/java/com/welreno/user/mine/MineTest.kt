/*
 * Drives the "mine" screens as the logged-in account UID: a nickname and avatar change that reach
 * MineRoutes, the notification switch and its link to the system's notification permission, the
 * password check before a phone change, and account cancellation. @Before marks the account's
 * token in SettingsRoutes, gives the app's HTTP client the matching session cookie and stores the
 * local user. @After clears the token and the stored user, so each test starts logged in and ends
 * logged out.
 */
package com.welreno.user.mine

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.widget.EditText
import android.widget.ToggleButton
import app.user2.UserInfoStore
import app.user3.UserResponse
import com.google.gson.Gson
import com.welreno.user.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.MineRoutes
import server.SettingsRoutes
import server.StubServer
import start.AppDriver
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlin.math.abs

@RunWith(AppTestRunner::class)
class MineTest {
    companion object {
        /**
         * Must be a key of SettingsRoutes.accounts, or the !! in set-up and tear-down throws.
         */
        private const val UID = "10001"

        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    /** The seed's account, logged in (the app holds its session cookie), with the phone it has there. */
    @Before
    fun loggedIn() {
        // The same "t" goes into the client's cookie and into the stored accessToken, so the
        // server and the app agree on the session.
        SettingsRoutes.accounts[UID]!!.token = "t"
        AppDriver.session("t")
        // "Old" is the nickname the first test replaces. The phone is the one the stored user has.
        UserInfoStore.saveUserInfo(Gson().fromJson("{uid: '$UID', accessToken: 't', userInfo: {uid: '$UID', phone: '13800138000', nick_name: 'Old'}}", UserResponse::class.java))
    }

    @After
    fun loggedOut() {
        SettingsRoutes.accounts[UID]!!.token = ""
        // Null clears the stored user, so isLogin is false afterwards.
        UserInfoStore.saveUserInfo(null)
    }

    @Test
    fun aNewNicknameReachesTheServerAndShowsWhenReopened() {
        val driver = AppDriver()
        driver.launch(PersonalInfoActivity::class.java)
        driver.click("昵称")
        // Six characters, and then a seventh is appended. Saving that leaves SetInfoActivity open,
        // as the assertion below checks.
        val input = driver.top.findViewById<EditText>(R.id.det_set_info)
        input.setText("心晴小明同学")
        input.append("X")
        driver.click("保存")
        assertTrue(driver.top is SetInfoActivity)
        // A two-character name that saving accepts.
        input.setText("小明")
        driver.click("保存")
        // The screen has taken the server's answer (it keeps the new name) before the app is restarted.
        driver.waitFor { UserInfoStore.getUserInfo()?.userInfo?.nick_name == "小明" }
        // The server's profile also holds the new name, not only the local store.
        assertEquals("小明", MineRoutes.profile(UID)["nick_name"])

        // The avatar, from the album and then from the camera, each through the system's crop.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The album's red and the camera's yellow are replaced by the crop's colour, so the
        // server's picture shows that only the crop is uploaded.
        val picture = File.createTempFile("album", ".png").apply { writeBytes(png(Color.RED)) }
        // Avatar URLs already seen, so each round waits for a URL that has not been seen before.
        var shown = setOf<String>()
        // The name's "saving" closes half a second after the answer.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        listOf("相册" to Color.GREEN, "拍照" to Color.BLUE).forEach { (source, color) ->
            driver.click("头像")
            driver.click(source)
            // The album's answer carries the picture as a file Uri in its data.
            if (source == "相册") driver.answerOutside(Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            else {
                // The camera writes the photo through the app's provider.
                val photo = driver.outside!!.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
                driver.top.contentResolver.openOutputStream(photo)!!.use { it.write(png(Color.YELLOW)) }
                driver.answerOutside(Activity.RESULT_OK)
            }
            // After the pick, the app opens the crop as another app's screen, so outside is its
            // intent.
            val crop = driver.outside!!
            assertEquals("com.android.camera.action.CROP", crop.action)
            // The crop's output Uri is used through its path, so it must point to a file.
            File(crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!).writeBytes(png(color))
            driver.answerOutside(Activity.RESULT_OK)
            // Adding null to the set means a null head also keeps the wait going: it ends only at
            // a non-null URL not seen before.
            driver.waitFor { UserInfoStore.getUserInfo()?.userInfo?.head !in shown + null }
            val head = UserInfoStore.getUserInfo()!!.userInfo!!.head!!
            assertEquals(head, MineRoutes.profile(UID)["head"])
            // The crop is what reaches the server.
            val pixel = BitmapFactory.decodeStream(URL(head).openStream()).getPixel(100, 100)
            assertTrue(listOf(Color::red, Color::green, Color::blue).all { abs(it(pixel) - it(color)) < 8 })
            // The profile loads the new avatar from the server.
            driver.waitFor { StubServer.start().calls.any { it.method == "GET" && it.path == "api/user/head" && head.endsWith("v=" + it.params["v"]) } }
            shown = shown + head
        }

        // restart ends every activity and launches again, so the name comes from stored or server
        // data, not from a live screen.
        driver.restart(PersonalInfoActivity::class.java)
        assertTrue(driver.texts().contains("小明"))
    }

    /** A picture of one colour, as the album, the camera and the crop give it. */
    private fun png(color: Int) = ByteArrayOutputStream().also {
        // A 200 × 200 ARGB_8888 bitmap of one colour, compressed as PNG (lossless, so the quality
        // argument has no effect).
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    @Test
    fun notificationSwitchesKeepTheirState() {
        val driver = AppDriver()
        driver.launch(NotificationsSettingActivity::class.java)
        val voice = driver.top.findViewById<ToggleButton>(R.id.tb_voice)
        val wasOn = voice.isChecked
        // One click flips the switch, and the restart shows that the flipped state was stored.
        voice.performClick()
        driver.restart(NotificationsSettingActivity::class.java)
        assertEquals(!wasOn, driver.top.findViewById<ToggleButton>(R.id.tb_voice).isChecked)

        // Switched on, then the app's notifications are turned off in the system settings that the page opens: back on
        // the page the switch shows off, and it is on again once the app may notify.
        if (wasOn) driver.top.findViewById<ToggleButton>(R.id.tb_voice).performClick()
        val app = RuntimeEnvironment.getApplication()
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        // Opens the system settings as another app's screen, and driver.back closes it with
        // RESULT_CANCELED.
        driver.click("已开启")
        // MODE_IGNORED for OP_POST_NOTIFICATION means the app may not notify, which the page reads
        // when it resumes.
        appOps.setMode(AppOpsManager.OP_POST_NOTIFICATION, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_IGNORED)
        driver.back()
        assertFalse(driver.top.findViewById<ToggleButton>(R.id.tb_voice).isChecked)
        appOps.setMode(AppOpsManager.OP_POST_NOTIFICATION, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        // With notifications allowed again, the switch shows on after a fresh start.
        driver.restart(NotificationsSettingActivity::class.java)
        assertTrue(driver.top.findViewById<ToggleButton>(R.id.tb_voice).isChecked)
    }

    @Test
    fun aPhoneChangeAsksForThePasswordFirst() {
        val driver = AppDriver()
        driver.launch(AccountSettingActivity::class.java)
        // Waits for the loading dialog to close, since click would otherwise search the dialog
        // instead of the page.
        driver.waitFor { driver.frontDialog() == null }
        driver.click("手机号")
        assertTrue(driver.top is PwdCheckActivity)
        // A wrong password: the toast shows and the screen stays.
        driver.top.findViewById<EditText>(R.id.check_password).setText("654321")
        driver.click("下一步")
        driver.waitFor { ShadowToast.getTextOfLatestToast() == "密码错误" }
        assertTrue(driver.top is PwdCheckActivity)
        // The password the account accepts, which leads on to the phone change.
        driver.top.findViewById<EditText>(R.id.check_password).setText("123456")
        driver.click("下一步")
        driver.waitFor { driver.top is PhoneChangeActivity }
        assertTrue(driver.top is PhoneChangeActivity)
    }

    @Test
    fun unregisteringShowsItsPageCancelsTheAccountAndLogsOut() {
        val driver = AppDriver()
        driver.launch(AccountSettingActivity::class.java)
        driver.waitFor { driver.frontDialog() == null }
        driver.click("注销账号")
        assertTrue(driver.top is AccountUnRegisterActivity)
        // The page's HTML asset exists. read() is -1 on an empty file, so a result above 0 needs
        // at least one byte.
        RuntimeEnvironment.getApplication().assets.open("html/accountUnregister.html").use { assertTrue(it.read() > 0) }
        assertFalse(SettingsRoutes.accounts[UID]!!.cancelled)
        // Clicks whatever text the unregister view shows, rather than a fixed string.
        driver.click(driver.top.findViewById<android.widget.TextView>(R.id.tv_unregister).text.toString())
        driver.click("确定")
        // Waits for both the server's cancellation and the app's local log-out.
        driver.waitFor { SettingsRoutes.accounts[UID]!!.cancelled && !UserInfoStore.isLogin() }
        assertTrue(SettingsRoutes.accounts[UID]!!.cancelled)
        assertFalse(UserInfoStore.isLogin())
    }
}
