// The stand-in backend's endpoints of the guided questionnaire before a consultation: the questionnaire (seed "exam"),
// a new answer sheet (exam) for it, and each answer to one of its questions, kept per exam.
package server

import com.alibaba.fastjson.JSONObject
import server.StubServer.Companion.fail
import server.StubServer.Companion.javaOk

object ExamRoutes {
    /** The answers given, by exam id, oldest first. */
    val answers = HashMap<String, MutableList<JSONObject>>()

    fun register(s: StubServer) {
        s.route("GET", "java/cms/exam/api/v1/exams/lingxi/pre-exam-question-paper") { javaOk(s.seed.getJSONObject("exam")) }
        s.route("POST", "java/cms/exam/api/v1/exams") { call ->
            if (call.params["questionPaperId"] != s.seed.getJSONObject("exam").getJSONObject("questionPaper").getString("id")) {
                return@route fail(404, "No such questionnaire")
            }
            val id = synchronized(answers) { "E${answers.size + 1}".also { answers[it] = ArrayList() } }
            s.route("POST", "java/cms/exam/api/v1/exams/$id/lingxi/answer-question") { answer ->
                synchronized(answers) { answers[id]!!.add(answer.json!!) }
                javaOk(id)
            }
            javaOk(id)
        }
    }
}
