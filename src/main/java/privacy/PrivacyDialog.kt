/*
 * Shows a privacy notice over an activity and records the user's answer. onCreate fills tv_des and
 * turns the policy title into a blue link that opens H5Activity; it shows tv_update_des only when
 * there is update text. Disagreeing dismisses the dialog, clears the cached user, logs out and
 * opens RegisterAndLoginActivity. Agreeing sends privacyAgree for the current uid on an IO thread
 * while the host's progress dialog is shown, and a 200 reply sets the cached user's
 * privacyAgreementStatus to 1. The same activity field serves show, the link and both buttons, and
 * the agree path needs it to be a BaseActivity.
 */
package privacy

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.user2.UserInfoStore
import app.user2.UserSessionManager
import app.user.api.UserRepository
import app.net.common.ApiResponse2 as ApiResponse
import com.obtenia.ydlcommon.base.BaseActivity
import com.obtenia.ydlcommon.modular.IPlatformUserModuleService
import com.welreno.user.R
import com.welreno.user.ui.login.H5Activity
import com.welreno.user.ui.login.RegisterAndLoginActivity
import common.api.UserInfo2
import app.link.ServiceLocator
import app.util.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class PrivacyDialog(
        activity: Activity?,
        private var des: String?,
        private var updateDes: String?
) : Dialog(activity) {
    /**
     * Kept as a property because show, the click handlers and agreePrivacy cannot reach the
     * constructor argument; it may be null, in which case show does nothing.
     */
    private var activity: Activity? = activity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_dialog_privacy)
        setCanceledOnTouchOutside(false)
        // An empty ColorDrawable replaces the theme's window background, so only the layout's own
        // background is drawn.
        window!!.setBackgroundDrawable(ColorDrawable())
        if (!TextUtils.isEmpty(des)) {

            // When des is non-empty but lacks the policy title, tv_des shows it as plain text and
            // no link is set.
            if (des!!.contains("《示例云隐私政策》")) {
                // 将隐私政策标题（9 个字符）设为可点击的链接
                val i=des!!.indexOf("《示例云隐私政策》")
                // Example: for des = "请阅读《示例云隐私政策》", i is 3 and the span runs from 3 to 12 with
                // the end excluded, which is exactly the title including its brackets.
                val ss=  SpannableString(des)
                ss.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        H5Activity.start(
                            activity,
                            true
                        )
                        // Runs after the start call, so the new screen slides in from the bottom
                        // while this one uses the null animation.
                        activity!!.overridePendingTransition(R.anim.platform_slide_in_from_bottom, R.anim.user_slide_null)
                    }

                    // Super sets the default link paint first, and the lines below then override
                    // it to blue with no underline.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color=Color.parseColor("#1C98E6")
                        ds.isUnderlineText=false
                    }
                },i,i+9,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tv_des).text=ss
                // Without LinkMovementMethod the span would still be drawn, but taps on it would
                // not reach onClick.
                findViewById<TextView>(R.id.tv_des).movementMethod=LinkMovementMethod.getInstance()
            } else {
                findViewById<TextView>(R.id.tv_des).text = des
            }

        } else {
            // Reached when des is null or empty, so tv_des is left blank.
            findViewById<TextView>(R.id.tv_des).text = des
        }
        if (TextUtils.isEmpty(updateDes)) {
            findViewById<TextView>(R.id.tv_update_des).visibility = View.GONE
        }
        // The text is assigned even when the view is hidden, and an empty updateDes keeps the view
        // GONE.
        findViewById<TextView>(R.id.tv_update_des).text = updateDes
        findViewById<TextView>(R.id.tv_disagree).setOnClickListener {
            dismiss()
            // Dismisses first, then clears the local user and moves to login, so no agreement is
            // sent.
            triggerLogin()
        }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            agreePrivacy()
        }
    }

    override fun show() {
        // Skips showing when there is no activity or the activity is finishing, so the dialog is
        // never attached to a window that is going away.
        if (activity != null && !activity!!.isFinishing) {
            super.show()
        }
    }

    private fun triggerLogin() {
        // 未勾选隐私协议，点击不同意之后，跳转登录页并清除用户信息（本地）
        UserInfoStore.instance.saveUserInfo(null)
        UserSessionManager.logout()
        // Requires a non-null activity. The login screen is started on top of the host, which is
        // not finished here.
        activity!!.startActivity(Intent(activity, RegisterAndLoginActivity::class.java))
    }

    private fun agreePrivacy() {
        // 优先使用本地缓存的 uid，否则取平台用户模块中的用户 id
        val userInfo = UserInfoStore.instance.getUserInfo()
        // Example: a cached uid "42" is sent as "42". A cached user with an empty uid falls
        // through to the module service's userId. With no service or no user, the uid is an empty
        // string.
        val uid: String = if (userInfo != null
                && !TextUtils.isEmpty(userInfo.uid)) {
            userInfo.uid!!
        } else {
            val service: IPlatformUserModuleService? = ServiceLocator.getUserModuleService()
            val user: UserInfo2? = service?.getUser()
            if (user != null) user.userId else ""
        }
        // Progress is shown on subscribe. After success or error alike, it is hidden and this
        // dialog is dismissed, and both casts need the host to be a BaseActivity.
        UserRepository.api
                .privacyAgree(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { (activity as BaseActivity).showProgressDialog() }
                .doAfterTerminate {
                    (activity as BaseActivity).dismissProgressDialog()
                    dismiss()
                }
                .subscribe(AgreeConsumer, ErrorConsumer)
    }

    private object AgreeConsumer : Consumer<ApiResponse<Any>> {
        override fun accept(loginResponseApiResponse: ApiResponse<Any>) {
            // Only a 200 code updates the cached status, and any other code leaves it unchanged
            // while the dialog still closes. This expects cached user info whose nested userInfo
            // is non-null.
            if (loginResponseApiResponse.code == 200) {
                UserInfoStore.instance.getUserInfo()!!.userInfo!!.privacyAgreementStatus = 1
            }
        }
    }

    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            // Failures are only logged, and the local status stays as it was.
            Logger.log(throwable.message)
        }
    }
}
