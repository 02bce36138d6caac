/*
 * Callback contract for question option lists: implementers get selection changes, full list
 * refreshes and option clicks with the current question, plus overlay dialog show and dismiss.
 */
package question.ui

import com.welreno.uikit.custom.http.response.question.QuestionsBean
import questionnaire.QuestionOption

interface QuestionListListener {
    /** 选项列表变更或问题选择 */
    fun onSelectedChanged(list: List<QuestionOption>, question: QuestionsBean)

    /** 整个问题列表被更新 */
    fun onQuestionsUpdated(bean: List<QuestionOption>, question: QuestionsBean)

    /** 选项点击事件 */
    fun onItemClick(list: List<QuestionOption>, question: QuestionsBean, postion: Int)

    /** 弹出浮层显示 */
    fun onDialogShow()

    /** 弹出浮层销毁 */
    fun onDialogDismiss()

}
