// The stand-in backend's web pages of the "my" tab's entries (opened under the Java API root): the account's
// consultations and the doctors it consulted (from the consultation orders it made, see ConsultRoutes), its medicine
// orders, its addresses and the settings screen's blacklist (the server keeps none of these, so those pages say there
// are none). The account is the uid of the page's signed url (SettingsRoutes.uid).
package server

import com.alibaba.fastjson.JSONObject
import server.StubServer.Html

object MeRoutes {
    fun register(s: StubServer) {
        val doctors = s.seed.getJSONObject("home").getJSONArray("doctors").associate {
            val d = it as JSONObject
            d.getString("doctorId") to d.getString("name")
        }
        s.route("GET", "java/ct/inquiry/order/list") { call ->
            page("我的订单", mine(call).map { o ->
                "${doctors[o.doctorId] ?: o.doctorId}: ${o.mainSuit}"
            }, "No consultations yet.")
        }
        s.route("GET", "java/ct/doctor/list") { call ->
            page("My doctors", mine(call).map { doctors[it.doctorId] ?: it.doctorId }.distinct(), "No doctors yet.")
        }
        s.route("GET", "java/ct/drug/order/list") { page("My medicines", emptyList(), "No medicine orders yet.") }
        s.route("GET", "java/ct/address/list") { page("Addresses", emptyList(), "No addresses yet.") }
        // The settings screen's blacklist; the server keeps no blocked users.
        s.route("GET", "h5/mine/black-list/") { page("Blacklist", emptyList(), "You have not blocked anyone.") }
    }

    private fun mine(call: StubServer.Call): List<ConsultRoutes.Order> {
        val uid = SettingsRoutes.uid(call)
        return ConsultRoutes.orders().filter { it.uid == uid }
    }

    private fun page(title: String, rows: List<String>, empty: String): Html {
        fun esc(t: String) = t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        val body = if (rows.isEmpty()) "<p>${esc(empty)}</p>" else rows.joinToString("", "<ul>", "</ul>") { "<li>${esc(it)}</li>" }
        return Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${esc(title)}</title></head>" +
            "<body><h1>${esc(title)}</h1>$body</body></html>")
    }
}
