package exam

/** Where a paper goes from a question: the next question's id for each option id; head marks the first question. */
class QuestionChain {
    var questionId: String? = null
    var head: Boolean = false
    var options: Map<String, String> = HashMap()
}
