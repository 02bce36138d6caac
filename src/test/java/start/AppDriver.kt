package start

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.TextView
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.lang.reflect.Method
import java.time.Duration

/**
 * Drives the app as a person would under Robolectric: starts the launcher, follows every activity
 * the app starts as Android does (the screen below is paused, and stopped when the new one covers
 * it; it is restarted and resumed when the one above finishes, after the result it asked for;
 * a singleTask activity already in the task, or one that the intent asks for with CLEAR_TOP and
 * SINGLE_TOP, comes to the front with the new intent and ends the screens above it; an intent that
 * no activity of the app takes opens another app's screen, which [answerOutside] or [back] closes), clicks views by their text, and tells what the screen shows.
 * Time passes as on a device: a click comes a second after the step before it, and the clock goes
 * on from where the last driver left it (Robolectric starts each test's clock anew, while the app's
 * static state, such as its double-tap guard, stays).
 */
class AppDriver {
    /** Thrown instead of ending the JVM when the app calls System.exit. */
    class AppExited(val status: Int) : SecurityException("app exited with $status")

    /** An activity of the app, or (controller null) another app's screen that [intent] opened. */
    private class Screen(val controller: ActivityController<out Activity>?, val intent: Intent, val requestCode: Int, val resultTo: Screen?) {
        var paused = false
        var stopped = false
        /** Results of the screens this one started, delivered when it comes to the front: request, code, data. */
        val results = ArrayList<Triple<Intent, Int, Intent?>>()
        /** What another app's screen answers. */
        var answer: Pair<Int, Intent?> = Activity.RESULT_CANCELED to null
    }

    private val stack = ArrayList<Screen>()

    init {
        drivers.add(this)
        // A new driver is a new process: the user store's memory cache starts empty (its stored copy stays), and so does
        // the flag of a first login made in this process, and the FileProvider's folders (each test has its own).
        listOf("cachedUserInfo", "cachedUserSetting").forEach {
            app.user2.UserInfoStore::class.java.getDeclaredField(it).apply { isAccessible = true }.set(app.user2.UserInfoStore, null)
        }
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        app.user2.FeatureFlags.flagA = false
    }

    companion object {
        /** SystemClock.uptimeMillis at the last step of any driver in this class loader. */
        private var clock = 0L

        /** The drivers of the running test. */
        private val drivers = ArrayList<AppDriver>()

        /**
         * Takes the windows of the screens that the test's drivers left open off the display ([AppTestRunner] calls it
         * after each test), so that no late background result lays their views out in the next test's set-up.
         */
        @JvmStatic
        fun detachAll() {
            drivers.flatMap { it.stack }.mapNotNull { it.controller?.get() }.filter { it.window.decorView.isAttachedToWindow }
                .forEach { it.windowManager.removeViewImmediate(it.window.decorView) }
            drivers.clear()
        }

        /**
         * Gives the app's HTTP client the stand-in's session cookie [token], as a login's answer sets it: the client behind
         * the app's services (their shared Retrofit keeps the client of the class loader's first start).
         */
        fun session(token: String) {
            val config = app.network.ClientConfig.getInstance()
            val retrofit = config.javaClass.getDeclaredField("retrofit").apply { isAccessible = true }.get(config) as retrofit2.Retrofit?
            val client = retrofit?.callFactory() as okhttp3.OkHttpClient? ?: config.okHttpClient
            val url = okhttp3.HttpUrl.get(server.StubServer.start().url)
            client.cookieJar().saveFromResponse(url, listOf(okhttp3.Cookie.parse(url, "session=$token; Path=/")!!))
        }
    }

    /** The front activity of the app (below another app's screen, if one is open). */
    val top: Activity
        get() = stack.last { it.controller != null }.controller!!.get()

    /** The intent of the other app's screen in front, or null when the app is in front. */
    val outside: Intent?
        get() = stack.lastOrNull()?.takeIf { it.controller == null }?.intent

    fun launch(cls: Class<out Activity>): Activity {
        trapExit()
        if (clock > SystemClock.uptimeMillis()) ShadowSystemClock.advanceBy(Duration.ofMillis(clock - SystemClock.uptimeMillis()))
        val controller = Robolectric.buildActivity(cls).setup()
        stack.add(Screen(controller, controller.get().intent, -1, null))
        return settle()
    }

    /** Ends every activity, as when the process is gone, and starts the launcher again; stored settings stay. */
    fun restart(cls: Class<out Activity>): Activity {
        stack.reversed().forEach { end(it) }
        stack.clear()
        return launch(cls)
    }

    /** Clicks the shown view whose text is [text], in the front dialog if one is showing. */
    fun click(text: String): Activity {
        outside?.let { error("Another app's screen is in front ($it): answerOutside or back first") }
        val dialog = frontDialog()
        val root = dialog?.window?.decorView ?: top.window.decorView
        val view = find(root) { it is TextView && it.text.toString() == text && it.isShown }
            ?: error("No view \"$text\" on ${top.javaClass.simpleName}: ${texts()}")
        val clickable = generateSequence(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: under(root, view)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // Else an item of a dialog's list is tapped through its list, as a touch does.
        val row = generateSequence(view) { it.parent as? View }.firstOrNull { it.parent is AdapterView<*> }
        val list = row?.parent as AdapterView<*>?
        if (dialog != null && clickable == null && list != null) list.performItemClick(row, list.getPositionForView(row), 0)
        else (clickable ?: view).performClick()
        return settle()
    }

    /** The back key: another app's screen in front closes without a result, else the front activity handles it. */
    fun back(): Activity {
        if (outside != null) return answerOutside(Activity.RESULT_CANCELED)
        top.onBackPressed()
        return settle()
    }

    /** Closes the other app's screen in front with [resultCode] and [data], as that app does when it is done. */
    fun answerOutside(resultCode: Int, data: Intent? = null): Activity {
        val screen = stack.lastOrNull()?.takeIf { it.controller == null } ?: error("No other app's screen is open")
        screen.answer = resultCode to data
        close(stack.size - 1)
        return settle()
    }

    /** Idles the main thread, starts what the app started and ends the activities that finished. */
    fun settle(): Activity {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            clock = maxOf(clock, SystemClock.uptimeMillis())
            val started = shadowOf(top).nextStartedActivityForResult
            if (started != null) {
                open(started.intent, started.requestCode)
                return@repeat
            }
            val finished = stack.indexOfLast { it.controller?.get()?.isFinishing == true }
            if (finished >= 0 && stack.size > 1) {
                close(finished)
                return@repeat
            }
            return top
        }
        return top
    }

    private fun open(intent: Intent, requestCode: Int) {
        val app = RuntimeEnvironment.getApplication()
        val front = stack.last()
        val resultTo = if (requestCode >= 0) front else null
        val component = intent.component
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.let { ComponentName(it.packageName, it.name) }
        if (component == null || component.packageName != app.packageName) {
            pause(front)
            stop(front)
            stack.add(Screen(null, intent, requestCode, resultTo))
            return
        }
        // Throws, as Android does, for an activity that the manifest does not declare.
        val info = app.packageManager.getActivityInfo(component, 0)
        // As on Android, an activity that is finishing is no longer found as the task's instance.
        val existing = stack.indexOfFirst { it.controller?.get()?.let { a -> a.javaClass.name == component.className && !a.isFinishing } == true }
        // So does one that the intent clears the top for as a single top.
        val clearTop = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        if ((info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || intent.flags and clearTop == clearTop) && existing >= 0) {
            val target = stack[existing]
            val above = stack.subList(existing + 1, stack.size).toList()
            pause(front)
            stack.removeAll(above)
            toFront(target) { target.controller!!.newIntent(intent) }
            above.reversed().forEach { end(it) }
            return
        }
        val cls = Class.forName(component.className).asSubclass(Activity::class.java)
        pause(front)
        val controller = Robolectric.buildActivity(cls, intent).setup()
        stack.add(Screen(controller, intent, requestCode, resultTo))
        if (!controller.get().isFinishing && !translucent(controller.get())) stop(front)
    }

    /** Ends the screen at [index]; when it was in front, the one below comes back with the result it asked for. */
    private fun close(index: Int) {
        val screen = stack.removeAt(index)
        if (screen.requestCode >= 0 && screen.resultTo != null) {
            val (code, data) = screen.controller?.let { shadowOf(it.get()).run { resultCode to resultIntent } } ?: screen.answer
            screen.resultTo.results.add(Triple(screen.intent, code, data))
        }
        pause(screen)
        if (index == stack.size) toFront(stack.last()) {}
        end(screen)
    }

    private fun toFront(screen: Screen, beforeResume: () -> Unit) {
        val controller = screen.controller ?: return
        if (screen.stopped) controller.restart()
        screen.stopped = false
        beforeResume()
        screen.results.forEach { (request, code, data) -> shadowOf(controller.get()).receiveResult(request, code, data) }
        screen.results.clear()
        if (screen.paused) controller.resume()
        screen.paused = false
    }

    private fun pause(screen: Screen) {
        if (!screen.paused) screen.controller?.pause()
        screen.paused = true
    }

    private fun stop(screen: Screen) {
        if (!screen.stopped) screen.controller?.stop()
        screen.stopped = true
    }

    private fun end(screen: Screen) {
        pause(screen)
        stop(screen)
        screen.controller?.destroy()
    }

    /** A translucent or floating activity leaves the one below it visible, so that one is only paused. */
    private fun translucent(activity: Activity): Boolean {
        val a = activity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating))
        try {
            return a.getBoolean(0, false) || a.getBoolean(1, false)
        } finally {
            a.recycle()
        }
    }

    /** Lets background work (requests to the server) finish, showing its results, until [done] or the time is up. */
    fun waitFor(millis: Long = 10000, done: () -> Boolean = { false }): Activity {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            settle()
            if (done()) break
            Thread.sleep(50)
        }
        return settle()
    }

    fun frontDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The texts the screen shows, buttons as [text]. */
    fun texts(): List<String> {
        outside?.let { return listOf("(another app's screen: $it)") }
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(if (v is Button || v.hasOnClickListeners()) "[${v.text}]" else v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(top.window.decorView)
        frontDialog()?.window?.decorView?.let { walk(it) }
        return out
    }

    fun savePng(name: String): File {
        val view = top.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** The topmost view that handles clicks at the middle of [view], as a tap on a text that handles none reaches the view below it. */
    private fun under(root: View, view: View): View? {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2
        val y = at[1] + view.height / 2
        var hit: View? = null
        fun walk(v: View) {
            if (!v.isShown) return
            val p = IntArray(2).also { v.getLocationInWindow(it) }
            if (v.hasOnClickListeners() && x >= p[0] && x < p[0] + v.width && y >= p[1] && y < p[1] + v.height) hit = v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return hit
    }

    private fun find(v: View, match: (View) -> Boolean): View? {
        if (match(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), match)?.let { return it }
        return null
    }

    @Suppress("DEPRECATION", "removal")
    private fun trapExit() {
        if (System.getSecurityManager() is ExitTrap) return
        System.setSecurityManager(ExitTrap())
    }

    @Suppress("DEPRECATION", "removal")
    private class ExitTrap : SecurityManager() {
        override fun checkExit(status: Int) {
            // The test runner's own exit at the end goes through.
            if (Thread.currentThread().stackTrace.none { it.className.startsWith("org.apache.maven.surefire") }) throw AppExited(status)
        }
        override fun checkPermission(perm: java.security.Permission?) {}
        override fun checkPermission(perm: java.security.Permission?, context: Any?) {}
    }
}

/**
 * Robolectric's runner, taking after each test the windows of the screens that its drivers left open off
 * the display: a view of an old screen that a late background result lays out again would otherwise run in the next
 * test's set-up.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        // The test's own copy of the driver, in its sandbox's class loader.
        bootstrappedMethod.declaringClass.classLoader.loadClass(AppDriver::class.java.name).getMethod("detachAll").invoke(null)
        super.afterTest(method, bootstrappedMethod)
    }
}
