/*
 * Runs a scripted, chat-like questionnaire that asks for gender, age, consultation type and a
 * free-text question, then hands the answers to the caller. setData loads the question list and
 * any already-known age and gender, posts the first question and wires every button through
 * proceedNext. Each step is a button handler that adds the user's answer as a right-side bubble,
 * then, 300 ms later, posts the next question as a left-side bubble and swaps which input panel is
 * visible. The next question is always read from resultInfoList[currentIndex], which
 * addContentView advances on every question it posts. The finish button builds a summary string
 * and a list of CollectInfoItem, gating users aged 16 or under behind a confirmation dialog before
 * sendMsgEvent runs.
 */
package com.welreno.uikit.business.session.view

import app.account.AccountFacade
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welreno.im.R
import ui.dialog.CommonDialog
import app.util.ClickGuard
import app.util.PrefsHelper
import model.CollectInfoItem
import util.DensityUtils
import toast.ToastUtils
import java.util.ArrayList
import java.util.Calendar

/**
 * The three callbacks are the only way out of the flow: skipEvent from the skip dialog, backEvent
 * from the under-age dialog, and sendMsgEvent with the joined summary text and the items not
 * already known.
 */
@SuppressLint("ViewConstructor")
class CollectUserInformationView(var mContext: Context, var skipEvent:() -> Unit,
                                 var backEvent:() -> Unit,
                                 var sendMsgEvent:(content:String, List<CollectInfoItem>) -> Unit
) : LinearLayout(mContext) {
    /**
     * Holds a copy of the question list passed to setData; every later question lookup indexes
     * into it by position, not by userInfoType.
     */
    private var resultInfoList = ArrayList<CollectInfoItem>()
    /**
     * Equals the number of questions posted so far, so it always points at the next question to
     * show; only addContentView with isSend true and the two jumps in the start handler change it.
     */
    private var currentIndex = 0 // 当前显示到第几位
    private var dialog: CommonDialog? = null
    private var ensureAgeDialog: CommonDialog? = null
    /**
     * Set by setData when the completed-info list already has a non-empty age or gender; the start
     * handler uses these to skip those steps and the finish handler to leave them out of the
     * result list.
     */
    private var hasAge = false
    private var hasGender = false
    /**
     * Default birth year, used until the date picker reports a change and as the fallback when a
     * stored age fails to parse as an integer.
     */
    private var year = 1994
    /**
     * Set when the chosen age is 16 or less and never cleared here, so the finish button then
     * always routes through showCheckAgeEnsure.
     */
    private var isNeedShowCheckAgeDialog = false
    /**
     * These four strings are each "label：value" pairs, joined by newlines into the summary text at
     * finish, and their value part is recovered with split("：").
     */
    private var ageStr=""
    private var genderStr=""
    private var questionStr=""
    private var questionStyleStr = ""

    /**
     * Only the skip button is wired here; all other buttons get their listeners in proceedNext, so
     * setData must run before the flow can go past the first screen.
     */
    init {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        View.inflate(mContext, R.layout.im_view_collect_user_infomation, this)
        orientation = LinearLayout.VERTICAL
        findViewById<TextView>(R.id.tv_skip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // ClickGuard.isFastClick() returning true means the click is dropped, which guards against
                // fast double taps in every handler here.
                if (ClickGuard.isFastClick()){
                    return
                }
                showSkipDialog()
            }
        })
    }

    @SuppressLint("RtlHardcoded")
    private fun addContentView(title:String, isSend:Boolean, tips:String = ""){
        var textView = TextView(mContext)
        var layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = DensityUtils.I(18f)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        textView.setTextColor(Color.parseColor("#242424"))
        textView.setPadding(DensityUtils.I(13f),DensityUtils.I(9f),DensityUtils.I(13f),DensityUtils.I(9f))

        if (isSend){
            textView.setBackgroundResource(R.drawable.im_background_collect_info_left)
            layoutParams.gravity = Gravity.LEFT
        }else{
            textView.setBackgroundResource(R.drawable.im_background_collect_info_right)
            layoutParams.gravity = Gravity.RIGHT
        }
        // With tips, the bubble text is title, a newline, "参考：", a newline and the tips. For title
        // "Q" and tips "T" the text is "Q\n参考：\nT": the 12 sp span covers offsets 1 to the end,
        // and the grey span starts at offset 4, which is title.length + 3.
        if (!TextUtils.isEmpty(tips)){
            val finalDesc = "$title\n参考：\n$tips"
            val ssb = SpannableString(finalDesc)
            ssb.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), title.length + 3, finalDesc.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(AbsoluteSizeSpan(12,true), title.length , finalDesc.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = ssb
            textView.setLineSpacing(4f, 1.0f)
        }else{
            textView.text = title
        }
        textView.maxWidth = DensityUtils.I(255f)
        textView.layoutParams = layoutParams
        findViewById<LinearLayout>(R.id.ll_content).addView(textView)

        // Incrementing after the view is added keeps currentIndex one past the question just
        // shown; callers then read resultInfoList[currentIndex] to get the next one.
        if (isSend){
            currentIndex++
        }
    }

    /**
     * Hides the keyboard using the field's window token and drops its focus.
     */
    private fun hideInputMethod(et: EditText) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(et.windowToken, 0) //隐藏键盘
        et.clearFocus()
    }

    /**
     * Takes the same list that setData copied into resultInfoList. The handlers mostly read from
     * resultInfoList, but the style adapter and the finish handler read from this parameter
     * directly.
     */
    private fun proceedNext(list: List<CollectInfoItem>){
        findViewById<TextView>(R.id.tv_start).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastClick()){
                    return
                }
                // First step after the greeting. With gender unknown, question 1 is posted
                // (currentIndex 1 to 2) and the gender buttons are shown. With gender known but
                // age unknown, question 2 is posted and the extra += 1 brings currentIndex from 2
                // to 3.
                if (!hasGender){
                    addContentView(resultInfoList[1].question!!, true)
                    var llGender = findViewById<LinearLayout>(R.id.ll_gender)
                    llGender.visibility = View.VISIBLE
                }else if (!hasAge){
                    addContentView(resultInfoList[2].question!!, true)
                    currentIndex += 1
                    var rlAge = findViewById<RelativeLayout>(R.id.rl_age)
                    rlAge.visibility = View.VISIBLE
                }else{
                    // When both age and gender are already known, the flow jumps straight to item
                    // 3 and adds 2, so currentIndex goes from 1 to 4. The question-style step then
                    // posts item 4 next.
                    addContentView(resultInfoList[3].question!!, true)
                    currentIndex += 2
                    var rlQuestionStyle = findViewById<RecyclerView>(R.id.rl_question_style)
                    rlQuestionStyle.visibility = View.VISIBLE
                }
                var tvStart = findViewById<TextView>(R.id.tv_start)
                tvStart.visibility = View.GONE
            }
        })

        findViewById<TextView>(R.id.tv_gender_male).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastClick()){
                    return
                }
                // The button's own label is echoed as the user's answer. The stored genderStr,
                // however, uses a fixed "男" value rather than the label text.
                addContentView(findViewById<TextView>(R.id.tv_gender_male).text.toString(), false)
                // After 300 ms the next question is posted from currentIndex, which is 2 on this
                // path, and the age picker replaces the gender buttons.
                findViewById<TextView>(R.id.tv_gender_male).postDelayed({
                    genderStr = "性别：男"
                    addContentView(resultInfoList[currentIndex].question!!, true)
                    var llGender = findViewById<LinearLayout>(R.id.ll_gender)
                    llGender.visibility = View.GONE
                    var llGender1 = findViewById<RelativeLayout>(R.id.rl_age)
                    llGender1.visibility = View.VISIBLE
                },300)
            }
        })

        findViewById<TextView>(R.id.tv_gender_fomale).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastClick()){
                    return
                }
                addContentView(findViewById<TextView>(R.id.tv_gender_fomale).text.toString(), false)
                findViewById<TextView>(R.id.tv_gender_fomale).postDelayed({
                    genderStr = "性别：女"
                    addContentView(resultInfoList[currentIndex].question!!, true)
                    var llGender = findViewById<LinearLayout>(R.id.ll_gender)
                    llGender.visibility = View.GONE
                    var llGender1 = findViewById<RelativeLayout>(R.id.rl_age)
                    llGender1.visibility = View.VISIBLE
                },300)
            }
        })

        // Only the year is kept; month and day changes are ignored, so the age below is a plain
        // difference of years.
        val onDateChangedListener = DatePicker.OnDateChangedListener { _, selectedYear, _, _ ->
            year = selectedYear
        }

        val datePicker = findViewById<DatePicker>(R.id.date_pick)
        // 隐藏日期选择器内部的第三、第二个子控件
        datePicker.getChildAt(0)
            .let { it as ViewGroup }
            .getChildAt(0)
            .let { it as ViewGroup }
            .getChildAt(2).visibility = View.GONE
        datePicker.getChildAt(0)
            .let { it as ViewGroup }
            .getChildAt(0)
            .let { it as ViewGroup }
            .getChildAt(1).visibility = View.GONE
        // Starts the picker on the default or stored year with today's month and day, and caps it
        // at the current moment so no future date can be chosen.
        datePicker.init(year,Calendar.getInstance().get(Calendar.MONTH),Calendar.getInstance().get(Calendar.DATE), onDateChangedListener)
        datePicker.maxDate = Calendar.getInstance().timeInMillis
        findViewById<TextView>(R.id.tv_age_ensure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastClick()){
                    return
                }
                // Age is the current year minus the picked year. Picking a year 16 before the
                // current one gives 16, which meets the <= 16 test and arms the under-age dialog;
                // 17 years back does not.
                var age = Calendar.getInstance().get(Calendar.YEAR) - year
                ageStr = "年龄：$age${"岁"}"
                if (age <= 16){
                    isNeedShowCheckAgeDialog = true
                }
                // The answer bubble shows the picked year followed by "年"; it is not the computed
                // age.
                addContentView("${year}年", false)
                findViewById<TextView>(R.id.tv_age_ensure).postDelayed({
                    addContentView(resultInfoList[currentIndex].question!!, true)
                    var llGender1 = findViewById<RelativeLayout>(R.id.rl_age)
                    llGender1.visibility = View.GONE
                    var rlQuestionStyle = findViewById<RecyclerView>(R.id.rl_question_style)
                    rlQuestionStyle.visibility = View.VISIBLE
                },300)
            }
        })
        // list[3] is read here, so at least 4 items are needed to reach this line. Later steps
        // also read list[1] through list[4], so the flow assumes at least five items in the order
        // greeting, gender, age, style, question.
        if (list.size > 3){
            // The adapter's lambda receives the tapped option's text. That text becomes the answer
            // bubble and, after 300 ms, the value part of questionStyleStr.
            val collectInfoStyleAdapter = CollectInfoStyleAdapter(list[3].answerList!!){
                addContentView(it, false)
                var rlQuestionStyle = findViewById<RecyclerView>(R.id.rl_question_style)
                rlQuestionStyle.postDelayed({
                    questionStyleStr = "咨询类型：$it"
                    // The question posted here is resultInfoList[4] on every path, and the first
                    // entry of its answerList is shown as the grey reference tip, so that item
                    // needs a non-empty answerList.
                    addContentView(resultInfoList[currentIndex].question!!, true, resultInfoList[currentIndex].answerList!![0])
                    rlQuestionStyle.visibility = View.GONE
                    var llGender1 = findViewById<LinearLayout>(R.id.ll_input)
                    llGender1.visibility = View.VISIBLE
                    //  弹出软键盘
                    findViewById<RecyclerView>(R.id.rl_question_style).postDelayed({
                        // Focusing the field and showing the keyboard 100 ms after ll_input
                        // becomes visible.
                        showInputMethod(findViewById<EditText>(R.id.et_input))
                    }, 100)
                    // Scrolls the transcript to the bottom after the new bubbles and the input
                    // panel have been laid out.
                    findViewById<ScrollView>(R.id.scrollView).postDelayed({
                        findViewById<ScrollView>(R.id.scrollView).fullScroll(ScrollView.FOCUS_DOWN);
                    },300)
                },300)
            }
            val manager = GridLayoutManager(mContext, 3)
            findViewById<RecyclerView>(R.id.rl_question_style).layoutManager = manager
            findViewById<RecyclerView>(R.id.rl_question_style).adapter = collectInfoStyleAdapter
        }else{
            findViewById<RecyclerView>(R.id.rl_question_style).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_send).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastClick()){
                    return
                }
                // Input is trimmed first, so whitespace-only text counts as empty and only shows
                // the toast.
                val content = findViewById<EditText>(R.id.et_input).text.trim().toString()
                if (TextUtils.isEmpty(content)){
                    ToastUtils.k("请输入内容")
                    return
                }

                // Note that the closing question posted 300 ms later is
                // resultInfoList[currentIndex] with currentIndex at 5 on every path, i.e. a sixth
                // item after the free-text question.
                questionStr = "问题描述：$content"

                addContentView(content, false)
                findViewById<TextView>(R.id.tv_send).postDelayed({
                    addContentView(resultInfoList[currentIndex].question!!, true)
                    var llInput= findViewById<LinearLayout>(R.id.ll_input)
                    llInput.visibility = View.GONE
                    var tvFinish = findViewById<TextView>(R.id.tv_finish)
                    tvFinish.visibility = View.VISIBLE
                    hideInputMethod(findViewById<EditText>(R.id.et_input))
                },300)
            }
        })

        findViewById<TextView>(R.id.tv_finish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastClick()){
                    return
                }
                // The summary always lists age, gender, type and question in that order, including
                // values that were loaded by setData rather than answered here.
                var finalContent = "$ageStr\n$genderStr\n$questionStyleStr\n$questionStr"
                // split("：")[1] takes the value after the full-width colon in strings like "性别：男".
                // genderStr is built this way whether it comes from a tap or from stored data. If
                // the typed question contains "：", its split stops at the first colon, so it is kept.
                val genderInfo = CollectInfoItem(list[1].userInfoType, "",java.util.ArrayList(), genderStr.split("：")[1])
                // Age is sent as the birth year, not as the computed age shown in ageStr.
                val ageInfo = CollectInfoItem(list[2].userInfoType, "", java.util.ArrayList(),year.toString())
                val typeInfo = CollectInfoItem(list[3].userInfoType, "",java.util.ArrayList(), questionStyleStr.split("：")[1])
                val questionInfo = CollectInfoItem(list[4].userInfoType, "",java.util.ArrayList(), questionStr.split("：", limit = 2)[1])
                var resultList = ArrayList<CollectInfoItem>()
                // Only items the user actually answered in this flow are sent; the age and gender
                // already present in the completed-info list are omitted, while type and question
                // are always included.
                if (!hasGender){
                    resultList.add(genderInfo)
                }
                if (!hasAge){
                    resultList.add(ageInfo)
                }
                resultList.add(typeInfo)
                resultList.add(questionInfo)
                // Under-age users must confirm in the dialog first; otherwise the result goes
                // straight out through sendMsgEvent.
                if (isNeedShowCheckAgeDialog){
                    showCheckAgeEnsure(finalContent, resultList)
                }else{
                    sendMsgEvent.invoke(finalContent, resultList)
                }
            }
        })
    }

    /**
     * The dialog is built on the first call and reused afterwards; it cannot be dismissed by
     * tapping outside, so only its two buttons close it.
     */
    private fun showCheckAgeEnsure(content:String, list: List<CollectInfoItem>){
        if (ensureAgeDialog == null) {
            ensureAgeDialog = CommonDialog.create(mContext)
                    .setCancelButton("返回", object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            backEvent.invoke()
                            ensureAgeDialog!!.dismiss()
                        }
                    })
                    .setConfirmButton("继续", object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            // Stores a temporary marker keyed by the current user's uid before
                            // sending. The uid is read with !!, so this needs a logged-in user.
                            PrefsHelper.putTempString("chat_age_ensure_${AccountFacade.getUserInfo()!!.uid}","ensure")
                            sendMsgEvent.invoke(content, list)
                            ensureAgeDialog!!.dismiss()
                        }
                    })
                    .setMessageText("由于您未满16周岁，如需咨询需要在家长陪同下进行")
                    .setTitleColor(R.color.im_color_242424)
                    .setDismissible(false)
        }
        // The isShowing check keeps repeated finish taps from showing the same dialog twice.
        if (!ensureAgeDialog!!.isShowing) {
            ensureAgeDialog!!.show()
        }
    }

    /**
     * Requests focus before asking the input method service to show the keyboard for the field.
     */
    private fun showInputMethod(editTextMessage: EditText) {
        editTextMessage.requestFocus()
        val manage = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manage.showSoftInput(editTextMessage, 0)
    }

    /**
     * Entry point. It copies the question list, reads known age and gender from
     * hasCompleteInfoList, posts question 0 (currentIndex becomes 1) and wires all step handlers.
     * A null or empty completed list leaves both flags false, so every step is asked.
     */
    fun setData(list: List<CollectInfoItem>, hasCompleteInfoList: List<CollectInfoItem>?){
        resultInfoList.clear()
        resultInfoList.addAll(list)
        if (hasCompleteInfoList != null && hasCompleteInfoList.isNotEmpty()){
            for (index in hasCompleteInfoList.indices){
                // A stored age is a birth year string. A non-numeric value falls back to 1994 but
                // still sets hasAge, and ageStr is derived from whichever year results.
                if (TextUtils.equals("age", hasCompleteInfoList[index].userInfoType) && !TextUtils.isEmpty(hasCompleteInfoList[index].content)){
                    hasAge = true
                    year = try {
                        hasCompleteInfoList[index].content!!.toInt()
                    }catch (e:Exception){
                        1994
                    }

                    ageStr = "年龄：${Calendar.getInstance().get(Calendar.YEAR) - year}${"岁"}"
                }

                // Matches the type key "gener" exactly as written; the stored content becomes the
                // value part of genderStr and later of the sent gender item.
                if (TextUtils.equals("gener", hasCompleteInfoList[index].userInfoType) && !TextUtils.isEmpty(hasCompleteInfoList[index].content)){
                    hasGender = true
                    genderStr = "性别：${hasCompleteInfoList[index].content}"
                }
            }
        }
        // resultInfoList[0] is always posted first, so the list must have at least one item with a
        // non-null question.
        addContentView(resultInfoList[0].question!!, true)
        proceedNext(list)
    }

    /**
     * Also reachable from the skip button. Like the age dialog, it is built once, and isShowing
     * prevents stacking it.
     */
    fun showSkipDialog() {
        if (dialog == null) {
            dialog = CommonDialog.create(mContext)
                    .setCancelButton("下次吧", object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            // This button invokes skipEvent without dismissing the dialog, leaving
                            // the dialog's lifetime to whatever skipEvent does; the other button
                            // only dismisses.
                            skipEvent.invoke()
                        }
                    })
                    .setConfirmButton("继续填写", object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            dialog!!.dismiss()
                        }
                    })
                    .setMessageText("这个过程可以帮助您更快地改变当前的现状，确定要跳过吗？")
                    .setTitleColor(R.color.im_color_242424)
                    .setDismissible(true)
        }
        if (!dialog!!.isShowing) {
            dialog!!.show()
        }
    }
}
