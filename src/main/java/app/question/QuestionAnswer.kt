package app.question

/** The answer of one guided question as the chat sends it. */
class QuestionAnswer(
        var examId: String?,
        var questionPaperId: String?,
        var uid: String?,
        var questionId: String?,
        var options: List<SelectedOption>?)
