/*
 * Launches SplashActivity once the server started by the @BeforeClass hook is up, then drives one
 * shared AppDriver through the steps, calling show() after the launch (picture 0) and after step i
 * (picture i + 1). The 360×640 dp xhdpi screen is 720×1280 pixels, at xhdpi's factor of 2.
 */
package start

import com.zenlevio.welreno.login.SplashActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.StubServer

/**
 * The start command (see README): runs the app from its launcher with the stand-in server up, does
 * the steps given in -Dstart.steps (comma separated: a button's text to click, "back" for the back
 * key, or "restart"), and
 * after each prints what the screen shows and saves it as target/screens/<n>.png.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    @Test
    fun start() {
        val driver = AppDriver()
        driver.launch(SplashActivity::class.java)
        show(driver, 0, "start")
        // An unset property gives one empty string, which the filter drops, so only the start
        // screen is shown; " Next , back" gives the two steps Next and back.
        System.getProperty("start.steps", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
            .forEachIndexed { i, step ->
                try {
                    when (step) {
                        "restart" -> driver.restart(SplashActivity::class.java)
                        "back" -> driver.back()
                        else -> driver.click(step)
                    }
                } catch (e: AppDriver.AppExited) {
                    println("== after \"$step\": the app ended (exit ${e.status})")
                    // forEachIndexed is inline, so this return leaves start() itself and skips the
                    // remaining steps and their pictures.
                    return
                }
                show(driver, i + 1, step)
            }
    }

    private fun show(driver: AppDriver, n: Int, step: String) {
        driver.waitFor(2000)
        println("== after \"$step\": ${driver.top.javaClass.simpleName}")
        driver.texts().forEach { println("   $it") }
        println("   (picture: ${driver.savePng(n.toString()).path})")
    }
}
