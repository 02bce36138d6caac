// The stand-in backend's endpoints of the message centre: the interaction messages (paged), the notices, the
// messages of each type (sms/list: a feedback answer, a reminder, or a system message with its entries), one
// message's detail (which marks it read) and all of one type read. Read marks are kept per account (SettingsRoutes.uid).
// Seed: "messages"; every message gets an id here.
package server

import com.alibaba.fastjson.JSONObject
import server.StubServer.Companion.fail
import server.StubServer.Companion.javaOk
import server.StubServer.Companion.ok

object MessageRoutes {
    private val interact = ArrayList<JSONObject>()
    private val sms = ArrayList<JSONObject>()
    private var lastId = 0
    /** The ids of the messages each account (uid) has read. */
    private val read = HashMap<String, MutableSet<String>>()

    private fun readBy(call: StubServer.Call) = read.getOrPut(SettingsRoutes.uid(call)) { HashSet() }

    /** The message as the account sees it: its read flag (field) 2 once read, else 1. */
    private fun shown(message: JSONObject, field: String, read: Set<String>) =
        message.clone().fluentPut(field, if (message.getString("id") in read) 2 else 1)

    /** A new interaction message for the user (someone replied or liked), newest first. */
    fun addInteract(title: String, content: String) = synchronized(interact) {
        interact.add(0, JSONObject(mapOf("id" to ++lastId, "typeTitle" to title, "content" to content)))
    }

    fun register(s: StubServer) {
        val seed = s.seed.getJSONObject("messages")
        synchronized(interact) {
            interact.clear()
            sms.clear()
            read.clear()
            seed.getJSONArray("interact").forEach { interact.add((it as JSONObject).clone().fluentPut("id", ++lastId)) }
            seed.getJSONArray("sms").forEach { sms.add((it as JSONObject).clone().fluentPut("id", "${++lastId}")) }
        }
        s.route("GET", "java/chat/getInteractiveMessageList") { call ->
            val page = call.params["pageOn"]?.toIntOrNull() ?: 1
            val size = call.params["pageSize"]?.toIntOrNull() ?: 20
            synchronized(interact) {
                val mine = readBy(call)
                javaOk(mapOf("list" to interact.drop((page - 1) * size).take(size).map { shown(it, "isRead", mine) }, "pageNum" to page,
                    "hasNextPage" to (interact.size > page * size)))
            }
        }
        s.route("GET", "java/chat/getNotifyMessageList") { javaOk(seed.getJSONArray("notices")) }
        s.route("POST", "api/sms/list") { call ->
            val page = call.params["page"]?.toIntOrNull() ?: 1
            synchronized(interact) {
                val mine = readBy(call)
                ok(sms.filter { it.getString("type") == call.params["type"] }.drop((page - 1) * 20).take(20).map { shown(it, "is_read", mine) })
            }
        }
        s.route("POST", "api/sms/detail") { call ->
            synchronized(interact) {
                val message = (sms + interact).firstOrNull { it.getString("id") == call.params["id"] } ?: return@route fail(404, "No such message")
                readBy(call).add(message.getString("id"))
                ok(mapOf("id" to message["id"], "type" to message["type"], "relation_id1" to message.getString("relation_id1").orEmpty(), "content" to message["content"]))
            }
        }
        s.route("POST", "api/sms/update-read") { call ->
            synchronized(interact) { readBy(call).addAll(sms.filter { it.getString("type") == call.params["type"] }.map { it.getString("id") }) }
            ok(mapOf("update_status" to 1))
        }
    }
}
