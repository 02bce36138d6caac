/*
 * Runs a chat-style questionnaire: it loads a paper from ConsultRepository, shows questions and
 * the user's answers as QuestionItem rows in a RecyclerView, and queues every answer for later
 * delivery. If the paper has a questionPaper, the head chain questions are shown and an exam is
 * created for examId. Each selection is then posted at once and picks the next chained question.
 * Otherwise the extra questions are shown one at a time, followed by a free-text intro question.
 * submitAndFinish sends the queued Type70Request and Type71Request batches, opens the chat with
 * the companion's toUid or a fetched assistant uid, and finishes.
 */
package com.welreno.im.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.obtenia.ydlcommon.base.BaseActivity
import com.welreno.im.R
import com.welreno.im.http.ImRetrofitApi
import com.welreno.uikit.business.session.view.question.QuestionAdapter
import com.welreno.uikit.custom.http.response.question.QuestionsBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.im_view_question_infomation.*

import app.util.ClickGuard
import app.util.PrefsHelper
import app.doctor2.DoctorDetail
import app.account.AccountFacade
import im.consult.api.ConsultRepository
import ui.dialog.CommonDialog
import consult.ConsultManager
import question.ui.QuestionItem
import question.ui.QuestionListListener
import exam.AnswerOption
import exam.AnswerQuestionRequest
import exam.CreateExamRequest
import exam.ExamPaper
import exam.QuestionChain
import questionnaire.QuestionOption
import exam.Type70Request
import exam.Type71Request
import toast.ToastUtils
import utils.KeyboardUtils

import kotlin.jvm.JvmStatic

/**
 * CMS问卷
 */
class CmsExamQuestionPaperActivity : BaseActivity() {
    /**
     * The same list instance is handed to QuestionAdapter, so every add here must be followed by
     * notifyDataSetChanged; it is cleared only when a paper loads.
     */
    private var chatItems = arrayListOf<QuestionItem>()
    /**
     * Loaded paper. questions[0] is the opening text, questions[1] the free-text intro question
     * and questions[2] the text shown after it is answered, so the list needs at least three
     * entries; the many !! uses assume loadQuestionPaper succeeded.
     */
    private var questionBean: ExamPaper? = null;
    private var hasQuestionPaper: Boolean = false;

    /**
     * Empty until createExam succeeds; submitAnswer posts with whatever value it holds at that
     * moment.
     */
    private var examId: String = ""
    private lateinit var questionAdapter: QuestionAdapter
    /**
     * Pending selection from onSelectedChanged, kept together with currentQuestion until tv_send
     * submits it; submitSelections clears both.
     */
    private var selectedOptions = arrayListOf<QuestionOption>()
    private var currentQuestion: QuestionsBean? = null

    /**
     * Chained-question answers, added by addAnswerRequest.
     */
    private var type70Requests = arrayListOf<Type70Request>()
    /**
     * Extra-question and free-text answers, added by addOptionRequest; both queues are sent only
     * in submitAndFinish and are cleared in initDataAndEvent and onNewIntent.
     */
    private var type71Requests = arrayListOf<Type71Request>()

    /**
     * Built on first use in showSkipDialog and reused afterwards.
     */
    private var dialog: CommonDialog? = null
    private var answer: String = ""
    /**
     * Set true by showFirstQuestion and never reset; it switches tv_send from submitting
     * selections to recording free text.
     */
    private var extraQuestionShown = false
    /**
     * Scratch buffer shared by the three tip chips below.
     */
    private var pendingText = ""

    override fun layoutResId(): Int {
        return R.layout.im_view_question_infomation
    }


    /**
     * Wires every view of the screen; it must run after initRecyclerView because several handlers
     * call questionAdapter.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindClickListeners() {
        left_back_btn.setOnClickListener { finish() }
        tv_skip.setOnClickListener {
            // An early return when ClickGuard reports a fast click keeps repeated taps from
            // reaching showSkipDialog.
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            showSkipDialog()
        }

        tv_finish.setOnClickListener {
            submitAndFinish()
        }

        // Two modes. Once the intro question is shown, the typed text becomes a Type71 entry, an
        // answer row and the questions[2] follow-up. Otherwise the pending selection, with the
        // text as its other text, goes through submitSelections.
        tv_send.setOnClickListener {
            if (extraQuestionShown) {
                answer = et_input_problem.text.toString()
                // The free text reuses the cateId of the first queued Type71Request, that is the
                // first extra-question answer, or an empty id when no such entry exists.
                if (type71Requests.size > 0) {
                    addOptionRequest(et_input_problem.text.toString(), type71Requests[0].data.cateId)
                } else {
                    addOptionRequest(et_input_problem.text.toString(), "")
                }
                // 添加内容 填写完成
                tv_finish.visibility = View.VISIBLE
                addAnswerItem(answer, "")
                addQuestionText(questionBean!!.questions[2].question)
                recycle.scrollToPosition(chatItems.size - 1)
                chatItems.forEach { it.active = false }
            } else {
                currentQuestion?.let {
                    submitSelections(selectedOptions, it, et_input_problem.text.toString())
                }
            }
            // Runs in both modes, so the input is always cleared and the panel hidden after a
            // send.
            hideInputPanel()
        }

        // Adds the chip label and a full-width colon to the current text, with a blank line before
        // it when text already exists. For example, "abc" plus label L becomes "abc\n\nL：". The
        // caret then moves to the end.
        tv_cur_problem.setOnClickListener {
            pendingText = et_input_problem.text.toString()
            if (pendingText.isNotEmpty()) pendingText += "\n\n"
            et_input_problem.setText(pendingText + tv_cur_problem.text + "：")
            et_input_problem.setSelection(et_input_problem.text.toString().length)
            recycle.smoothScrollToPosition(chatItems.size - 1)
        }

        // Same insertion as tv_cur_problem, using this chip's label.
        tv_duration.setOnClickListener {
            pendingText = et_input_problem.text.toString()
            if (pendingText.isNotEmpty()) pendingText += "\n\n"
            et_input_problem.setText(pendingText + tv_duration.text + "：")
            et_input_problem.setSelection(et_input_problem.text.toString().length)
            recycle.smoothScrollToPosition(chatItems.size - 1)
        }

        // Same insertion as tv_cur_problem, using this chip's label.
        tv_problem_impact.setOnClickListener {
            pendingText = et_input_problem.text.toString()
            if (pendingText.isNotEmpty()) pendingText += "\n\n"
            et_input_problem.setText(pendingText + tv_problem_impact.text + "：")
            et_input_problem.setSelection(et_input_problem.text.toString().length)
            recycle.smoothScrollToPosition(chatItems.size - 1)
        }

        et_input_problem.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Input made only of line breaks, such as "\n\n", is wiped. The nested setText
                // fires the watcher again with empty text, which fails the test, so this does not
                // loop.
                if (s.isNotEmpty() && s.contains("\n") && TextUtils.isEmpty(s.toString().replace("\n", ""))) {
                    et_input_problem.setText("")
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Once the input grows to three or more lines and the list can still scroll down,
                // the list is moved to its last row so the newest question stays in view.
                if (et_input_problem.lineCount >= 3 && recycle.canScrollVertically(1)) {
                    recycle.smoothScrollToPosition(chatItems.size - 1)

                }
            }
        })

        // Each time the keyboard appears, the list jumps to its last row.
        KeyboardUtils.observe(mContext, object : KeyboardUtils.KeyboardListener {
            override fun onKeyboardShow(keyboardHeight: Int) {
                recycle.scrollToPosition(chatItems.size - 1)
            }

            override fun onKeyboardHide(keyboardHeight: Int) {
            }
        })
        // For ACTION_DOWN, a touch outside the input hides the keyboard. Returning true consumes
        // that event before the RecyclerView's own onTouchEvent, while later events of the gesture
        // return false.
        recycle.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isTouchOutsideEditText(et_input_problem, event)) {
                    hideKeyboard(et_input_problem)
                }
                true
            } else {
                false
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun submitAnswer(question: QuestionsBean, selected: List<QuestionOption>, otherText: String) {
        val answerBean = buildAnswerRequest(question, selected, otherText)
        addAnswerRequest(answerBean)
        ConsultRepository.getInstanceLazy().answerQuestion2(examId, JSON.toJSONString(answerBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()

        recycle.scrollToPosition(chatItems.size - 1)
    }

    /**
     * Order: answer row first, then the server post, then the next chained question, so the chat
     * reads in sequence. Clearing the pending selection afterwards stops a later tv_send from
     * submitting it again.
     */
    private fun submitSelections(
            selected: List<QuestionOption>,
            question: QuestionsBean,
            otherText: String
    ) {
        // 添加回答项
        addSelectionItems(selected, otherText)
        // 提交到服务器
        submitAnswer(question, selected, otherText)
        // 添加下一个问题
        addNextQuestion(question, selected)
        // 清除选择状态
        selectedOptions.clear()
        currentQuestion = null
    }


    /**
     * Copies the name, id and relates of each selected option into an AnswerOption. The other text
     * is attached only to an option named 其他 and only when it is non-empty; uid stays null when
     * AccountFacade has no user info.
     */
    private fun buildAnswerRequest(question: QuestionsBean, selections: List<QuestionOption>, otherText: String): AnswerQuestionRequest {
        var questionRequestBean = AnswerQuestionRequest()
        questionRequestBean.examId = examId
        questionRequestBean.questionId = question.id
        questionRequestBean.questionPaperId = question.questionPaperId
        questionRequestBean.uid = AccountFacade.userInfo?.uid
        var answerOptionList = arrayListOf<AnswerOption>()
        selections.forEach {
            var questionOpBean = AnswerOption()
            questionOpBean.name = it.name
            var name = questionOpBean.name
            questionOpBean.optionId = it.id
            questionOpBean.relates = it.relates
            if ("其他" == name && otherText.isNotEmpty()) {
                questionOpBean.other = otherText
            }
            answerOptionList.add(questionOpBean)
        }
        questionRequestBean.answers = answerOptionList
        return questionRequestBean
    }

    @SuppressLint("CheckResult")
    private fun createExam() {
        val createExamRequestBean = CreateExamRequest().apply {
            name = questionBean?.questionPaper?.name
            questionPaperId = questionBean?.questionPaper?.id
            type = "first_entry_lingxi"
            uid = AccountFacade.userInfo?.uid
        }
        ConsultRepository.getInstanceLazy().createExams(JSON.toJSONString(createExamRequestBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // 获取examId，并保存
                    if (it?.data != null) {
                        examId = it.data!!
                    } else {
                        submitAndFinish()
                    }
                }, Consumer {
                    submitAndFinish()
                })

    }

    /**
     * Precondition: selected has at least one option. The question's chain maps the first selected
     * option id to the next question id. For example, if option a of q1 maps to q2, choosing a
     * adds q2 as a type 3 row for radio or a type 4 multi-select row. A missing chain, mapping or
     * question shows tv_finish instead.
     */
    private fun addNextQuestion(question: QuestionsBean, selected: List<QuestionOption>) {
        val item = QuestionItem()
        val chain = questionBean!!.questionPaper!!.questionChains[question.id]
        val nextQuestionId = chain?.options?.get(selected[0].id)
        val nextQuestion = questionBean!!.questionPaper!!.questions[nextQuestionId]

        nextQuestion?.let {
            item.question = it
            if ("radio" == it.type) {
                item.itemType = 3
            } else {
                item.itemType = 4
                item.multiSelect = true
            }
            chatItems.add(item)
        } ?: run {
            tv_finish.visibility = View.VISIBLE
        }
        questionAdapter.notifyDataSetChanged()
        recycle.scrollToPosition(chatItems.size - 1)
    }

    /**
     * Clears the text before hiding the panel, so a reopened panel starts empty.
     */
    private fun hideInputPanel() {
        et_input_problem.setText("")
        hideKeyboard(et_input_problem)
        cl_input.visibility = View.GONE
    }

    private fun hideKeyboard(et: EditText) {
        val inputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(et.windowToken, 0)
        // Also drops focus, so showKeyboard's later requestFocus takes it again.
        et.clearFocus()
    }

    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        recycle.layoutManager = linearLayoutManager
        // 设置消息列表
        questionAdapter = QuestionAdapter(chatItems)
        recycle.adapter = questionAdapter
        questionAdapter.setListener(object : QuestionListListener {
            // Extra-question answer: if 其他 is among the options, the current input becomes its
            // other text. Then the answer row, a Type71 entry from the first option's name and id,
            // and the extra question at the next position are added.
            override fun onItemClick(selected: List<QuestionOption>, question: QuestionsBean, postion: Int) {
                var otherText = ""
                selected.forEach {
                    if ("其他" == it.name) {
                        otherText = et_input_problem.text.toString()
                    }
                }
                addSelectionItems(selected, otherText)
                val optionName = selected[0].name
                val optionId = selected[0].id
                // 添加项
                addOptionRequest(optionName, optionId)
                showExtraQuestion(postion + 1)
            }

            // Direct submission from the adapter; it takes the same path as tv_send in selection
            // mode and then hides the panel.
            override fun onQuestionsUpdated(selected: List<QuestionOption>, question: QuestionsBean) {
                var otherText = ""
                selected.forEach {
                    if ("其他" == it.name) {
                        otherText = et_input_problem.text.toString()
                    }
                }
                submitSelections(selected, question, otherText)
                hideInputPanel()
            }

            // Stores the pending selection and opens the input panel with a summary line. For
            // example, options A and B give "已选：# A# B".
            override fun onSelectedChanged(selected: List<QuestionOption>, question: QuestionsBean) {
                selectedOptions.clear()
                selectedOptions.addAll(selected)
                currentQuestion = question
                cl_input.visibility = View.VISIBLE
                tv_problem.visibility = View.VISIBLE
                hsv_problem_tips.visibility = View.GONE
                var optionText = "已选："
                selected.forEach { optionText += "# ${it.name}" }
                tv_problem.text = optionText
                et_input_problem.setHint("请输入其他事件......")
                showKeyboard(et_input_problem)
            }

            // The panel is hidden while the adapter's dialog is open.
            override fun onDialogShow() {
                hideInputPanel()
            }

            // Restores the free-text panel: tips visible, selection summary hidden, the hint and
            // the keyboard shown.
            override fun onDialogDismiss() {
                cl_input.visibility = View.VISIBLE
                tv_problem.visibility = View.GONE
                hsv_problem_tips.visibility = View.VISIBLE
                et_input_problem.setHint("请简单描述遇到的问题……\n\n\n")
                showKeyboard(et_input_problem)
            }
        })
    }

    /**
     * Compares the touch point with the field's window-based bounds. The inequalities are strict,
     * so a touch exactly on an edge counts as outside, and a view that is not an EditText always
     * yields false.
     */
    private fun isTouchOutsideEditText(view: View?, event: MotionEvent): Boolean {
        if (view is EditText) {
            val coords = intArrayOf(0, 0)
            view.getLocationInWindow(coords)
            val left = coords[0]
            val top = coords[1]
            val bottom = top + view.height
            val right = left + view.width
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    @SuppressLint("CheckResult")
    private fun startConsultChat() {
        if (toUid != null) {
            ConsultManager.openChat(toUid!!, expertInfo, fromQingShu, this)
        } else {
            // 加载导诊助理
            ImRetrofitApi.getApi().getConsultAssistantUidRequest(location, fromSource)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            Consumer {
                                // Same acceptance rule as in submitAndFinish: data that is null or
                                // 0 is rejected. Both outcomes finish the screen, because nothing
                                // has been answered yet.
                                if ("200" == it.code && it.data != null && it.data != 0L) {
                                    ConsultManager.startConsultWithLoading(this@CmsExamQuestionPaperActivity, it.data.toString(), 0)
                                    finish()
                                } else {
                                    ToastUtils.show("咨询助理忙碌中，请稍后再试")
                                    finish()
                                }
                            },
                            Consumer {
                                ToastUtils.show("咨询助理忙碌中，请稍后再试")
                                finish()
                            }
                    )
        }
    }


    /**
     * Adds an answer bubble, row type 2; otherText travels with it in item.other.
     */
    private fun addAnswerItem(answer: String, otherText: String) {
        // 添加回答项
        val item = QuestionItem()
        item.answer = answer
        item.other = otherText
        item.itemType = 2
        chatItems.add(item)
        questionAdapter.notifyDataSetChanged()
    }

    /**
     * Fills the given item from the chain's question. A question missing from the map is not
     * radio, so it falls into the type 4 multi-select branch.
     */
    private fun addChainQuestion(chain: QuestionChain, item: QuestionItem) {
        val question = questionBean!!.questionPaper!!.questions[chain.questionId]
        item.question = question
        if ("radio" == question?.type) {
            item.itemType = 3
        } else {
            item.itemType = 4
            item.multiSelect = true
        }
        chatItems.add(item)
        questionAdapter.notifyDataSetChanged()
    }

    /**
     * Adds the intro question from questions[1] as row type 5 and switches tv_send into free-text
     * mode. The scroll to the new row is delayed by 500 ms after the keyboard is requested.
     */
    private fun showFirstQuestion() {
        val item = QuestionItem()
        item.introQuestion = questionBean!!.questions[1]
        item.itemType = 5
        chatItems.add(item)
        extraQuestionShown = true
        cl_input.visibility = View.VISIBLE
        tv_problem.visibility = View.GONE
        hsv_problem_tips.visibility = View.VISIBLE
        et_input_problem.setHint("请简单描述遇到的问题……\n\n\n")
        showKeyboard(et_input_problem)
        Handler().postDelayed(Runnable {
            recycle.scrollToPosition(chatItems.size - 1)
        }, 500)
    }

    /**
     * 添加问题和邀请回复
     *
     * @param position
     */
    private fun showExtraQuestion(position: Int) {
        // Walks the extra questions by index. Each row stores its position, and onItemClick asks
        // for position + 1. With two extra questions, positions 0 and 1 are shown, then 2 is out
        // of range and the intro question follows.
        if (position < questionBean!!.extraQuestions.size) {
            val item = QuestionItem()
            item.question = questionBean!!.extraQuestions[position]
            item.position = position
            item.itemType = 6
            chatItems.add(item)
            questionAdapter.notifyDataSetChanged()
        } else { // 显示邀请
            showFirstQuestion()
        }
    }

    /**
     * Joins option names as "#name  ". If 其他 is chosen and other text exists, the markers are
     * kept. Otherwise the first '#' is dropped and the rest become '、', so A and B give "#A  #B
     * ", then "A  、B  ", trimmed to "A  、B". Afterwards the multiSelect, checked and submitted
     * flags of every row, earlier ones included, are reset.
     */
    private fun addSelectionItems(selected: List<QuestionOption>, otherText: String) {
        var selectedOptionText = ""
        selected.forEach { selectedOptionText += "#${it.name}  " }
        if ("#其他" == selectedOptionText) {
            selectedOptionText = "其他"
        } else if (selectedOptionText.contains("其他") && otherText.isNotEmpty()) {
            // 加入其他
        } else {
            selectedOptionText = selectedOptionText.substring(1)
            selectedOptionText = selectedOptionText.replace("#", "、")
        }
        addAnswerItem(selectedOptionText.trim(), otherText)

        chatItems.forEach {
            it.multiSelect = false
            it.checked = false
            it.submitted = false
        }
    }

    private fun addQuestionText(questionText: String) {
        val item = QuestionItem()
        item.text = questionText
        item.itemType = 1
        chatItems.add(item)
        questionAdapter.notifyDataSetChanged()
    }

    /**
     * Calls addChainQuestion for each chain flagged head, in the iteration order of
     * questionChains.
     */
    private fun addHeadQuestions() {
        val item = QuestionItem()
        val chains = questionBean!!.questionPaper!!.questionChains
        chains.forEach {
            if (it.value.head)
                addChainQuestion(it.value, item)
        }

    }

    /**
     * Focus is requested first, so the soft keyboard has a target view.
     */
    private fun showKeyboard(editTextMessage: EditText) {
        editTextMessage.requestFocus()
        val mgr = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mgr.showSoftInput(editTextMessage, 0)
    }

    /**
     * The cancel button gives up the questionnaire through submitAndFinish, and the confirm button
     * only dismisses the dialog; show is skipped while it is already visible.
     */
    private fun showSkipDialog() {
        if (dialog == null) {
            dialog = CommonDialog.create(mContext)
                    .setCancelButton("下次吧", View.OnClickListener {
                        submitAndFinish()
                    })
                    .setConfirmButton("继续填写", View.OnClickListener {
                        dialog!!.dismiss()
                    })
                    .setMessageText("这个过程可以帮助您更快地改变当前的现状，确定要跳过吗？")
                    .setTitleColor(R.color.im_color_242424)
                    .setDismissible(true)
        }
        if (!dialog!!.isShowing) {
            dialog!!.show()
        }
    }

    @SuppressLint("CheckResult")
    private fun submitAndFinish() {
        // Stores the current time under the temp key skip_time_, whether the questionnaire was
        // finished or skipped.
        PrefsHelper.putTempString("skip_time_", System.currentTimeMillis().toString())

        // The Handler delays keep an order on the main thread: the Type70 batch is sent at once,
        // the Type71 batch after 100 ms, the chat opens after 200 ms and the screen finishes after
        // 1000 ms.
        if (toUid != null) {
            ConsultRepository.getInstanceLazy().batchSendCustomizeMessage2(JSON.toJSONString(type70Requests))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe()
            Handler().postDelayed(Runnable {
                ConsultRepository.getInstanceLazy().batchSendCustomizeMessage2(JSON.toJSONString(type71Requests))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe()
            }, 100)
            Handler().postDelayed(Runnable {
                ConsultManager.openChat(toUid!!, expertInfo, fromQingShu, this)
            }, 200)
            Handler().postDelayed(Runnable {
                finish()
            }, 1000)
        } else {
            // 加载导诊助理
            ImRetrofitApi.getApi().getConsultAssistantUidRequest(location, fromSource)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            Consumer {
                                // This accepts any non-zero id; a null data or an explicit 0
                                // counts as "busy".
                                if ("200" == it.code && it.data != null && it.data != 0L) {
                                    // Queued requests were built with a null toUid in this flow,
                                    // so each one is given the assistant id before its batch is
                                    // sent, with the same 100/200/1000 ms staggering.
                                    type70Requests.forEach { req -> req.toUid = it.data.toString() }
                                    ConsultRepository.getInstanceLazy().batchSendCustomizeMessage2(JSON.toJSONString(type70Requests))
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(Schedulers.io())
                                            .subscribe()
                                    type71Requests.forEach { req -> req.toUid = it.data.toString() }
                                    Handler().postDelayed(Runnable {
                                        ConsultRepository.getInstanceLazy().batchSendCustomizeMessage2(JSON.toJSONString(type71Requests))
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(Schedulers.io())
                                                .subscribe()
                                    }, 100)

                                    Handler().postDelayed(Runnable {
                                        ConsultManager.startConsultWithLoading(this@CmsExamQuestionPaperActivity, it.data.toString(), 0)
                                    }, 200)
                                    Handler().postDelayed(Runnable {
                                        finish()
                                    }, 1000)
                                } else {
                                    // Unlike startConsultChat, a rejected or failed assistant
                                    // lookup here only shows a toast, and the screen stays open.
                                    ToastUtils.show("咨询助理忙碌中，请稍后再试")
                                }
                            },
                            Consumer<Throwable> {
                                ToastUtils.show("咨询助理忙碌中，请稍后再试")
                            }
                    )
        }
    }

    /**
     * cateId carries whatever id the caller passes: an option id, a reused cateId or an empty
     * string. toUid is copied from the companion at the time of the call.
     */
    private fun addOptionRequest(optionName: String, optionId: String) {
        var type71Request = Type71Request()
        var data = Type71Request.Data()
        data.answer = optionName
        data.cateId = optionId
        type71Request.data = data
        type71Request.toUid = toUid
        type71Request.fromUid = AccountFacade.userInfo?.uid
        type71Requests.add(type71Request)
    }

    /**
     * Wraps the full answer request for the batch; toUid is copied now and may be replaced in
     * submitAndFinish.
     */
    private fun addAnswerRequest(answerQuestionRequestBean: AnswerQuestionRequest) {
        var type70Request = Type70Request()
        type70Request.data = answerQuestionRequestBean
        type70Request.fromUid = AccountFacade.userInfo?.uid
        type70Request.toUid = toUid
        type70Requests.add(type70Request)
    }

    @SuppressLint("CheckResult")
    fun loadQuestionPaper() {
        ConsultRepository.getInstanceLazy().preExamQuestionPaper2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer { response ->
                            if (response?.data != null) {
                                questionBean = response.data
                                chatItems.clear()
                                addQuestionText(questionBean!!.questions[0].question)
                                if (response.data!!.questionPaper != null) {
                                    hasQuestionPaper = true
                                    addHeadQuestions()
                                    createExam()
                                } else {
                                    hasQuestionPaper = false
                                    showExtraQuestion(0)
                                }
                            } else {
                                startConsultChat()
                            }
                        },
                        Consumer { startConsultChat() }
                )
    }

    /**
     * Queues are emptied first; the recycler must exist before listeners are bound and before
     * loading adds rows.
     */
    override fun initDataAndEvent() {
        type70Requests.clear()
        type71Requests.clear()
        initRecyclerView()
        bindClickListeners()
        loadQuestionPaper()
    }

    /**
     * Only the two queues are cleared here; chatItems and the rows already on screen stay as they
     * are.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        type70Requests.clear()
        type71Requests.clear()
    }

    companion object {
        /**
         * Launch parameters live in the companion, not the Intent, so they persist across
         * launches: a later launch() clears toUid but leaves expertInfo and fromQingShu from an
         * earlier launchWithExpert in place; toUid decides the flow in submitAndFinish and
         * startConsultChat.
         */
        private lateinit var expertInfo: DoctorDetail // 专家信息：点击向专家咨询
        private var toUid: String? = null             // 被咨询的UID：咨询指定专家
        private var fromQingShu = 0
        /**
         * location and fromSource are used only for the assistant uid lookup.
         */
        private var location = 0
        private var fromSource: String? = null

        @JvmStatic
        fun launch(context: Context, location: Int, from: String?) {
            var intent = Intent(context, CmsExamQuestionPaperActivity::class.java)
            this.location = location
            this.fromSource = from
            this.toUid = null
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchWithExpert(context: Context, toUid: String, expertInfo: DoctorDetail, isFromQingShu: Int) {
            var intent = Intent(context, CmsExamQuestionPaperActivity::class.java)
            this.expertInfo = expertInfo;
            this.toUid = toUid;
            this.fromQingShu = isFromQingShu
            context.startActivity(intent)
        }
    }
}
