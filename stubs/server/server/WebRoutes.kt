// The pages the app opens in its web screen (NewH5Activity), each a small HTML page: help, an article, an order, the
// doctors' qualifications, the self-tests (seed "home" tests) and a doctor's follow-up prescription request. A page's
// script calls the app's bridge (window.javascriptHandler.sendDataToOC) with an action message when it loads, as the
// site's pages do.
package server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

object WebRoutes {
    fun register(s: StubServer) {
        // A page that sends the message in its "send" query value once loaded.
        s.route("GET", "h5/app-test") { call -> page("Test", "", listOfNotNull(call.params["send"])) }
        // An article: it names itself and offers its share menu.
        s.route("GET", "h5/article") { call ->
            val share = mapOf("title" to "Sleep well", "share_url" to s.url + "h5/article?id=" + call.params["id"],
                "url" to s.url + "h5/article?id=" + call.params["id"], "desc" to "Ten habits for a good night", "cover" to "")
            page("Sleep well", "Ten habits for a good night", listOf(
                action("set_title", mapOf("title" to "文章详情")),
                action("openShareMenu", mapOf("share" to share))))
        }
        s.route("GET", "m/wb/user/order/detail") { call -> page("Order", "Order " + call.params["orderid"], emptyList()) }
        s.route("GET", "h5/ex-help/76") { page("Help", "Questions and answers", emptyList()) }
        // The home's "licensed and verified" page.
        s.route("GET", "java/ct/doctor/qualifications") { page("Qualifications", "Every doctor here is licensed, and their licence is verified", emptyList()) }
        // The self-tests of the home tab (seed "home" tests): each test's page and the page of them all.
        val tests = s.seed.getJSONObject("home").getJSONObject("tests")
        val items = tests.getJSONArray("items").map { it as JSONObject }
        items.forEach { t -> s.route("GET", t.getString("testBaseUrl")) { page(t.getString("name"), t.getString("desc") + " (" + t.getString("subtitle") + ")", emptyList()) } }
        s.route("GET", tests.getString("testMorePath")) { page("Self-tests", items.joinToString(", ") { it.getString("name") }, emptyList()) }
        // The follow-up prescription request for a doctor (doctorId), from the doctor's page or the chat.
        s.route("GET", "java/ct/prescription/apply") { call ->
            val doctor = s.seed.getJSONObject("home").getJSONArray("doctors").map { it as JSONObject }
                .firstOrNull { it.getString("doctorId") == call.params["doctorId"] }
            if (doctor == null) StubServer.fail(404, "No such doctor") else page("Follow-up prescription", "Ask " + doctor.getString("name") + " for a follow-up prescription", emptyList())
        }
    }

    private fun action(name: String, params: Map<String, Any?>) =
        JSON.toJSONString(mapOf("url" to "ydl_app", "cmd" to mapOf("action_name" to name, "params" to params)))

    private fun page(title: String, text: String, sends: List<String>) = StubServer.Html(
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><p>$text</p><script>\n" +
            sends.joinToString("") { "window.javascriptHandler.sendDataToOC(" + JSON.toJSONString(it) + ");\n" } +
            "</script></body></html>")
}
