/*
 * Asks the user to confirm the privacy agreement in a full-width, vertically centered dialog.
 * Agreeing stores "true" under hasAgreeSecret through PrefsHelper and then calls the listener's
 * onSure. Declining only calls onCancel. Neither button dismisses the dialog, so the listener
 * decides what happens next.
 */
package privacy

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.util.PrefsHelper
import com.welreno.user.R

/**
 * 隐私协议确认弹窗
 */
class SecretConfirmDialog(context: Context, private val listener: Listener?) : Dialog(context, R.style.platform_dialog_default_style) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_secret_dialog_layout)
        val window: Window = window!!
        val params: WindowManager.LayoutParams = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.setGravity(Gravity.CENTER)
        // Writing the attributes back is what applies the width and height changes to the window.
        window.attributes = params
        findViewById<TextView>(R.id.user_secret_dialog_agree).setOnClickListener { saveAgreementAndConfirm() }
        findViewById<TextView>(R.id.user_secret_dialog_no_agree).setOnClickListener { listener?.onCancel() }
    }


    /**
     * With a null listener, agree still saves the flag, but neither button does anything else.
     */
    interface Listener {
        fun onSure()
        fun onCancel()
    }

    private fun saveAgreementAndConfirm() {
        PrefsHelper.putTempString("hasAgreeSecret", true.toString())
        listener?.onSure()
    }
}
