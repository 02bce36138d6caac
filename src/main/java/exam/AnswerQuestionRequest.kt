package exam

/** The answer to one question of an exam. */
class AnswerQuestionRequest {
    var uid: String? = null
    var examId: String? = null
    var questionId: String? = null
    var questionPaperId: String? = null
    var answers: List<AnswerOption> = ArrayList()
}
