/*
 * Collects a patient's name, ID card number, marital status and relationship, checks them, and
 * sends them through ConsultRepository to create an archive, closing the screen on success.
 * initDataAndEvent wires the radio groups so they write into the companion-object fields, and
 * saveArchives reads those same fields. A consent dialog opens on entry and closes the screen if
 * the user declines.
 */
package com.welreno.medical.archives

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import analytics.Analytics
import com.obtenia.ydlcommon.base.BaseActivity
import com.welreno.im.R
import im.consult.api.ConsultRepository
import ui.dialog.NormalDialog
import input.InputHelper
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.medical_add_new_archives_activity.*
import app.util.StatusBarHelper
import toast.ToastUtils

class MedicalAddNewArchivesActivity : BaseActivity() {

    companion object {

        /**
         * Starts the screen with a bare Intent, so it needs no extras.
         */
        @JvmStatic fun launch(context: Context){
            context.startActivity(Intent(context, MedicalAddNewArchivesActivity::class.java))
        }

        /**
         * The companion fields are shared by every instance of this screen. -1 is the value
         * saveArchives rejects.
         */
        var maritalStatus = -1 //婚姻状况，1已婚，0未婚，2丧偶，3离异，-1未填
            get() = field

        var relationship = -1 //与就诊人的关系，1本人或父母，2配偶，3子女，4其他，-1未填
            get() = field

        var selectedOption = 0
            get() = field

        private var MSG_FORMAT_ID_CARD = 1027
    }

    override fun layoutResId(): Int = R.layout.medical_add_new_archives_activity

    /**
     * Bound to the main looper, so handleMessage can touch et_idcard directly.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg == null) {
                return
            }
            //如果触发了格式化身份证号的handler消息
            if (msg.what == MSG_FORMAT_ID_CARD) {
                //格式化身份证号
                val string  = et_idcard.text.toString()
                // The span covers the whole text at 16 density-independent pixels, because of the
                // true flag. setText resets the cursor, so the cursor is moved back to the end
                // afterwards.
                val span = SpannableString(string)
                val sizeTextSpan = AbsoluteSizeSpan(16, true)
                span.setSpan(sizeTextSpan, 0, et_idcard.text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                //设置EditText的内容
                et_idcard.setText(span)
                //将光标移至文字末尾
                et_idcard.setSelection(et_idcard.text.length)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun saveArchives() {
        // The checks run in order and stop at the first failure with a toast, so only one message
        // shows per tap.
        if (et_name.text.isNullOrEmpty()) {
            ToastUtils.show("请填写姓名")
            return
        } else if (et_idcard.text.isNullOrEmpty()) {
            ToastUtils.show("请填写身份证号")
            return
        } else if (et_idcard.text.length < 15 || et_idcard.text.length > 18) {
            ToastUtils.show("请填写有效身份证号")
            return
        } else if (maritalStatus == -1) {
            ToastUtils.show("请选择婚姻状况")
            return
        } else if (relationship == -1) {
            ToastUtils.show("请选择与就诊人的关系")
            return
        } else {
            // The request runs on the io scheduler and its result is handled on the main thread,
            // where finish and toasts can run.
            ConsultRepository.getInstanceLazy()
                    .createArchives2(et_name.text.toString(), et_idcard.text.toString(), relationship, maritalStatus)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            { response ->
                                if ("200" == response.code) {
                                    // Success means the code field equals the string "200". Any
                                    // other code shows the server's msg instead.
                                    finish()
                                    ToastUtils.show("保存成功")
                                } else {
                                    ToastUtils.show(response.msg)
                                }
                            }, { t ->
                                t.printStackTrace()
                                // Any error in the stream lands here and shows the same toast, not
                                // only network failures.
                                ToastUtils.show("网络错误")
                            }
                    )
        }
    }

    override fun initDataAndEvent() {
        // Reset on entry because the companion fields keep values from an earlier visit. Without
        // this, a stale choice could pass validation even though no button is checked.
        maritalStatus = -1
        relationship = -1

        initStatusBar()

        // Any id other than the four buttons, such as a cleared group, maps back to -1, so saving
        // stays blocked.
        group_merried.setOnCheckedChangeListener { _, i ->
            if (i == R.id.married) {
                MedicalAddNewArchivesActivity.maritalStatus = 1
            } else if (i == R.id.unmarried) {
                MedicalAddNewArchivesActivity.maritalStatus = 0
            } else if (i == R.id.widowed) {
                MedicalAddNewArchivesActivity.maritalStatus = 2
            } else if (i == R.id.divorce) {
                MedicalAddNewArchivesActivity.maritalStatus = 3
            } else {
                MedicalAddNewArchivesActivity.maritalStatus = -1
            }
        }

        group_relation.setOnCheckedChangeListener { _, i ->
            if (i == R.id.relation_me) {
                // Self and parent both map to 1, matching the field's own comment.
                MedicalAddNewArchivesActivity.relationship = 1
            } else if (i == R.id.relation_parent) {
                MedicalAddNewArchivesActivity.relationship = 1
            } else if (i == R.id.relation_spouse) {
                MedicalAddNewArchivesActivity.relationship = 2
            } else if (i == R.id.relation_children) {
                MedicalAddNewArchivesActivity.relationship = 3
            } else if (i == R.id.relation_other) {
                MedicalAddNewArchivesActivity.relationship = 4
            } else {
                MedicalAddNewArchivesActivity.relationship = -1
            }
        }

        add_archives_save.setOnClickListener {
            saveArchives()
        }

        InputHelper.configure(et_name)

        iv_back.setOnClickListener { finish() }

        //展示同意协议授权
        showConsentDialog()
        // Fires right after the dialog is shown, before the user answers it.
        Analytics.Tracker.trackEvent("ydl_medical_my_family_file_page",
                "add_patient_page_visit", "")
    }

    /**
     * 初始化状态栏
     */
    private fun initStatusBar() {
        StatusBarHelper.apply {
            setStatusBar(this@MedicalAddNewArchivesActivity, null)
            setStatusBarMode(this@MedicalAddNewArchivesActivity)
        }
    }

    /**
     * 展示同意协议授权弹窗
     */
    private fun showConsentDialog() {
        // Declining finishes the activity, while agreeing only dismisses the dialog and leaves the
        // form open.
        NormalDialog.NormalBuilder(this, "center", false).apply {
            title = ""
            val msg = "\n为向您添加的就诊人提供问诊服务，您需要向我们提供该就诊人的身份证号码，并确保在提供前已取得该就诊人的授权同意；若该就诊人为儿童的，您需要在提供前征得该儿童监护人的同意。\n"
            setMessageAndBolds(msg, arrayOf("就诊人的身份证号码", "就诊人的授权同意", "您需要在提供前征得该儿童监护人的同意"))
            setPositiveButton("同意", DialogInterface.OnClickListener { dialog, _ ->
                Analytics.Tracker.trackEvent("ydl_medical_my_family_file_page",
                        "add_patient_page_agree_click", "")
                dialog.dismiss()
            }).setNegativeButton("不同意", DialogInterface.OnClickListener { dialog, _ ->
                Analytics.Tracker.trackEvent("ydl_medical_my_family_file_page",
                        "add_patient_page_disagree_click", "")
                this@MedicalAddNewArchivesActivity.finish()
                dialog.dismiss()
            })
            setRight_color("#3464EC")
            setLeft_color("#8595A9")
            setContent_color("#10233A")
            create().show()
        }
    }
}
