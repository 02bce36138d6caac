/*
 * Centered, full-width confirm dialog with an optional title, a message and two buttons whose
 * clicks go to a DialogListener. The chained setters only store strings in fields, and onCreate
 * reads those fields once to fill the views. All setters must therefore be called before the
 * dialog is first shown. Later calls do not change what is displayed.
 */
package ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.obtenia.ydlcommon.R
import com.obtenia.ydlcommon.R.id as ViewIds
import common.api.CommonUtils

class CommonDialog2(private val context: Context, listener: DialogListener?) :
    Dialog(context, R.style.platform_dialog_default_style) {
    interface DialogListener {
        fun onSure()

        fun onCancel()
    }

    /**
     * The text is stored in sureText, which onCreate puts on the cancel button.
     */
    fun setCancelText(cancelText: String): CommonDialog2 {
        this.sureText = cancelText
        return this
    }

    /**
     * The text is stored in descWithoutTitle, which is shown under the title while showTitle stays
     * true.
     */
    fun setDesc(desc: String): CommonDialog2 {
        this.descWithoutTitle = desc
        return this
    }

    /**
     * Switches to the no-title layout: the title and desc views are hidden, and this text goes to
     * the single null-title description view instead.
     */
    fun setDescAndHideTitle(desc: String): CommonDialog2 {
        showTitle = false
        this.descWithoutTitle = desc
        return this
    }

    /**
     * The text is stored in dialogTitle, which onCreate puts on the sure button.
     */
    fun setSureText(sureText: String): CommonDialog2 {
        this.dialogTitle = sureText
        return this
    }

    /**
     * The text is stored in desc, which onCreate shows in the title view, but only when showTitle
     * is true.
     */
    fun setDialogTitle(title: String): CommonDialog2 {
        this.desc = title
        return this
    }

    /**
     * Defaults to true. Only setDescAndHideTitle clears it, and nothing sets it back, so the
     * no-title mode lasts for this instance.
     */
    private var showTitle: Boolean = true
    private var desc: String = ""
    private var descWithoutTitle: String = ""
    private var sureText: String = ""
    private var dialogTitle: String = ""

    private var listener: DialogListener? = listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.platform_ydl_common_dialog_layout)
        val dialogWindow = this.window!!
        val lp: WindowManager.LayoutParams = dialogWindow.getAttributes()
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialogWindow.setGravity(Gravity.CENTER)
        dialogWindow.setAttributes(lp)
        // Title mode shows the title and desc views and hides the null-title view. The else branch
        // does the reverse, so exactly one text layout is visible.
        if (showTitle) {
            findViewById<TextView>(ViewIds.ydl_common_dialog_title).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.ydl_common_dialog_desc).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.ydl_common_dialog_title).setText(desc)
            findViewById<TextView>(ViewIds.ydl_common_dialog_desc).setText(descWithoutTitle)
            findViewById<TextView>(ViewIds.ydl_common_dialog_null_title_desc).visibility = View.GONE
        } else {
            findViewById<TextView>(ViewIds.ydl_common_dialog_title).visibility = View.GONE
            findViewById<TextView>(ViewIds.ydl_common_dialog_desc).visibility = View.GONE
            findViewById<TextView>(ViewIds.ydl_common_dialog_null_title_desc).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.ydl_common_dialog_null_title_desc).setText(descWithoutTitle)
        }

        findViewById<TextView>(ViewIds.ydl_common_dialog_cancel).setText(sureText)
        findViewById<TextView>(ViewIds.ydl_common_dialog_sure).setText(dialogTitle)

        // The sure-button background is chosen by the running app's package name. Two package
        // names each get their own drawable, and any other package keeps the layout's own
        // background.
        val packageName: String = CommonUtils.getApp().getPackageName()
        if (packageName == "com.jalvitra.welreno") {
            findViewById<TextView>(ViewIds.ydl_common_dialog_sure).setBackgroundResource(R.drawable.platform_ydl_common_dialog_sure_btn_ydl_bg)
        } else if (packageName == "com.jalvitra.xinlizixun") {
            findViewById<TextView>(ViewIds.ydl_common_dialog_sure).setBackgroundResource(R.drawable.platform_ydl_common_dialog_sure_btn_xlzx_bg)
        }


        // These click handlers never dismiss the dialog themselves. With no listener, both buttons
        // do nothing, so closing the dialog is left to the listener.
        findViewById<TextView>(ViewIds.ydl_common_dialog_cancel).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (listener != null) {
                    listener!!.onCancel()
                }
            }
        })
        findViewById<TextView>(ViewIds.ydl_common_dialog_sure).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (listener != null) {
                    listener!!.onSure()
                }
            }
        })
    }
}
