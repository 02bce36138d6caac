/*
 * Asks the signed-in user to re-enter their account password and checks it with the server before
 * moving on. initDataAndEvent reads the optional "type" extra, binds the views in initView, then
 * calls init to fill in the phone number and wire the button. The button click sends a CheckPwd
 * command on an io thread and handles the reply on the main thread. The progress overrides toggle
 * an inline ProgressBar rather than a dialog. After a correct password, the stored type decides
 * between ImManager.splashIntent and SetHandUnLockActivity, and this screen finishes either way.
 */
package com.welreno.user.safePrivate

import app.user2.UserInfoStore
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import app.user.api.UserRepository
import com.obtenia.ydlcommon.base.BaseActivity
import com.obtenia.ydlcommon.view.TitleBar
import com.welreno.user.R
import com.welreno.user.http.request.CheckPwd
import app.config5.StatusBarConfig
import app.feedback.ErrorHandler
import im.ImManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import toast.ToastUtils

class CheckPasswordActivity : BaseActivity() {
    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CheckPasswordActivity::class.java))
        }

        /**
         * Stores type as the "type" extra; that value later decides where a successful check
         * leads.
         */
        fun startWithType(activity: Activity, type:String) {
            val intent = Intent(activity, CheckPasswordActivity::class.java)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }
    }

    override fun getStatusViewOptions(): StatusBarConfig {
        return StatusBarConfig(true, true)
    }

    var titleBar: TitleBar? = null
    var phoneText: TextView? = null
    var passwordEdit: EditText? = null
    var nextButton: TextView? = null
    /**
     * Read from the intent in initDataAndEvent, so it stays null when the screen was opened
     * through start().
     */
    var type: String? = null


    fun init(){
        var phone = UserInfoStore.getUserInfo()?.userInfo?.phone
        // Mask the middle four digits of an 11-digit phone number
        phone?.let {
            // Example: "13812345678" keeps its first three and last four digits and becomes
            // "138****5678"; numbers of any other length are shown unmasked.
            if(it.length == 11){
                phone = it.substring(0,3)+"****"+it.substring(7,11)
            }
        }
        phoneText?.text = phone
        nextButton?.setOnClickListener {
            val password = passwordEdit?.text.toString()
            if(TextUtils.isEmpty(password)){
                ToastUtils.show("密码不能为空")
                return@setOnClickListener
            }
            // Shows the inline ProgressBar; both subscribe callbacks hide it again first, on every
            // branch.
            showProgressDialog(null)
            val checkCommand = CheckPwd(password)
            UserRepository.api.requestCommand(checkCommand)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        dismissProgressDialog()
                        // A code of 0 means the request was handled, and data.result == 1 means
                        // the password matched; any other code shows the server's msg instead.
                        if(it.code == 0){
                            if(it.data.result == 1){
                                // Only an explicit empty-string extra takes the splash path; a
                                // null type from start(), or any other value, opens
                                // SetHandUnLockActivity.
                                if(type == ""){
                                    ImManager.splashIntent(this@CheckPasswordActivity)
                                    finish()
                                }else{
                                    startActivity(Intent(mContext, SetHandUnLockActivity::class.java))
                                    finish()
                                }
                            }else{
                                ToastUtils.show("密码错误")
                            }
                        }else{
                            ToastUtils.show(it.msg)
                        }
                    },{
                        // Transport or parsing failures skip the code checks and go to
                        // ErrorHandler.
                        dismissProgressDialog()
                        ErrorHandler.handle(mContext,it)
                    })
        }
        passwordEdit?.requestFocus()
    }

    /**
     * The pd text is ignored; only the pb_load view's visibility changes.
     */
    override fun showProgressDialog(pd: String?) {
        (findViewById<ProgressBar>(R.id.pb_load)).visibility = View.VISIBLE
    }

    override fun dismissProgressDialog() {
        (findViewById<ProgressBar>(R.id.pb_load)).visibility = View.GONE
    }

    /**
     * The order matters: type must be set and the views bound before init reads them.
     */
    override fun initDataAndEvent() {
        type = intent.getStringExtra("type")
        initView()
        init()
    }

    fun initView() {
        titleBar = findViewById(R.id.title_bar)
        phoneText = findViewById(R.id.text_phoneNumber)
        passwordEdit = findViewById(R.id.edit_pass)
        nextButton = findViewById(R.id.btn_next)
    }

    override fun layoutResId(): Int {
        return R.layout.user_activity_check_password
    }

}
