// The stand-in backend's endpoints of the chat and the "Messages" tab: the chat page of a doctor (consult/get-expert),
// the doctor's chat status (from the consultation orders), the chat list (built, as the server does from the IM
// server's records, from the IM stand-in's recent chats of the logged-in account, with the doctors' names from the
// "home" seed), deleting and pinning chats (per account), the system messages with their unread count and read marks (kept per
// account), settings by keyword, the consultation assistant a questionnaire leads to (get-expert knows it as it
// knows the doctors) and the questionnaire's answer cards sent into chats (kept per account). Seed: "chat" (system
// messages, settings, assistants).
package server

import com.alibaba.fastjson.JSONObject
import com.netease.nimlib.NimCore
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import server.StubServer.Companion.fail
import server.StubServer.Companion.javaOk
import server.StubServer.Companion.ok
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ChatRoutes {
    /** The cards (fromUid, toUid, data) that each account (uid) sent into chats, oldest first. */
    val cards = HashMap<String, MutableList<JSONObject>>()

    fun register(s: StubServer) {
        val assistants = s.seed.getJSONObject("chat").getJSONArray("assistants").map { it as JSONObject }
        val doctors = s.seed.getJSONObject("home").getJSONArray("doctors").map { it as JSONObject } + assistants
        val system = s.seed.getJSONObject("chat").getJSONArray("systemMessages").map { it as JSONObject }
        // Chats (account uid/peer) taken off the list, with the time they were taken off (a later message brings one
        // back), and those pinned.
        val removed = HashMap<String, Long>()
        val pinned = HashSet<String>()
        fun chatOf(call: StubServer.Call, peer: String?) = SettingsRoutes.uid(call) + "/" + peer.orEmpty()
        // The system messages each account (uid) has read, besides those the seed marks read.
        val systemRead = HashMap<String, MutableSet<String>>()
        fun systemFor(call: StubServer.Call): List<JSONObject> = synchronized(system) {
            val mine = systemRead[SettingsRoutes.uid(call)].orEmpty()
            system.map { m -> m.clone().also { if (m.getString("msgId") in mine) it["read"] = true } }
        }

        fun doctorOf(id: String?): JSONObject? = doctors.firstOrNull { it.getString("uid") == id || it.getString("doctorId") == id }

        s.route("POST", "api/consult/get-expert") { call ->
            val doctor = doctorOf(call.params["toUid"]) ?: return@route fail(404, "No such doctor")
            ok(mapOf(
                "doctorBriefInfo" to mapOf("smallImage" to doctor.getString("smallImage"), "feedbackRate" to 0.98),
                "shareData" to mapOf(
                    "toUid" to doctor.getString("uid"), "doctorId" to doctor.getString("doctorId"),
                    "doctorName" to doctor.getString("name"), "cover" to doctor.getString("head"),
                    "title" to doctor.getString("titleName"), "tag1" to doctor.getString("departmentName"),
                    "user_type" to 2, "is_online" to 1, "isChatOnline" to 1
                )
            ))
        }
        // The consultation assistant the user's questionnaire goes to: the first of the seed's assistants.
        s.route("GET", "java/consult/assistant/chat-distribute") { javaOk(assistants.first().getLongValue("uid")) }
        // Cards sent into chats, a JSON array of them, as their receivers get them.
        s.route("POST", "java/chat/batchSendCustomizeMessage") { call ->
            val sent = call.list ?: return@route fail(400, "No cards")
            synchronized(cards) { cards.getOrPut(SettingsRoutes.uid(call)) { ArrayList() }.addAll(sent.map { it as JSONObject }) }
            javaOk(null)
        }
        // Settings by keyword; lx_collect_card_config is how long (seconds) a skipped questionnaire stays skipped.
        s.route("GET", "java/systemconfig/getSystemConfigByKeyword") { call ->
            val value = s.seed.getJSONObject("chat").getJSONObject("systemConfig").getString(call.params["keyword"])
            if (value == null) fail(404, "No such setting") else javaOk(mapOf("value1" to value))
        }
        // The doctor (by uid or doctor id) is online (1), or in service (4) for a caller whose paid consultation with them
        // runs; busyTotal counts the doctor's running consultations.
        s.route("GET", "java/chat/status") { call ->
            val doctorId = doctorOf(call.params["doctorUid"])?.getString("doctorId") ?: call.params["doctorUid"].orEmpty()
            val running = ConsultRoutes.orders().filter { it.paid && it.doctorId == doctorId && it.secondsLeft() > 0 }
            javaOk(mapOf("status" to if (running.any { it.uid == SettingsRoutes.uid(call) }) 4 else 1, "busyTotal" to running.size, "promptRule" to 0))
        }

        s.route("GET", "java/chat/getPrivateMessageList") { call ->
            val chats = ArrayList<Map<String, Any?>>()
            NimCore.get().queryRecentContacts().setCallback(object : RequestCallback<List<RecentContact>> {
                override fun onSuccess(param: List<RecentContact>) {
                    param.filter { it.sessionType == SessionTypeEnum.P2P && (removed[chatOf(call, it.contactId)] ?: -1) < it.time }.forEach { recent ->
                        val doctor = doctorOf(recent.contactId)
                        chats.add(mapOf(
                            "toUid" to (recent.contactId.toIntOrNull() ?: 0),
                            "toName" to (doctor?.getString("name") ?: recent.contactId),
                            "head" to doctor?.getString("head").orEmpty(),
                            "doctorId" to (doctor?.getIntValue("doctorId") ?: 0),
                            "doctorTitle" to doctor?.getString("titleName").orEmpty(),
                            "content" to recent.content.orEmpty(),
                            "timestamp" to recent.time,
                            "timeStr" to SimpleDateFormat("HH:mm", Locale.US).format(Date(recent.time)),
                            "utype" to if (doctor != null) 2 else 1,
                            "is_top" to if (chatOf(call, recent.contactId) in pinned) 1 else 0,
                            "unReadNum" to recent.unreadCount
                        ))
                    }
                }

                override fun onFailed(code: Int) {}

                override fun onException(exception: Throwable?) {}
            })
            chats.sortByDescending { it["is_top"] as Int }
            javaOk(mapOf("nomal" to mapOf("data" to chats), "before" to mapOf("data" to emptyList<Any>()), "topData" to emptyMap<String, Any>()))
        }
        // The chat's history on the IM side (the stand-in's, in process) is removed; success carries data, as RxHelper.resultData needs.
        s.route("POST", "api/consult/rm-history") { call ->
            NimCore.get().clearChattingHistory(call.params["toUid"].orEmpty(), SessionTypeEnum.P2P)
            ok(emptyMap<String, Any>())
        }
        s.route("POST", "api/sms/rm-talk") { call ->
            synchronized(removed) { removed[chatOf(call, call.params["toUid"])] = System.currentTimeMillis() }
            ok(emptyMap<String, Any>())
        }
        s.route("POST", "api/sms/oper-talk") { call ->
            val chat = chatOf(call, call.params["toUid"])
            synchronized(pinned) { if (call.params["top"] == "1") pinned.add(chat) else pinned.remove(chat) }
            ok(emptyMap<String, Any>())
        }

        s.route("GET", "javadomain/api/client/message/v1/unReadCount") { call ->
            val mine = systemFor(call)
            val latest = mine.firstOrNull()
            javaOk(mapOf(
                "unReadTotalCount" to mine.count { !it.getBooleanValue("read") }, "title" to latest?.getString("title").orEmpty(),
                "createTime" to latest?.getString("createTime").orEmpty(), "msgId" to latest?.getString("msgId").orEmpty(), "bizData" to ""
            ))
        }
        s.route("GET", "javadomain/api/client/message/v1/getPageList") { call ->
            val pageNum = (call.params["pageNum"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
            val pageSize = (call.params["pageSize"]?.toIntOrNull() ?: 20).coerceAtLeast(1)
            val rows = systemFor(call)
            javaOk(mapOf(
                "pageNum" to pageNum, "pageSize" to pageSize, "totalCount" to rows.size,
                "totalPage" to (rows.size + pageSize - 1) / pageSize, "rows" to rows.drop((pageNum - 1) * pageSize).take(pageSize)
            ))
        }
        s.route("GET", "javadomain/api/client/message/v1/read") { call ->
            synchronized(system) { systemRead.getOrPut(SettingsRoutes.uid(call)) { HashSet() }.add(call.params["msgId"].orEmpty()) }
            javaOk(null)
        }
    }
}
