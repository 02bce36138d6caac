/*
 * Sends push broadcasts to the app's receivers after a first start and checks what each one does:
 * a log line for a custom message, a notification's title and text, and a start of SplashActivity.
 * push builds an explicit intent and confirms through the package manager that the manifest
 * declares the receiver. It then calls onReceive on a new instance directly and idles the main
 * looper so that any work the receiver posted has run.
 */
package com.zenlevio.welreno.push

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.zenlevio.welreno.login.SplashActivity
import com.zenlevio.welreno.push.receiver.MyReceiver
import com.zenlevio.welreno.push.support.MiPushMessageReceiver
import com.zenlevio.welreno.push.support.VivoPushMessageReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import server.StubServer
import start.AppDriver

@RunWith(AppTestRunner::class)
class PushTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    /** Delivers a broadcast as the system does to the receiver the manifest declares (throws when it declares none). */
    private fun push(receiver: Class<out BroadcastReceiver>, action: String, vararg extras: Pair<String, Any>) {
        val intent = Intent(action).setClass(app, receiver)
        // Only Int and String extras are supported; any other value fails the String cast with
        // ClassCastException.
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v as String) }
        // The result is unused: the call is made for the NameNotFoundException it throws when the
        // manifest declares no such receiver.
        app.packageManager.getReceiverInfo(intent.component!!, 0)
        // A new instance is made for each delivery, which requires the receiver to have a
        // no-argument constructor.
        receiver.getDeclaredConstructor().newInstance().onReceive(app, intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pushesReachTheirReceiversShowANotificationAndOpenTheApp() {
        val driver = AppDriver()
        driver.launch(SplashActivity::class.java)
        // Consent must be given first, so the app is fully started before the pushes arrive.
        driver.click("Agree")

        push(MyReceiver::class.java, "cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE" to "Your doctor replied")
        // A custom message shows nothing on screen and is only logged under the "JPush" tag, which
        // ShadowLog exposes.
        assertTrue(ShadowLog.getLogsForTag("JPush").any { it.msg.endsWith("自定义消息: Your doctor replied") })

        push(MiPushMessageReceiver::class.java, "com.xiaomi.mipush.MESSAGE_ARRIVED", "title" to "Dr. Li", "description" to "Your doctor replied")
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() requires exactly one notification, so the custom message before it must have
        // posted none.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Dr. Li", shadowOf(shown).contentTitle)
        assertEquals("Your doctor replied", shadowOf(shown).contentText)

        push(MiPushMessageReceiver::class.java, "com.xiaomi.mipush.RECEIVE_MESSAGE", "title" to "Dr. Li", "passThrough" to 0)
        // nextStartedActivity removes the intent it returns, so the next check sees only the
        // activity that the following push started.
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        push(VivoPushMessageReceiver::class.java, "com.vivo.pushclient.action.RECEIVE", "title" to "Dr. Li", "content" to "Your doctor replied")
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
