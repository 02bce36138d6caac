/*
 * Shows a small wrap-content popup menu with an all-read row and a chat-setting row, and reports
 * taps to an optional ChatPopupListener. Each row tap calls its listener method first and then
 * dismisses the popup, and the dismissal reaches onDismissAction through ChatPopupDismissListener.
 * A listener therefore sees the chosen action before the dismiss callback, and a null listener
 * still lets the rows close the popup.
 */
package im.chat.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.welreno.im.R

@SuppressLint("InflateParams")
class ChatPopupWindow(context: Context, listener: ChatPopupListener?) : PopupWindow(
    FrameLayout.LayoutParams.WRAP_CONTENT,
    FrameLayout.LayoutParams.WRAP_CONTENT
) {

    interface ChatPopupListener {
        fun onAllReadClick()
        fun onChatSettingClick()
        fun onDismissAction()
    }

    class ChatPopupDismissListener(private val listener: ChatPopupListener?) :
        PopupWindow.OnDismissListener {
        override fun onDismiss() {
            listener?.onDismissAction()
        }
    }

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.medical_im_chat_popup_window, null)
        setContentView(contentView)

        // Being focusable and outside-touchable lets the back key or an outside tap close the
        // popup, again through the dismiss listener.
        this.isFocusable = true
        this.isOutsideTouchable = true

        contentView.findViewById<LinearLayout>(R.id.ll_all_read).setOnClickListener {
            listener?.onAllReadClick()
            dismiss()
        }
        contentView.findViewById<LinearLayout>(R.id.ll_chat_setting).setOnClickListener {
            listener?.onChatSettingClick()
            dismiss()
        }
        setOnDismissListener(ChatPopupDismissListener(listener))
    }
}
