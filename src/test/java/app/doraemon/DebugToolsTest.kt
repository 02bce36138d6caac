/*
 * Opens two debug kits from the splash screen and checks that each one applies what is typed. A
 * new server base changes Config.javaApiUrl and shows the derived API url, and a proxy address
 * shows once it is set.
 */
package app.doraemon

import android.widget.EditText
import app.config2.Config
import app.config2.HttpConfig
import com.jalvitra.welreno.functions.doraemon.toolsPage.FlutterProxySettingActivity
import com.obtenia.ydlcommon.base.BaseApp
import com.zenlevio.welreno.R
import com.zenlevio.welreno.functions.doraemon.toolsPage.EnvironmentSettingActivity
import com.zenlevio.welreno.login.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner
import server.StubServer
import start.AppDriver

@RunWith(AppTestRunner::class)
class DebugToolsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    private val standIn = System.getProperty(HttpConfig.SERVER_PROPERTY)

    @After
    fun backToTheStandIn() {
        System.setProperty(HttpConfig.SERVER_PROPERTY, standIn)
        // Runs the environment setup again after the property is restored, so that urls derived
        // from the switched server do not reach later tests.
        BaseApp.getConfig().initEnv()
    }

    @Test
    fun theKitsSwitchTheServerAndSetTheProxy() {
        val driver = AppDriver()
        driver.launch(SplashActivity::class.java)
        driver.click("Agree")

        // The kit items are clicked straight from code with the top activity, with no debug panel
        // open.
        EnvironmentSettingItem().onClick(driver.top)
        assertTrue(driver.settle() is EnvironmentSettingActivity)
        driver.top.findViewById<EditText>(R.id.env_server_edit).setText("http://127.0.0.1:9/other")
        driver.click("Switch")
        // The typed base gains "/java/" for the Java API and "/api/" for the other url shown on
        // the page.
        assertEquals("http://127.0.0.1:9/other/java/", Config.javaApiUrl)
        assertTrue(driver.texts().contains("http://127.0.0.1:9/other/api/"))

        FlutterProxySettingItem().onClick(driver.top)
        assertTrue(driver.settle() is FlutterProxySettingActivity)
        driver.top.findViewById<EditText>(R.id.ip_edit).setText("10.0.0.8:8888")
        driver.click("Set")
        assertTrue(driver.texts().contains("10.0.0.8:8888"))
    }
}
