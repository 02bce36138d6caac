/*
 * Shows a full-screen confirmation dialog for sending a customer card. Cancel only closes it.
 * Confirm calls the listener's onConfirm and then dismisses the dialog.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.welreno.im.R

class CustomerCardDialog(val mContext: Context, val listener:OnConfirmListener)
    : Dialog(mContext, R.style.dialog_default_style) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_customer_card_send_remind_dialog)
        // Stretches the window to fill its parent in both directions. This runs after
        // setContentView, when the window exists.
        val lp = window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes = lp

        findViewById<TextView>(R.id.customer_card_send_dialog_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.customer_card_send_dialog_sure).setOnClickListener {
            // The callback runs before dismissal, so the dialog is still showing when it fires.
            listener.onConfirm()
            dismiss()
        }
    }

    interface OnConfirmListener{
        fun onConfirm()
    }
}
