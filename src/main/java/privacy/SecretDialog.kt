/*
 * Offers the same agree or decline choice as SecretConfirmDialog, plus a line of text whose two
 * bracketed titles link to H5Activity. Agreeing stores "true" under hasAgreeSecret and calls
 * onSure, and declining calls onCancel. Dismissal is left to the listener.
 */
package privacy

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.util.ClickGuard
import app.util.PrefsHelper
import com.welreno.user.R
import com.welreno.user.ui.login.H5Activity

/**
 * 隐私协议确认弹窗
 */
class SecretDialog(var mContext: Context, var mSecretProtocolString: String, private val listener: Listener?) : Dialog(mContext, R.style.platform_dialog_default_style) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_dialog_secret)
        val window: Window = window!!
        val params: WindowManager.LayoutParams = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.setGravity(Gravity.CENTER)
        window.attributes = params
        findViewById<TextView>(R.id.user_secret_no_agree).setOnClickListener { listener?.onCancel() }
        findViewById<TextView>(R.id.user_secret_agree).setOnClickListener { saveAgreementAndConfirm() }
        // Span indices: 《用户使用协议》 occupies 5 to 12 and 《隐私保护政策》 occupies 14 to 21. The ranges 5–13
        // and 14–22, with the end excluded, therefore cover each title with its brackets and leave
        // the 、 at 13 plain. Any change to this text means recounting them.
        val str = SpannableString("阅读完整版《用户使用协议》、《隐私保护政策》")
        str.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View?) {
                // A fast repeat tap returns early, so H5Activity is not started twice.
                if (ClickGuard.isFastClick()) {
                    return
                }
                // Opened with false for the agreement title. The policy title below passes true,
                // the same value PrivacyDialog uses for its policy link.
                H5Activity.start(mContext, false)
            }

            // Super is not called, so this span changes only the text color.
            override fun updateDrawState(ds: TextPaint?) {
                if (ds != null) {
                    ds.color = Color.parseColor("#159CEF")
                }
            }
        }, 5, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        str.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View?) {
                if (ClickGuard.isFastClick()) {
                    return
                }
                H5Activity.start(mContext, true)
            }

            override fun updateDrawState(ds: TextPaint?) {
                if (ds != null) {
                    ds.color = Color.parseColor("#159CEF")
                }
            }
        }, 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the background that LinkMovementMethod draws behind a
        // pressed link.
        findViewById<TextView>(R.id.tv_content).highlightColor = Color.TRANSPARENT
        findViewById<TextView>(R.id.tv_content).text = str
    }


    interface Listener {
        fun onSure()
        fun onCancel()
    }

    /**
     * Writes the flag before notifying, so onSure can already read it back.
     */
    private fun saveAgreementAndConfirm() {
        PrefsHelper.putTempString("hasAgreeSecret", true.toString())
        listener?.onSure()
    }
}
