/*
 * Drives the doctor lists: the home page's doctors and its web pages, a doctor's detail page, the
 * Doctors tab's paging, and the search screen. The class runs on a 360 × 640 dp screen, and the
 * home test on a taller one. names reads an adapter's data, scrollToEnd makes the list lay out its
 * last item so the next page loads, and page fetches from the server the URL that the web screen
 * loaded.
 */
package com.zenlevio.welreno.home

import android.view.View
import android.webkit.WebView
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.obtenia.webview.NewH5Activity
import com.zenlevio.welreno.R
import com.zenlevio.welreno.home.adapter.DoctorListAdapter
import com.zenlevio.welreno.login.SplashActivity
import com.zenlevio.welreno.search.DoctorSearchDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import server.StubServer
import start.AppDriver
import java.net.URL
import java.time.Duration

@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class DoctorsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    /**
     * Reads the adapter's data rather than the views, so items not laid out count too.
     */
    private fun AppDriver.names(list: Int) =
        ((top.findViewById<RecyclerView>(list).adapter) as DoctorListAdapter).data.map { it.name }

    /** A moment later, scrolls the list to its end, where the adapter asks for the next page. */
    private fun AppDriver.scrollToEnd(list: Int) {
        // Each scroll starts a second after the step before it, as click does.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        settle()
        val view = top.findViewById<RecyclerView>(list)
        view.scrollToPosition(view.adapter!!.itemCount - 1)
        // scrollToPosition only asks for a layout. Measuring and laying out at the current size
        // runs it now, so the last item binds and the adapter asks for the next page.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY))
        view.layout(view.left, view.top, view.right, view.bottom)
        // A first page holds 20, so more than 20 means the next page arrived.
        waitFor { names(list).size > 20 }
    }

    /** The page the web screen in front loaded, as the server answers it (a page it does not serve fails). */
    private fun AppDriver.page() = URL(shadowOf((settle() as NewH5Activity).webView.view as WebView).lastLoadedUrl).readText()

    @Test
    // A tall screen, so the doctors below the home page's header are laid out.
    @Config(qualifiers = "w360dp-h2400dp")
    fun homeListsTheDoctorsAndOpensItsPagesAndADoctorsPage() {
        val driver = AppDriver()
        driver.launch(SplashActivity::class.java)
        // Accepts the splash's dialog, after which the home page loads.
        driver.click("Agree")
        driver.waitFor { driver.texts().containsAll(listOf("Dr. James Wong", "Sleep quality check")) }
        // The home's pages: the doctors' qualifications and a self-test.
        driver.top.findViewById<View>(R.id.ll_doctor_qualification).performClick()
        assertTrue(driver.page().contains("licensed"))
        driver.back()
        driver.click("Sleep quality check")
        assertTrue(driver.page().contains("How well do you sleep?"))
        driver.back()
        driver.click("Dr. James Wong")
        assertTrue(driver.top is DoctorDetailActivity)
        driver.waitFor { driver.texts().contains("Riverside Medical Center") }
        assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("Dr. James Wong", "Riverside Medical Center")))
        driver.top.findViewById<View>(R.id.rl_diag_medicine).performClick()
        // The prescription page is built for the doctor whose detail page opened it.
        assertTrue(driver.page().contains("Ask Dr. James Wong for a follow-up prescription"))
        // The page opens another doctor, as its doctor action does; back on the first doctor's page, it is still his.
        DoctorDetailActivity.start(driver.top, 1001)
        driver.waitFor { driver.texts().contains("Dr. Emily Carter") }
        // Back from the second doctor to the web screen, then back again to the first doctor's
        // page.
        driver.back()
        driver.back()
        driver.top.findViewById<View>(R.id.rl_diag_medicine).performClick()
        assertTrue(driver.page().contains("Ask Dr. James Wong for a follow-up prescription"))
    }

    @Test
    fun theDoctorsTabLoadsTheNextPageAtTheEnd() {
        val driver = AppDriver()
        driver.launch(MainActivity::class.java)
        driver.click("Doctors")
        // The first page holds 20 doctors.
        driver.waitFor { driver.names(R.id.rv_doctor_all).size == 20 }
        driver.scrollToEnd(R.id.rv_doctor_all)
        // The second page adds 4, for 24.
        assertEquals(24, driver.names(R.id.rv_doctor_all).size)
    }

    @Test
    fun aSearchReplacesTheListAndOneThatFindsNothingShowsNoResults() {
        val driver = AppDriver()
        driver.launch(MainActivity::class.java)
        driver.click("Doctors")
        driver.click("Search doctors, departments, illnesses")
        assertTrue(driver.top is DoctorSearchDetailActivity)
        fun search(text: String) {
            val field = driver.top.findViewById<EditText>(R.id.search_bar_edit_text)
            field.setText(text)
            // Acts as the keyboard's search key.
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            // The search is done when its progress view is no longer visible.
            driver.waitFor { driver.top.findViewById<View>(R.id.progress).visibility != View.VISIBLE }
        }
        search("Dr.")
        assertEquals(20, driver.names(R.id.doctor_list).size)
        driver.scrollToEnd(R.id.doctor_list)
        // A search result pages like the tab's list: 20, then 24.
        assertEquals(24, driver.names(R.id.doctor_list).size)
        search("cardiology")
        // A new search replaces the list instead of adding to it.
        assertEquals(listOf("Dr. Emily Carter", "Dr. Michael Patel"), driver.names(R.id.doctor_list))
        search("no such doctor")
        assertEquals(emptyList<String>(), driver.names(R.id.doctor_list))
        // An empty result leaves the list empty and shows the no-results text.
        assertTrue(driver.texts().toString(), driver.texts().contains("未搜索到结果"))
    }
}
