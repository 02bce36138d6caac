/*
 * Builds a new CommonDialog on every call to show. The cancel button gets no handler of its own,
 * and only the confirm button reaches OnConfirmListener.onConfirm.
 */
package widget

import android.app.Activity
import ui.dialog.CommonDialog

/**
 * Asks the user to bind a phone before a step that needs one; confirming hands over to the listener.
 */
class BindPhoneDialog(private val activity: Activity, private val listener: OnConfirmListener) {

    interface OnConfirmListener {
        fun onConfirm()
    }

    fun show() {
        CommonDialog.create(activity)
                .setCancelButton("忍痛放弃", null)
                .setConfirmButton("果断绑定") { listener.onConfirm() }
                .setMessageText("\n为了您的账户安全，请先绑定手机\n")
                .show()
    }
}
