package start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Drives the app as a person would under Robolectric: starts the launcher, follows every activity
 * the app starts (handing results back to the one that asked), clicks views by their text, and
 * tells what the screen shows.
 */
class AppDriver {
    /** Thrown instead of ending the JVM when the app calls System.exit. */
    class AppExited(val status: Int) : SecurityException("app exited with $status")

    private val stack = ArrayList<Pair<ActivityController<out Activity>, Int>>()

    val top: Activity
        get() = stack.last().first.get()

    fun launch(cls: Class<out Activity>): Activity {
        trapExit()
        stack.add(Robolectric.buildActivity(cls).setup() to -1)
        return settle()
    }

    /** Ends every activity, as when the process is gone, and starts the launcher again; stored settings stay. */
    fun restart(cls: Class<out Activity>): Activity {
        stack.reversed().forEach { (controller, _) -> controller.pause().stop().destroy() }
        stack.clear()
        return launch(cls)
    }

    /** Clicks the shown view whose text is [text], in the front dialog if one is showing. */
    fun click(text: String): Activity {
        val root = frontDialog()?.window?.decorView ?: top.window.decorView
        val view = find(root) { it is TextView && it.text.toString() == text && it.isShown }
            ?: error("No view \"$text\" on ${top.javaClass.simpleName}: ${texts()}")
        val clickable = generateSequence(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: view
        clickable.performClick()
        return settle()
    }

    /** Idles the main thread, starts what the app started and hands finished activities' results back. */
    fun settle(): Activity {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            val current = stack.last().first.get()
            val started = shadowOf(current).nextStartedActivityForResult
            if (started != null) {
                val cls = Class.forName(started.intent.component!!.className).asSubclass(Activity::class.java)
                stack.add(Robolectric.buildActivity(cls, started.intent).setup() to started.requestCode)
                return@repeat
            }
            if (current.isFinishing && stack.size > 1) {
                val (finished, requestCode) = stack.removeAt(stack.size - 1)
                finished.pause().stop().destroy()
                if (requestCode >= 0) {
                    val shadow = shadowOf(finished.get())
                    shadowOf(top).receiveResult(Intent(top, finished.get().javaClass), shadow.resultCode, shadow.resultIntent)
                }
                return@repeat
            }
            return top
        }
        return top
    }

    /** Lets background work (requests to the server) finish, showing its results, until [done] or the time is up. */
    fun waitFor(millis: Long = 3000, done: () -> Boolean = { false }): Activity {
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
