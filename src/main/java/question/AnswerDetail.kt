package question

import app.question.SelectedOption

/** The answers of a multiple-choice question of the guided questionnaire. */
class AnswerDetail(
        var examIdApply: String?,
        var questionPaperId: String?,
        var questionId: String?,
        var lxQuestionId: String?,
        var answers: List<SelectedOption>?)
