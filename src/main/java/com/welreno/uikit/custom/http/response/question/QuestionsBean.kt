/*
 * A plain holder with public mutable fields; question and options have non-null types and start
 * empty, while the other fields start null.
 */
package com.welreno.uikit.custom.http.response.question

import questionnaire.QuestionOption

/** A questionnaire question: its text (question, or name), kind ("radio" or multiple), options and example. */
class QuestionsBean {
    @JvmField var id: String? = null
    @JvmField var questionPaperId: String? = null
    @JvmField var type: String? = null
    @JvmField var name: String? = null
    @JvmField var question: String = ""
    @JvmField var example: String? = null
    @JvmField var options: MutableList<QuestionOption> = ArrayList()
}
