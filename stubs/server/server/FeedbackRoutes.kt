// The stand-in backend's endpoints of feedback and the app update: a feedback sent (uc/feedback, multipart with its
// picture) is kept with the reply of the seed's service desk; its detail (feedback/getDetail) and picture come back
// from memory. The version check (site/cmd) offers the latest version, whose APK the server serves itself.
// Seed: "feedback" (the reply, the latest version with its file name and size).
package server

import server.StubServer.Companion.fail
import server.StubServer.Companion.javaOk
import server.StubServer.Companion.ok
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

object FeedbackRoutes {
    /** A feedback as the server keeps it; image is the picture sent, if any. */
    class Feedback(val id: String, val content: String, val phone: String, val image: ByteArray?, val createTime: String)

    val feedbacks = CopyOnWriteArrayList<Feedback>()

    /** The version name the server offers as the latest (the seed's until changed). */
    @Volatile var latestVersion = ""

    fun register(s: StubServer) {
        val seed = s.seed.getJSONObject("feedback")
        val reply = seed.getJSONObject("reply")
        val version = seed.getJSONObject("version")
        val apk = ByteArray(version.getIntValue("size")) { (it % 251).toByte() }
        feedbacks.clear()
        latestVersion = version.getString("ver")

        // FeedBackParam (content, phone) and the picture as the part "image".
        s.route("POST", "api/uc/feedback") { call ->
            val content = call.params["content"].orEmpty()
            if (content.isBlank()) fail(100, "反馈内容不能为空")
            else {
                feedbacks.add(Feedback((feedbacks.size + 1).toString(), content, call.params["phone"].orEmpty(), call.files["image"],
                    SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date())))
                ok(null)
            }
        }
        // ProcessRecord: the feedback and the service desk's reply.
        s.route("GET", "java/feedback/getDetail") { call ->
            val f = feedbacks.firstOrNull { it.id == call.params["id"] }
            if (f == null) fail(404, "反馈不存在")
            else javaOk(mapOf("id" to f.id, "content" to f.content, "createTime" to f.createTime, "finishTime" to f.createTime,
                "image" to if (f.image != null) s.url + "java/feedback/image?id=" + f.id else "",
                "processTitle" to reply.getString("processTitle"), "processResult" to reply.getString("processResult"),
                "operator" to reply.getString("operator")))
        }
        s.route("GET", "java/feedback/image") { call -> feedbacks.firstOrNull { it.id == call.params["id"] }?.image ?: ByteArray(0) }

        // VersionData: the latest version and where to download it.
        s.route("POST", "api/site/cmd") {
            ok(mapOf("ver" to latestVersion, "title" to version.getString("title"), "content" to version.getString("content"),
                "updateFlag" to version.getString("updateFlag"), "installLink" to s.url + "m/download/" + version.getString("file")))
        }
        s.route("GET", "m/download/" + version.getString("file")) { apk }
    }
}
