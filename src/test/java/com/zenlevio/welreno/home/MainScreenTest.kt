/*
 * Checks the main screen's tab bar, whose selected tab is found from the selected state of its
 * four tab views. It tests the tab after clicks, and also the tab that a launching intent chooses
 * through an index in its "bundle" extra. StubServer starts once for the class so that the home
 * tab can load its doctors.
 */
package com.zenlevio.welreno.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zenlevio.welreno.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import start.AppTestRunner
import org.robolectric.annotation.Config
import server.StubServer
import start.AppDriver

@RunWith(AppTestRunner::class)
// A tall screen, so the doctor list below the home page's header is laid out.
@Config(qualifiers = "w360dp-h2400dp")
class MainScreenTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    /**
     * Indexes the fixed order home, doctor, message, my: 0 is home and 3 is the "Me" tab. The
     * result is -1 when no tab view is selected.
     */
    private fun selectedTab(activity: MainActivity) =
        listOf(R.id.ll_tab_home, R.id.ll_tab_doctor, R.id.ll_tab_message, R.id.ll_tab_my)
            .indexOfFirst { activity.findViewById<View>(it).isSelected }

    @Test
    fun tabBarSwitchesBetweenTheTabsAndHomeShowsTheServersDoctors() {
        val driver = AppDriver()
        val main = driver.launch(MainActivity::class.java) as MainActivity
        assertEquals(0, selectedTab(main))
        // The home list loads from the server, so the test waits for the doctor's text before
        // asserting it.
        driver.waitFor { driver.texts().any { it.contains("Dr. Emily Carter") } }
        assertTrue(driver.texts().toString(), driver.texts().any { it.contains("Dr. Emily Carter") })
        driver.click("Doctors")
        assertEquals(1, selectedTab(main))
        driver.click("Me")
        assertEquals(3, selectedTab(main))
    }

    @Test
    fun theBundleExtraChoosesTheTab() {
        // The extra is a Bundle stored under "bundle", whose "selectTab" int is the index of the
        // tab.
        val bundle = Bundle().apply { putInt("selectTab", 1) }
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("bundle", bundle)
        // The activity is built without a driver: setup runs it through create, start and resume,
        // after which the tab must already be chosen.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertEquals(1, selectedTab(main))
    }
}
