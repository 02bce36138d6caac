/*
 * Tests the shared network layer on its own: fetching the key at start-up, request signing,
 * turning request beans into maps, signing urls for web pages, the operators that unwrap
 * responses, and the error consumer. setUp starts StubServer before each test, and the checks read
 * what the app sent from its recorded calls.
 */
package app.net

import android.os.Looper
import app.config2.HttpConfig
import app.config2.SignUtil
import app.net.common.ApiResponse
import app.net.common.ApiResponse2
import app.net.common.HttpErrorConsumer
import app.net.common.RxHelper
import com.obtenia.ydlcommon.R
import com.obtenia.ydlcommon.base.BaseApp
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.StubServer
import java.math.BigInteger
import java.net.SocketTimeoutException
import java.security.MessageDigest

@RunWith(AppTestRunner::class)
@Config(application = BaseApp::class)
class NetworkLayerTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
    }

    /**
     * Gives MD5 as lowercase hex padded to 32 digits, and the tests uppercase it to compare with
     * the app's signatures.
     */
    private fun md5(s: String) = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(s.toByteArray())))

    @Test
    fun startConfigRoutesByDomainAndSignsWithTheFetchedKey() {
        // Starts the deferred start-up work, whose key request the loop below waits for.
        BaseApp.instance.runDelegateHook()
        val deadline = System.currentTimeMillis() + 10_000
        // The key arrives asynchronously. The main looper is idled every 20 ms until the secret is
        // non-empty or 10 s have passed, and a timeout then shows up as a wrong key in the
        // assertion below.
        while (HttpConfig.getSECRET().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("stub-app-key", HttpConfig.getSECRET())
        val keyCall = server.calls.first { it.path.endsWith("risk/key/info") }
        // The Domain-Name header picks the base url and never reaches the server.
        assertEquals("javadomain/risk/key/info", keyCall.path)
        assertTrue(keyCall.headers["domain-name"] == null)
        // The sign input is "path" + path + "timestamp" + time + "version" + version + key, hashed
        // with MD5 and uppercased.
        assertEquals(md5("pathdoc/listtimestamp1700000000version1.0.0stub-app-key").uppercase(),
            SignUtil.getSign("doc/list", "1700000000"))
    }

    @Test
    fun requestParamsCarryTheCommonFieldsAndPlainNumbers() {
        val params = com.obtenia.ydlcommon.data.http.api.Command.upLoadLoginStatus("uc/login", 7, "failed")
        // bean2Map turns every field into a string, so the Int errorCode 7 must come out as "7".
        val map = app.net.common.MapUtils.bean2Map(params)
        assertEquals("7", map["errorCode"])
        assertEquals("2", map["os_type"])
        // No user is signed in: the user module gives an empty uid.
        assertEquals("", map["uid"])
        assertEquals("1", map["isFromApp"])
        assertEquals(4, map["osBuild"]!!.split(",").size)
    }

    @Test
    fun urlSignerReplacesTheCallersSignAndSignsTheSortedParams() {
        // The caller's own sign=forged must be dropped and replaced by the app's signature.
        val signed = app.net.UrlSigner.getSuffix("https://h5.example/page?b=2&a=1&sign=forged", null)
        assertTrue(signed.startsWith("https://h5.example/page?"))
        val pairs = signed.substringAfter('?').split('&')
        // The app puts its sign last, after all the other pairs.
        val sign = pairs.last()
        val rest = pairs.dropLast(1)
        // The other pairs must already be in descending order, so "b=2" comes before "a=1".
        assertEquals(rest.sortedDescending(), rest)
        assertTrue("a=1" in rest && "b=2" in rest && rest.none { it.startsWith("sign=") })
        // The sign is the uppercase MD5 of the remaining query joined with "&", followed by the
        // salt string.
        assertEquals("sign=" + md5(rest.joinToString("&") + "SIGN_SALT_PLACEHOLDER").uppercase(), sign)
    }

    @Test
    fun responseCodesDecideBetweenDataAndError() {
        val java = ApiResponse<String>().apply { code = "200"; data = "ok" }
        Observable.just(java).compose(RxHelper.resultJavaData()).test().assertValue("ok")
        val javaFail = ApiResponse<String>().apply { code = "0"; msg = "no" }
        // A code other than "200" gives an error whose message is msg and whose cause's message is
        // the code.
        val error = Observable.just(javaFail).compose(RxHelper.resultJavaData()).test().errors().single()
        assertEquals("no", error.message)
        assertEquals("0", error.cause?.message)
        val php = ApiResponse2<String>().apply { code = 200; data = "ok" }
        Observable.just(php).compose(RxHelper.resultData()).test().assertValue("ok")
        // PHP code 0 with no data completes with no value and no error.
        Observable.just(ApiResponse2<String>().apply { code = 0 }).compose(RxHelper.resultData()).test().assertNoErrors().assertComplete()
        val phpFail = ApiResponse2<String>().apply { code = 30006; msg = "bad" }
        assertEquals("30006", Observable.just(phpFail).compose(RxHelper.resultData()).test().errors().single().cause?.message)
    }

    @Test
    fun errorConsumerTurnsFailuresIntoOneMessage() {
        val messages = ArrayList<String>()
        val consumer = object : HttpErrorConsumer() {
            override fun accept(msg: String) {
                messages.add(msg)
            }
        }
        consumer.accept(SocketTimeoutException())
        // An error whose cause carries "-100" adds no message, so only the timeout's text is
        // collected.
        consumer.accept(Throwable("internal", Throwable("-100")))
        assertEquals(listOf(BaseApp.instance.getString(R.string.platform_timeout)), messages)
    }
}
