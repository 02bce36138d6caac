/*
 * Shows a wrap-content popup menu with three rows: all read, chat setting and safe info setting.
 * Tapping a row calls the matching Listener method, if a listener was given, and then dismisses
 * the popup. Every dismissal, from a row tap or a touch outside, goes through DismissListener to
 * onDismissAction, so that callback runs after each row callback.
 */
package im.chat.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.welreno.im.R

class ChatSettingPopup(context: Context, listener: Listener?) : PopupWindow(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
    init {
        // Inflated with no parent, so the layout root's own size parameters are dropped and the
        // window's wrap-content size applies.
        val rootView = LayoutInflater.from(context).inflate(R.layout.im_chat_setting_popup_window, null)
        contentView = rootView
        // Focusable plus outside-touchable lets a tap outside the popup close it, which also
        // reaches onDismissAction.
        isFocusable = true
        isOutsideTouchable = true

        rootView.findViewById<LinearLayout>(R.id.ll_all_read).setOnClickListener {
            if (listener != null) {
                listener.onAllReadClick()
            }
            dismiss()
        }
        rootView.findViewById<LinearLayout>(R.id.ll_chat_setting).setOnClickListener {
            if (listener != null) {
                listener.onChatSettingClick()
            }
            dismiss()
        }
        rootView.findViewById<LinearLayout>(R.id.ll_safeinfo_setting).setOnClickListener {
            if (listener != null) {
                listener.onSafeInfoSettingClick()
            }
            dismiss()
        }
        this.setOnDismissListener(DismissListener(listener))

    }

    interface Listener {
        fun onSafeInfoSettingClick()
        fun onAllReadClick()
        fun onChatSettingClick()
        fun onDismissAction()
    }

    class DismissListener : PopupWindow.OnDismissListener {
        private var mListener: Listener? = null

        constructor(listener: Listener?) {
            mListener = listener
        }


        override fun onDismiss() {
            if (mListener != null) {
                mListener!!.onDismissAction()
            }
        }
    }
}
