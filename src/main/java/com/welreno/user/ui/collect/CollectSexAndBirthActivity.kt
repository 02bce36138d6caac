/*
 * Collects the user's sex and birth year on one screen, uploads both, then opens the next
 * collection page. initDataAndEvent wires the listeners and fills the year wheel. The sex field
 * drives updateSexViews and gates the upload, and the wheel's listener writes birthYear.
 * uploadUserInfo sends both values and passes an age flag to CollectFocusActivity. The exit dialog
 * instead calls openNextPage, which fetches a URL and opens it in NewH5Activity; the back key is
 * swallowed, so these are the only ways off the screen.
 */
package com.welreno.user.ui.collect

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.Log
import android.view.KeyEvent
import android.widget.NumberPicker
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.user.api.UserRepository
import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity
import com.obtenia.ydlcommon.base.BaseActivity
import com.welreno.user.R
import com.welreno.user.http.request.UserInfoCollectParam
import com.welreno.user.http.request.UserInfoCollectUploadParam
import com.welreno.user.ui.collect.widget.CustomNumberPicker
import toast.ToastUtils
import common.dp2px
import ui.dialog.CommonDialog2 as WxPayOption
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import kotlinx.android.synthetic.main.user_activity_sex_birth_layout.*
import app.net.common.RxHelper
import app.util.ScreenUtils as StatusBarUtils

class CollectSexAndBirthActivity : BaseActivity() {

    /**
     * 当前性别
     */
    private var sex: Int = -1

    /**
     * 当前出生年份
     */
    private var birthYear = 1995

    /**
     * 出生年份最小值
     */
    private var minYear = 1900

    /**
     * 当前年份
     */
    private var currentYear: Int = 0

    /**
     * 年份展示数据
     */
    private val yearList = ArrayList<String>()

    /**
     * 退出确认弹窗
     */
    private var dialog: WxPayOption? = null

    override fun layoutResId(): Int {
        return R.layout.user_activity_sex_birth_layout
    }

    override fun initDataAndEvent() {
        // Upload is refused with a toast until a sex is picked; birthYear always has a value,
        // defaulting to 1995.
        sex_and_birth_upload_btn.setOnClickListener {
            if (sex != -1) {
                uploadUserInfo()
            } else {
                ToastUtils.showToast("请选择性别")
            }
        }
        // Sex uses -1 for none, 1 for male and 2 for female; tapping the already selected option
        // clears it to -1, and tapping the other switches directly.
        male_rl.setOnClickListener {
            if (sex != 1) {
                sex = 1
                updateSexViews()
            } else {
                sex = -1
                updateSexViews()
            }
        }
        female_rl.setOnClickListener {
            if (sex != 2) {
                sex = 2
                updateSexViews()
            } else {
                sex = -1
                updateSexViews()
            }
        }

        sex_and_birth_out.setOnClickListener {
            // The dialog is built on the first tap and kept in the field, so later taps reuse the
            // same instance.
            if (dialog == null) {
                dialog = WxPayOption(this@CollectSexAndBirthActivity, object : WxPayOption.DialogListener {
                    override fun onSure() {
                        dialog?.dismiss()
                        // Confirming exit skips the upload entirely and goes straight to
                        // openNextPage.
                        openNextPage()
                    }

                    // Cancel only closes the dialog and stays on this page.
                    override fun onCancel() {
                        dialog?.dismiss()
                    }

                }).setDesc("确定要退出吗？\n很多人在这里得到了帮助哦").setSureText("确定").setCancelText("取消")
            }
            dialog?.show()
        }

        currentYear = Calendar.getInstance().get(Calendar.YEAR)//当前年
        // Adds one label per year from 1900 through the current year inclusive, e.g. 125 labels
        // when the year is 2024; minYear ends one past the current year, which is why the bounds
        // below use the literal 1900.
        while (minYear <= currentYear) {
            yearList.add(minYear.toString())
            minYear++
        }
        user_collect_date_pick.setDividerColor("#CCCCCC")
        user_collect_date_pick.setNumberPickerDividerHeight(1)//设置分割线高度
        // Runs after layout so measuredHeight is known; a wheel taller than 175dp is clamped to
        // that height and its value is set to birthYear again.
        user_collect_date_pick.post {
            if (user_collect_date_pick.measuredHeight > 175f.dp2px()) {
                val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 175f.dp2px())
                user_collect_date_pick.layoutParams = lp
                user_collect_date_pick?.value = birthYear
            }
        }
        // The label count equals maxValue - minValue + 1, so value 1900 shows label index 0 and
        // the current year shows the last label; the value is set after the bounds so 1995 falls
        // inside them.
        user_collect_date_pick.displayedValues = yearList.toTypedArray()
        user_collect_date_pick.minValue = 1900
        user_collect_date_pick.maxValue = currentYear
        // Blocking descendant focus keeps the inner text field from taking focus; with wrapping
        // off, scrolling stops at 1900 and at the current year.
        user_collect_date_pick.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        user_collect_date_pick.wrapSelectorWheel = false
        user_collect_date_pick.value = birthYear
        // birthYear changes only through this listener, so the uploaded year is whatever the wheel
        // last settled on.
        user_collect_date_pick.setOnValueChangedListener { picker, oldVal, newVal ->
            birthYear = newVal
        }
    }

    /**
     * Returning true consumes the back key; other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK //监控/拦截/屏蔽返回键
            -> {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 打开新用户 H5 页面
     */
    @SuppressLint("CheckResult")
    private fun openNextPage() {
        val userApi = UserRepository.api
        // Fetches a URL string, appends the status bar height as barHeight, opens it with the
        // new-user back limit and finishes this page; errors only show their message in a toast.
        userApi.getLoginToken()
                .compose(RxHelper.resultJavaData())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String> {
                    override fun accept(t: String?) {
                        // Skips navigation if the activity is already finishing when the response
                        // reaches the main thread.
                        if (!isFinishing) {
                            val h5Params = H5Params("$t?barHeight=${StatusBarUtils.getStatusBarHeight(this@CollectSexAndBirthActivity)}", H5Params.BackLimit.NEW_USER_PAGE, true)
                            NewH5Activity.launch(this@CollectSexAndBirthActivity, h5Params)
                            finish()
                        }
                    }

                }, Consumer<Throwable> { ToastUtils.showToast(it.message) })
    }

    @SuppressLint("CheckResult")
    private fun uploadUserInfo() {
        // Builds a two-entry list, sex under "gener" and birth year under "age"; upload is only
        // reachable with sex 1 or 2, so any value other than 1 is sent as female.
        val infoList = UserInfoCollectUploadParam()
        infoList.userInfoList = ArrayList()
        infoList.userInfoList.add(UserInfoCollectParam(if (sex == 1) "男" else "女", "gener"))
        infoList.userInfoList.add(UserInfoCollectParam(birthYear.toString(), "age"))
        val userApi = UserRepository.api
        userApi.uploadUserInfo(infoList)
                .compose(RxHelper.resultJavaData())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Passes true when the year difference is 16 or less, e.g. 2024 - 2008 = 16
                    // gives true, while 2007 gives 17 and false.
                    CollectFocusActivity.start(this@CollectSexAndBirthActivity, currentYear - birthYear <= 16)
                    finish()
                }, {
                    // A failed upload is only logged; the page stays open and the user can tap
                    // again.
                    Log.i("上传数据异常", it.toString())
                })
    }

    @SuppressLint("ResourceAsColor")
    private fun updateSexViews() {
        // Redraws both cards, icons, labels and the upload button from sex alone, so each sex
        // change must be followed by this call; the button gets its active background only when a
        // sex is chosen.
        when (sex) {
            1 -> {
                male_rl.setBackgroundResource(R.drawable.user_collect_select_bg)
                female_rl.setBackgroundResource(R.drawable.user_collect_unselect_bg)
                male_img.setImageResource(R.drawable.user_male_selected)
                female_img.setImageResource(R.drawable.user_female_unselected)
                male_txt.setTextColor(ContextCompat.getColor(mContext, R.color.platform_main_theme))
                female_txt.setTextColor(Color.parseColor("#242424"))
                sex_and_birth_upload_btn.setBackgroundResource(R.drawable.user_collect_bottom_btn_bg)
            }
            2 -> {
                male_rl.setBackgroundResource(R.drawable.user_collect_unselect_bg)
                female_rl.setBackgroundResource(R.drawable.user_collect_select_bg)
                male_img.setImageResource(R.drawable.user_male_unselected)
                female_img.setImageResource(R.drawable.user_female_selected)
                male_txt.setTextColor(Color.parseColor("#242424"))
                female_txt.setTextColor(ContextCompat.getColor(mContext, R.color.platform_main_theme))
                sex_and_birth_upload_btn.setBackgroundResource(R.drawable.user_collect_bottom_btn_bg)
            }
            else -> {
                male_rl.setBackgroundResource(R.drawable.user_collect_unselect_bg)
                female_rl.setBackgroundResource(R.drawable.user_collect_unselect_bg)
                male_img.setImageResource(R.drawable.user_male_unselected)
                female_img.setImageResource(R.drawable.user_female_unselected)
                male_txt.setTextColor(Color.parseColor("#242424"))
                female_txt.setTextColor(Color.parseColor("#242424"))
                sex_and_birth_upload_btn.setBackgroundResource(R.drawable.user_collect_bottom_btn_un_bg)
            }
        }
    }
}
