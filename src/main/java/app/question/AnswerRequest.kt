package app.question

/** A guided question's answer sent into the chat as a custom message of the given type. */
class AnswerRequest(
        var answer: Any?,
        var uid: String?,
        var type: String?,
        var toUid: String?)
