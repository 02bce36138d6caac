/*
 * Drives the app's web screen end to end: each test launches the main screen, opens a page from
 * the local stub server through an h5 link, replays what a browser would do, then checks which
 * screen, toast or stored state results. test() puts one bridge message into the page URL's send
 * query, and load() runs every sendDataToOC call found in the fetched HTML once the page is
 * reported finished. send() posts further messages through the object bound as "javascriptHandler"
 * and idles the main looper so their effects land before asserting. After each test the user is
 * cleared and chat logged out, so every test starts logged out.
 */
package web

import app.util.CacheKeys
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import app.link.LinkRouter
import app.router.RouterParams
import app.router3.RouterUrlParser
import app.router3.RouterUrls
import app.user2.UserInfoStore
import app.user3.UserResponse
import com.google.gson.Gson
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.welreno.uikit.business.session.activity.YDLP2PMessageActivity
import com.welreno.medical.GraphicConsultationFlow1Activity
import com.welreno.user.mine.AccountHistoryActivity
import com.welreno.user.mine.FeedBackActivity
import com.welreno.user.safePrivate.PrivacyActivity
import com.welreno.user.ui.login.VerificationCodeActivity
import com.alibaba.fastjson.JSON
import com.obtenia.webview.NewH5Activity
import com.welreno.user.ui.login.RegisterAndLoginActivity
import com.zenlevio.welreno.R
import com.zenlevio.welreno.home.DoctorDetailActivity
import com.zenlevio.welreno.home.MainActivity
import com.zenlevio.ydl.medical.pay.MedicalPayActivity
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.LoginRoutes
import server.SettingsRoutes
import server.StubServer
import start.AppDriver

@RunWith(AppTestRunner::class)
class WebPageTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // Starts the stub server once for the class; later calls to StubServer.start() in this
            // class are used only to read the running server's url.
            StubServer.start()
        }
    }

    /**
     * JUnit creates a new instance for each test method, so each test gets its own driver.
     */
    private val driver = AppDriver()

    @After
    fun loggedOut() {
        // Tests that need a login save a user themselves, so clearing it here keeps one test's
        // login from reaching the next.
        UserInfoStore.saveUserInfo(null)
        NIMClient.getService(AuthService::class.java).logout()
    }

    /** Opens a stand-in page through the app's own h5 link (its params encoded twice, as the link decodes them twice). */
    private fun open(path: String): NewH5Activity {
        driver.launch(MainActivity::class.java)
        // For path "h5/ex-help/76" the JSON is {"url":"<server url>h5/ex-help/76"}, encoded twice
        // before it becomes the params value.
        LinkRouter.openLink("ydl-user://h5?params=" + Uri.encode(Uri.encode(JSON.toJSONString(mapOf("url" to StubServer.start().url + path)))))
        // The cast fails if the link opened any screen other than NewH5Activity; load runs before
        // returning, so the page's own bridge calls have already taken effect.
        return (driver.settle() as NewH5Activity).also { load(it) }
    }

    /**
     * For example, test("set_title", mapOf("title" to "My orders")) sends
     * {"url":"ydl_app","cmd":{"action_name":"set_title","params":{"title":"My orders"}}}, encoded
     * once as the send value.
     */
    private fun test(action: String, params: Map<String, Any?>) =
        open("h5/app-test?send=" + Uri.encode(JSON.toJSONString(mapOf("url" to "ydl_app", "cmd" to mapOf("action_name" to action, "params" to params)))))

    private fun systemView(page: NewH5Activity) = page.webView.view as WebView

    /**
     * Plays the browser, which Robolectric's WebView is not: fetches the page the screen loaded, reports its title and
     * the page finished, then runs the bridge calls of its script through the object the screen bound as
     * "javascriptHandler" (an exception there goes back to the page's script, as a WebView does).
     */
    private fun load(page: NewH5Activity) {
        val view = systemView(page)
        val shadow = shadowOf(view)
        // The page is fetched again over HTTP from the URL the screen loaded, so that URL must
        // reach the stub server.
        val html = URL(shadow.lastLoadedUrl).readText()
        // The non-greedy match takes the first title; a page without a title element throws here
        // on the !!.
        shadow.webChromeClient?.onReceivedTitle(view, Regex("<title>(.*?)</title>").find(html)!!.groupValues[1])
        shadow.webViewClient.onPageFinished(view, shadow.lastLoadedUrl)
        // Matches a double-quoted script string inside sendDataToOC(...); the closing quote must
        // follow a non-backslash character, so an escaped quote inside does not end it. JSON.parse
        // unescapes the literal into the message, and the calls run in page order.
        Regex("sendDataToOC\\((\".*?[^\\\\]\")\\);").findAll(html).forEach { send(page, JSON.parse(it.groupValues[1]) as String) }
        driver.settle()
    }

    private fun send(page: NewH5Activity, message: String) {
        // The bridge object is reached by reflection, since its type is not referenced here.
        val bridge = shadowOf(systemView(page)).getJavascriptInterface("javascriptHandler")
        try {
            // Only exceptions thrown by the bridge are caught and printed so the test goes on; a
            // missing sendDataToOC method fails the test.
            bridge.javaClass.getMethod("sendDataToOC", String::class.java).invoke(bridge, message)
        } catch (e: java.lang.reflect.InvocationTargetException) {
            println("page script error: " + e.targetException)
        }
        // Work the bridge posted to the main thread runs here, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pageActionsOpenTheirScreens() {
        val page = test("doctor_detail", mapOf("doctorId" to 7))
        assertEquals(DoctorDetailActivity::class.java, driver.top.javaClass)
        // The 7 sent as a JSON number arrives as a long extra.
        assertEquals(7L, driver.top.intent.getLongExtra("doctorId", 0))
        send(page, """{"url":"ydl_app","cmd":{"action_name":"pay_medical","params":{"orderId":"O-9","orderPrice":35.0,"doctorUid":12}}}""")
        assertEquals(MedicalPayActivity::class.java, driver.settle().javaClass)
        assertEquals("O-9", driver.top.intent.getStringExtra("orderId"))
        // Each key is the text after "action_name":, some with their params; "feedback" becomes
        // {"url":"ydl_app","cmd":{"action_name":"feedback"}}.
        mapOf(""""to_inquiry","params":{"doctorId":1001,"doctorUid":20001}""" to GraphicConsultationFlow1Activity::class.java,
            """"feedback"""" to FeedBackActivity::class.java,
            """"article","params":{"url":"${StubServer.start().url}h5/ex-help/76"}""" to NewH5Activity::class.java).forEach { (cmd, screen) ->
            send(page, """{"url":"ydl_app","cmd":{"action_name":$cmd}}""")
            // waitFor is used because these screens may open later than settle returns; its result
            // is taken as the top screen.
            assertEquals(screen, driver.waitFor { driver.top.javaClass == screen }.javaClass)
        }
    }

    @Test
    fun thePageSetsTheTitleAndClosesItself() {
        val page = test("set_title", mapOf("title" to "My orders"))
        // The screen's texts are passed as the failure message so a miss shows what was shown.
        assertTrue(driver.texts().toString(), driver.texts().contains("[My orders]"))
        // The web view takes the screen below the title bar.
        assertTrue(page.findViewById<View>(R.id.ll_web_view).height > page.findViewById<View>(android.R.id.content).height / 2)
        send(page, """{"url":"ydl_app","cmd":{"action_name":"close"}}""")
        // The close action finishes the web screen itself.
        assertTrue(page.isFinishing)
    }

    @Test
    fun thePrivacyTipOverTheOrderListOpensThePrivacySettings() {
        // Gson accepts the unquoted names and single quotes of this minimal logged-in user.
        UserInfoStore.saveUserInfo(Gson().fromJson("{uid: '10001', accessToken: 't', hxpwd: 'p', userInfo: {uid: '10001'}}", UserResponse::class.java))
        open("java/ct/inquiry/order/list")
        // The tip is found by the text of its string resource.
        driver.click(driver.top.getString(R.string.web_safe_tip))
        assertEquals(PrivacyActivity::class.java, driver.top.javaClass)
    }

    @Test
    fun aRouteSentThroughTheBridgeOpensTheLoginScreen() {
        // A bare route string, not a JSON command, is also accepted by the bridge.
        send(open("h5/ex-help/76"), "ydl-user://mine/login")
        assertEquals(RegisterAndLoginActivity::class.java, driver.settle().javaClass)
    }

    @Test
    fun thePageSavesAnImageToTheGallery() {
        val png = java.io.ByteArrayOutputStream().also {
            // A 2x2 bitmap compressed to PNG gives real image bytes for the data URL.
            android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }
        // NO_WRAP keeps the base64 on one line inside the message.
        test("save_image", mapOf("imageBase64" to "data:image/png;base64," + android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP)))
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun malformedOrUnknownMessagesAreIgnored() {
        val page = test("no_such_action", emptyMap())
        // Neither text that is not JSON, nor a command without a url, nor one whose url is not
        // "ydl_app" may close the page.
        listOf("not json", """{"cmd":{"action_name":"close"}}""", """{"url":"other","cmd":{"action_name":"close"}}""")
            .forEach { send(page, it) }
        assertFalse(page.isFinishing)
        // The page is still the top screen, so none of these opened anything.
        assertEquals(page, driver.settle())
    }

    @Test
    fun theArticlesShareMenuSharesAndTheResultReachesThePage() {
        open("h5/article?id=3")
        // The article page shows its own title once loaded.
        assertTrue(driver.texts().toString(), driver.texts().contains("[文章详情]"))
        driver.click("WeChat")
        // Sharing to an app that is not installed ends in a failure toast.
        assertEquals("分享失败,错误信息：没有安装应用", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRouteLinkOpensItsScreenAndOneWithoutATargetHereOpensNothing() {
        val page = open("h5/ex-help/76")
        val view = systemView(page)
        val client = shadowOf(view).webViewClient
        client.shouldOverrideUrlLoading(view, "ydl-user://fm/list")
        send(page, "ydl-test://test/detail?test_items_id=5")
        // Neither the fm list route nor the ydl-test route opened a screen above the page.
        assertEquals(page, driver.settle())
        // A payment page link is handled without leaving the web screen.
        client.shouldOverrideUrlLoading(view, "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1")
        assertEquals(page, driver.settle())
        // An "app" link opens the other app at its uri, kept as it is where it can't be decoded again.
        client.shouldOverrideUrlLoading(view, "ydl-user://app?params=" + Uri.encode("weixin://dl/scan?note=50%"))
        driver.settle()
        // The '%' not followed by hex digits survives unchanged into the launched intent's data.
        assertEquals("weixin://dl/scan?note=50%", driver.outside?.data.toString())
        driver.back()
        client.shouldOverrideUrlLoading(view, "ydl-user://main/tab?params=" + Uri.encode("{'tab':1,'note':'50%'}"))
        // Tab 1 in the params selects the doctor tab of the main screen.
        assertTrue((driver.settle() as MainActivity).findViewById<View>(R.id.ll_tab_doctor).isSelected)
    }

    @Test
    fun theTopRightMenuOpensOverThePageAndItsHomeEntryGoesHome() {
        // The menu is the page's own popup, shown over the web screen.
        val menu = test("openRightTopMenu", emptyMap()).popupWindow
        assertTrue(menu.isShowing)
        menu.contentView.findViewById<View>(R.id.more_homepage).performClick()
        assertFalse(menu.isShowing)
        assertEquals(MainActivity::class.java, driver.settle().javaClass)
    }

    @Test
    fun theLoginActionReloadsTheSourcePageWithTheNewUidAndTheAccountsActionsActForIt() {
        val source = StubServer.start().url + "h5/ex-help/76"
        val page = test("login", mapOf("sourceUrl" to source))
        driver.top.findViewById<EditText>(com.welreno.user.R.id.et_phone_number).setText("13912345801")
        driver.top.findViewById<View>(com.welreno.user.R.id.iv_select_protocol).performClick()
        driver.click("Next")
        // Waits until the code was requested for this phone and the code screen is on top.
        driver.waitFor { CacheKeys.loadLoginCodeTime("13912345801") != "0" && driver.top is VerificationCodeActivity }
        // The stub server keeps the last code it issued for the phone, so the test can enter it.
        driver.top.findViewById<EditText>(com.welreno.user.R.id.verify_code).setText(LoginRoutes.lastCode("13912345801")!!)
        // Entering the code completes the login without another click.
        driver.waitFor { UserInfoStore.isLogin() }
        val reloaded = Uri.parse(shadowOf(systemView(page)).lastLoadedUrl)
        // The source page is reloaded with a query added, whose uid must be the new user's.
        assertEquals(source, reloaded.toString().substringBefore("?"))
        assertEquals(UserInfoStore.getUserInfo()!!.uid, reloaded.getQueryParameter("uid"))
        send(page, """{"url":"ydl_app","cmd":{"action_name":"action_fund","params":{}}}""")
        assertEquals(AccountHistoryActivity::class.java, driver.settle().javaClass)
        // A second test page sends the cancellation while the user is logged in.
        test("account_cancellation", emptyMap())
        assertEquals(MainActivity::class.java, driver.waitFor { !UserInfoStore.isLogin() }.javaClass)
        // The stub server records the account as cancelled.
        assertTrue(SettingsRoutes.byPhone("13912345801")!!.cancelled)
    }

    @Test
    fun theChatActionOpensTheDoctorsChatOrCustomerService() {
        UserInfoStore.saveUserInfo(Gson().fromJson("{uid: '10001', accessToken: 't', hxpwd: 'p', userInfo: {uid: '10001'}}", UserResponse::class.java))
        val page = test("chat", mapOf("toUid" to 20001))
        // A doctor's uid opens a peer chat whose account extra is that uid as a string.
        val chat = driver.waitFor { driver.top is YDLP2PMessageActivity } as YDLP2PMessageActivity
        assertEquals("20001", chat.intent.getStringExtra("account"))
        // Customer service, asked for while the doctor's chat is open, takes that chat's place.
        send(page, """{"url":"ydl_app","cmd":{"action_name":"chat","params":{"toUid":14}}}""")
        // The same chat screen stays on top rather than a new one opening.
        assertEquals(chat, driver.settle())
        assertEquals("14", chat.getMessageFragment().arguments!!.getString("account"))
    }

    @Test
    fun aRouteUrlNamesItsMethodAndParams() {
        RouterUrlParser("ydl-user://main/tab?params=" + Uri.encode("{'tab':2}")).let {
            // The method joins host and path with an underscore, and params is decoded once.
            assertEquals("main_tab", it.method)
            assertEquals("{'tab':2}", it.params)
        }
        // A trailing quote after the path is left out of the method.
        assertEquals("course_home", RouterUrlParser("ydl-zixun://course/home\"").method)
        // Any h5 path gives the method "h5".
        assertEquals("h5", RouterUrlParser("ydl-user://h5/any?params=x").method)
        // The callback query value is read as callBack.
        assertEquals("onDone", RouterUrlParser("ydl-user://main/tab?params=x&callback=onDone").callBack)
        assertEquals("weixin://x?a=50%", RouterParams("haoshi://app?params=" + Uri.encode("weixin://x?a=50%")).otherAppUri.toString())
        // A ydl-test link counts even after other text, a ydl-user link only at the start, https
        // counts, and another scheme does not.
        assertEquals(listOf(true, true, false, true, false),
            listOf("ydl-user://a/b", "see ydl-test://a/b", "see ydl-user://a/b", "https://x", "weixin://x").map { RouterUrls.isRouterUrl(it) })
    }
}
