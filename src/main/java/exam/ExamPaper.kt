package exam

import com.welreno.uikit.custom.http.response.question.QuestionsBean

/**
 * Response of the pre-exam question paper request (cms/exam/api/v1/exams/lingxi/pre-exam-question-paper): the
 * page's fixed texts (questions: greeting, the invitation to describe the problem, the follow-up), the questions
 * asked when there is no paper (extraQuestions), and the paper itself, which may be missing.
 */
class ExamPaper {
    var questions: List<QuestionsBean> = ArrayList()
    var extraQuestions: List<QuestionsBean> = ArrayList()
    var questionPaper: QuestionPaper? = null

    /** A paper: its questions by id and, by question id, the chain that says which question follows which option. */
    class QuestionPaper {
        var id: String? = null
        var name: String? = null
        var questions: Map<String?, QuestionsBean> = HashMap()
        var questionChains: Map<String?, QuestionChain> = HashMap()
    }
}
