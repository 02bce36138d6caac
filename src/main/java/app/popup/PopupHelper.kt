/*
 * Wraps a PopupWindow created for an activity and dims that activity's window to alpha 0.5 while
 * the popup shows. dismissPopup and onDismiss set the alpha back to 1. setUpPopup registers this
 * object as the popup's touch interceptor and dismiss listener, so touches outside dismiss the
 * popup and any dismiss restores the alpha. The window is taken from the activity in init, and
 * later show and dismiss calls use it through non-null assertions.
 */
package app.popup

import android.app.Activity
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.Window
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.PopupWindow.OnDismissListener

/**
 * 使用方法 ：
 * 在使用popupwidow 的地方 ， 这样show
 * win.showAsDropDown(xx)或者win.showAtBottom(v)
 * 在使用popupwidow 的地方 ， 这样dismiss
 * win.dismissPopup()
 */

open class PopupHelper(mContext: Activity) : OnTouchListener, OnDismissListener {
    /**
     * Only stored and returned through its accessors; nothing in this class reads it.
     */
    private var anchorView //锚点
            : View? = null

    private var activity //为了获取Window 设置透明度
            : Activity?
    private var popupWindow: PopupWindow?
    private var window //为了获取Window 设置透明度
            : Window?

    open fun dismissPopup() {
        popupWindow?.dismiss()
        // The alpha is reset here as well as in onDismiss, so the window is restored even if
        // setUpPopup never registered the dismiss listener.
        val p = window!!.attributes
        p.alpha = 1f
        window!!.attributes = p
    }

    fun getActivity(): Activity? {
        return activity
    }

    fun getAnchorView(): View? {
        return anchorView
    }

    fun getPopupWindow(): PopupWindow? {
        return popupWindow
    }

    fun getWindow(): Window? {
        return window
    }

    /**
     * Not called from init: the caller must call it before showing for outside touches and dismiss
     * handling to work.
     */
    open fun setUpPopup() {
        popupWindow!!.isTouchable = true
        popupWindow!!.setTouchInterceptor(this)
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.isFocusable = true
        popupWindow!!.setOnDismissListener(this)
    }

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun setAnchorView(anchorView: View?) {
        this.anchorView = anchorView
    }

    fun setPopupWindow(popupWindow: PopupWindow?) {
        this.popupWindow = popupWindow
    }

    fun setWindow(window: Window?) {
        this.window = window
    }

    open fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        // 设置半透明效果
        val lp: WindowManager.LayoutParams = window!!.getAttributes()
        // The attributes are copied, changed and set back, because the change only takes effect
        // through setAttributes.
        lp.alpha = 0.5f
        window!!.setAttributes(lp)
        popupWindow?.showAsDropDown(anchor, xoff, yoff)
    }

    open fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        // 设置半透明效果
        val lp: WindowManager.LayoutParams = window!!.getAttributes()
        lp.alpha = 0.5f
        window!!.setAttributes(lp)
        popupWindow?.showAtLocation(parent, gravity, x, y)
    }

    open fun showAtBottom(v: View) {
        // Places the popup at the bottom of the parent's window with offsets 0,0, dimmed like any
        // other showAtLocation call.
        showAtLocation(v, Gravity.BOTTOM, 0, 0)
    }

    override fun onDismiss() {
        val p = window!!.attributes
        p.alpha = 1f
        window!!.attributes = p
    }

    /**
     * Consumes only outside touches, which close the popup; other events return false and go on to
     * the popup.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // 点击弹窗外部时关闭
        if (event != null && event.action == MotionEvent.ACTION_OUTSIDE) {
            dismissPopup()
            return true
        }
        return false
    }

    /**
     * Runs when the object is constructed; a later setActivity does not update window, which keeps
     * the window of this activity.
     */
    init {
        activity = mContext
        popupWindow = PopupWindow(mContext)
        window = mContext.window
    }
}
