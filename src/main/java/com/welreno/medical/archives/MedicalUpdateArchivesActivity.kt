/*
 * Edits one patient archive (name, ID card number, marital status and relation), taking it either
 * as a serialized bean from the intent or by patient id through ConsultRepository.getArchives2.
 * The two radio selections are held in companion-object statics, written by the prefill helpers
 * and by the two listener objects and read by saveArchives, which treats -1 as "not chosen".
 * initDataAndEvent resets those statics, prefills the form, wires the listeners and shows a
 * consent dialog. On a "200" save response it can send a text message to sessionId, then closes.
 */
package com.welreno.medical.archives

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.widget.RadioGroup
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.welreno.im.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.util.StatusBarHelper
import analytics.Analytics.Tracker
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.medical_add_new_archives_activity.*
import im.consult.api.ConsultRepository
import ui.dialog.NormalDialog
import input.InputHelper
import toast.ToastUtils
import sender.MessageSender

/**
 * Description: 编辑就诊人
 */
public class MedicalUpdateArchivesActivity : com.obtenia.ydlcommon.base.BaseActivity() {
    /**
     * Comes from the intent extra or from the bean's patientId; saveArchives dereferences it with
     * !!, so it must be set before saving.
     */
    private var patientId: String? = null
    /**
     * Set only by startForPatient; when null or empty, a successful save sends no chat message.
     */
    private var sessionId: String? = null
    /**
     * Prefill source; selectMaritalRadio and selectRelationRadio dereference it with !!, so they
     * may run only after it is assigned.
     */
    private var mArchivesBean: com.welreno.medical.archives.bean.MedicalArchivesListBean? = null

    companion object {
        const val EXTRA_ARCHIVES_BEAN = "archivesBean"
        const val EXTRA_PATIENT_ID = "patient_id"
        const val EXTRA_SESSION_ID = "session_id"

        /**
         * Static, so the listener objects can write it without an activity reference; the value is
         * shared by every instance of this screen and outlives each one.
         */
        private var maritalStatus = -1
        private var relation = -1
        private var pendingValue = 0

        /**
         * The bean is carried as a Serializable extra and is read only when no patient id extra is
         * present.
         */
        @JvmStatic
        fun start(context: Context, archivesBean: com.welreno.medical.archives.bean.MedicalArchivesListBean) {
            val starter = Intent(context, MedicalUpdateArchivesActivity::class.java)
                .putExtra(EXTRA_ARCHIVES_BEAN, archivesBean)
            context.startActivity(starter)
        }

        /**
         * toUid becomes the session id that receives the text message after a successful save.
         */
        fun startForPatient(context: Context, patientId: String, toUid: String) {
            val i = Intent(context, MedicalUpdateArchivesActivity::class.java)
                .putExtra(EXTRA_PATIENT_ID, patientId)
                .putExtra(EXTRA_SESSION_ID, toUid)
            context.startActivity(i)
        }

        fun getPendingValue() = pendingValue
        fun getMaritalStatus() = maritalStatus
        fun getRelation() = relation
        fun setPendingValue(value: Int) {
            pendingValue = value
        }

        fun setMaritalStatus(value: Int) {
            maritalStatus = value
        }

        fun setRelation(value: Int) {
            relation = value
        }
    }

    /**
     * Description: 保存就诊人
     */
    @SuppressLint("CheckResult")
    private fun saveArchives() {
        val context = this
        // Checks run in order, and the first failure shows a toast and returns, so no request is
        // sent.
        if (et_name.text.isNullOrEmpty()) {
            ToastUtils.show("请填写姓名")
            return
        }
        if (et_idcard.text.isNullOrEmpty()) {
            ToastUtils.show("请填写身份证号")
            return
        }
        // Only the character count is checked, 15 to 18 inclusive: 16 characters pass and 14 fail.
        if (et_idcard.text.length < 15 || et_idcard.text.length > 18) {
            ToastUtils.show("请填写有效身份证号")
            return
        }

        // Stays -1 when the user never picks a button and the prefilled value was outside 0..3.
        if (maritalStatus == -1) {
            ToastUtils.show("请选择婚姻状况")
            return
        }

        if (relation == -1) {
            ToastUtils.show("请选择与就诊人的关系")
            return
        }
        // The request runs on the io scheduler and the result is handled on the main thread,
        // because the handler touches views and calls finish.
        ConsultRepository.getInstanceLazy().updateArchives2(et_name.text.toString(),
            et_idcard.text.toString(), maritalStatus,
            relation, patientId!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ r ->
                if ("200" == r.code) {
                    // Only the startForPatient path supplies a session id, so only that path
                    // notifies the chat peer.
                    if (!TextUtils.isEmpty(sessionId)) {
                        val msg = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, "我已完善信息，请您开具处方")
                        val service = NIMClient.getService(MsgService::class.java)
                        service.sendMessage(msg, false)
                        // The sent message is also passed to MessageSender so it shows
                        // in the conversation.
                        MessageSender.getInstance().recordMessage(msg)
                    }
                    context.finish()
                    ToastUtils.show("保存成功")
                } else {
                    // On any non-"200" code the server's msg is shown and the screen stays open
                    // for another try.
                    ToastUtils.show(r.msg)
                }
            }, {
                it.printStackTrace()
                ToastUtils.show("网络错误")
            })
    }

    @SuppressLint("CheckResult")
    private fun loadPatientInfo() {
        if (!TextUtils.isEmpty(patientId)) {
            // If patientId is empty here nothing is fetched, and the form stays blank.
            ConsultRepository.getInstanceLazy().getArchives2(patientId!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ r ->
                    if ("200" == r.code) {
                        // Only the fields the form displays are copied from the response into a
                        // new bean.
                        mArchivesBean = com.welreno.medical.archives.bean.MedicalArchivesListBean(
                            false,
                            idcardNo = r.data.idcardNo,
                            merried = r.data.merried,
                            name = r.data.name,
                            relation = r.data.relation
                        )
                        et_name.setText(mArchivesBean!!.name)
                        et_idcard.setText(mArchivesBean!!.idcardNo)
                        // Checking a radio button here happens before the listeners are attached
                        // in initDataAndEvent, so the helpers set the statics themselves.
                        selectRelationRadio()
                        selectMaritalRadio()
                    }
                }, {
                    it.printStackTrace()
                    ToastUtils.show("网络错误")
                })
        }
    }

    override fun layoutResId(): Int {
        return R.layout.medical_add_new_archives_activity
    }

    private fun initStatusBar() {

        StatusBarHelper.setStatusBar(this, null)
        StatusBarHelper.setLightMode(this)
    }

    override fun initDataAndEvent() {
        initStatusBar()
        tv_title.text = "编辑就诊人"

        //重置婚姻状态与就诊人关系的选择
        maritalStatus = -1
        // Without this reset, values left by an earlier visit would pass the -1 checks in
        // saveArchives.
        relation = -1

        patientId = intent.getStringExtra(EXTRA_PATIENT_ID)
        sessionId = intent.getStringExtra(EXTRA_SESSION_ID)

        // The non-null cast throws if the bean extra is also absent, so the screen must be opened
        // through one of the two start methods.
        if (patientId.isNullOrEmpty()) {

            @Suppress("DEPRECATION")
            mArchivesBean = intent.getSerializableExtra(EXTRA_ARCHIVES_BEAN) as com.welreno.medical.archives.bean.MedicalArchivesListBean
        }

        if (mArchivesBean != null) {
            // The bean's id replaces the missing extra so saveArchives has a patient to update.
            patientId = mArchivesBean!!.patientId.toString()
            mArchivesBean!!.name?.let { et_name.setText(it) }
            mArchivesBean!!.idcardNo?.let { et_idcard.setText(it) }
            selectRelationRadio()
            selectMaritalRadio()
        } else {
            loadPatientInfo()
        }

        //婚姻状态监听
        group_merried.setOnCheckedChangeListener(MaritalStatusListener)
        //与就诊人关系监听
        group_relation.setOnCheckedChangeListener(RelationListener)


        // A save can start while loadPatientInfo is still pending; the fields then hold whatever
        // the user has typed.
        add_archives_save.setOnClickListener {
            saveArchives()
        }
        //姓名输入监听
        InputHelper.configure(et_name)

        iv_back.setOnClickListener { finish() }
        // Shown on every open after setup; declining closes the screen.
        showConsentDialog()
        Tracker.track("ydl_medical_my_family_file_page", "edit_patient_page_visit", "")
    }

    /**
     * 选择婚姻状态
     */
    private fun selectMaritalRadio() {
        // Values 0..3 map to unmarried, married, widowed and divorced; any other value checks
        // nothing and leaves the -1 set by the reset.
        when (mArchivesBean!!.merried) {
            0 -> {
                unmarried.isChecked = true
                maritalStatus = 0
            }
            1 -> {
                married.isChecked = true
                maritalStatus = 1
            }
            2 -> {
                widowed.isChecked = true
                maritalStatus = 2

            }
            3 -> {
                divorce.isChecked = true
                maritalStatus = 3
            }
        }
    }

    /**
     * 选择与就诊人关系
     */
    private fun selectRelationRadio() {
        // Values 0..4 map to self, parent, spouse, children and other; any other value leaves
        // relation at -1.
        when (mArchivesBean!!.relation) {
            0 -> {
                relation_me.isChecked = true
                relation = 0
            }
            1 -> {
                relation_parent.isChecked = true
                relation = 1

            }
            2 -> {
                relation_spouse.isChecked = true
                relation = 2

            }
            3 -> {
                relation_children.isChecked = true
                relation = 3

            }
            4 -> {
                relation_other.isChecked = true
                relation = 4

            }
        }
    }

    /**
     * 同意协议
     */
    private fun showConsentDialog() {

        val builder = NormalDialog.NormalBuilder(this, "center", false)
        builder.setTitle("")

        // The array lists phrases from the message that the dialog shows in bold.
        builder.setMessageAndBolds("\n为向您添加的就诊人提供问诊服务，您需要向我们提供该就诊人的身份证号码，并确保在提供前已取得该就诊人的授权同意；若该就诊人为儿童的，您需要在提供前征得该儿童监护人的同意。\n",
            arrayOf("就诊人的身份证号码",
                "就诊人的授权同意",
                "您需要在提供前征得该儿童监护人的同意"))
        builder.setPositiveButton("同意", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                Tracker.track("ydl_medical_my_family_file_page", "edit_patient_page_agree_click", "")

                dialog?.dismiss()
            }

        }).setNegativeButton("不同意", DialogInterface.OnClickListener { dialog, which ->
            Tracker.track("ydl_medical_my_family_file_page", "edit_patient_page_disagree_click", "")

            // Disagreeing closes the whole screen, not just the dialog.
            finish()
            dialog.dismiss()
        })


        // Hex colors for the right and left buttons and the message text.
        builder.setRight_color("#3464EC")
        builder.setLeft_color("#8595A9")
        builder.setContent_color("#10233A")
        builder.create().show()
    }

    //婚姻状态单选监听
    object MaritalStatusListener : RadioGroup.OnCheckedChangeListener {
        /**
         * A singleton, so it writes the companion statics rather than instance state; an id not
         * listed, such as -1 when the group is cleared, sets -1 and blocks saving.
         */
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            when (checkedId) {
                R.id.unmarried -> setMaritalStatus(0) //未婚
                R.id.married -> setMaritalStatus(1)   //已婚
                R.id.widowed -> setMaritalStatus(2)   //丧偶
                R.id.divorce -> setMaritalStatus(3)   //离婚
                else -> setMaritalStatus(-1)
            }
        }

    }

    //就诊人关系单选监听
    object RelationListener : RadioGroup.OnCheckedChangeListener {

        /**
         * Uses the same 0..4 codes as selectRelationRadio; any other id sets -1.
         */
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            when (checkedId) {
                R.id.relation_me -> setRelation(0)//自已
                R.id.relation_parent -> setRelation(1) //父母
                R.id.relation_spouse -> setRelation(2) //配偶
                R.id.relation_children -> setRelation(3) //子女
                R.id.relation_other -> setRelation(4) //其他
                else -> setRelation(-1)
            }
        }
    }
}
