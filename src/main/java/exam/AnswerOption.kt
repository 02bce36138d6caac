package exam

import app.question.RelatedItem

/** One chosen option in an answer to the paper. */
class AnswerOption {
    var optionId: String? = null
    var name: String? = null
    var other: String? = null
    var relates: ArrayList<RelatedItem>? = null
}
