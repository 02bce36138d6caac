package exam

/** An answer of the paper sent into the consultant's chat once it is known (message type 70). */
class Type70Request {
    var fromUid: String? = null
    var toUid: String? = null
    var data: AnswerQuestionRequest? = null
}
