/*
 * Groups window-level helpers for activities: a keyboard layout adjuster, an orientation
 * workaround, an input-method reference cleaner and a reset of the resource configuration. On the
 * orientation path, fixOrientationOnOreo asks canSetOrientation, which reads the window theme
 * through isTranslucentOrFloating. Only when that check fails does resetScreenOrientation write
 * the orientation straight into the activity's info by reflection. KeyboardResizeHelper is nested
 * here, and once installed it stays alive through the layout listener it registers.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

class WindowUtils {
    companion object OrientationUtils {


    /**
     * 打开 KeyboardResizeHelper
     *
     * @param activity activity
     */
    fun assistActivity(activity: Activity) {
        KeyboardResizeHelper.install(activity)
    }

    /**
     * Does nothing unless canSetOrientation returns false, which happens only at SDK level 26 for
     * a translucent or floating activity.
     */
    fun fixOrientationOnOreo(activity: Activity){
        if (!canSetOrientation(activity)) {
            val result = resetScreenOrientation(activity)
            Log.i(javaClass.simpleName, "onCreate resetOrientation when Oreo, result = $result")
        }
    }

    fun clearInputMethodLeaks(activity: Activity) {
        // Returns at once above SDK level 23; otherwise it reads three private InputMethodManager
        // fields by reflection and sets each one to null when its view belongs to this activity.
        if (Build.VERSION.SDK_INT > 23) {
            return
        }
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val involvedFields = arrayOf("mCurRootView", "mServedView", "mNextServedView")
        for (involvedField in involvedFields) {
            try {
                val field = inputMethodManager.javaClass.getDeclaredField(involvedField)
                if (!field.isAccessible) {
                    field.isAccessible = true
                }
                val obj = field[inputMethodManager] ?: continue
                // A view from another context ends the loop and leaves the later fields untouched,
                // while a null or non-View value is skipped. Any reflection error is printed and
                // the next field is tried.
                if (obj is View) {
                    if (obj.context === activity) {
                        // 置空
                        field[inputMethodManager] = null
                    } else {
                        // 不是当前要销毁的activity，则不往下遍历查找
                        break
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

 /**
  * Resets a new Configuration to its defaults and applies it to the given Resources in place, so
  * the object returned is the one passed in.
  */
 fun getDefaultResources(res: Resources): Resources {
        val configuration =  Configuration()
        configuration.setToDefaults()
        res.updateConfiguration(configuration, res.displayMetrics)
        return res
    }

    /**
     * 处理 Android 8.0 上透明或 style=dialog 的 Activity 不能设置方向的问题
     *
     * @param activity 页面
     * @return false 为不能设置方向，true 为可以设置方向
     */
    fun canSetOrientation(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT == 26) {
            if (isTranslucentOrFloating(activity)) {
                Log.i(javaClass.simpleName, "avoid calling setRequestedOrientation when Oreo.")
                return false
            }
        }
        return true
    }

    /**
     * 此方法用来判断当前的 Activity 是否属于透明主题或 style=dialog 的 Activity
     *
     * @param activity activity
     * @return 否是透明主题或 style=dialog 的 Activity
     */
    fun isTranslucentOrFloating(activity: Activity): Boolean {
        var isTranslucentOrFloating = false
        try {
            // Reads the internal Window styleable array and passes the resulting attributes to a
            // hidden ActivityInfo method. Any reflection failure falls through to false, and
            // canSetOrientation then allows the orientation to be set.
            val styleableRes = Class.forName("com.android.internal.R\$styleable")
            val f = styleableRes.getField("Window")
            val ints = f[null] as IntArray
            val ta = activity.obtainStyledAttributes(ints)
            val m = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            m.isAccessible = true
            isTranslucentOrFloating = m.invoke(null, ta) as Boolean
            m.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isTranslucentOrFloating
    }

    /**
     * 强制恢复界面方向 ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED，即用户旋转手机跟随界面变化
     * 通过反射强制恢复界面方向为 ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
     *
     * @param activity activity
     * @return true 设置成功
     */
    fun resetScreenOrientation(activity: Activity): Boolean {
        try {
            val activityClass = Activity::class.java
            // Writes the private mActivityInfo field directly instead of calling
            // setRequestedOrientation, and returns false if the field cannot be read or written.
            val mActivityInfoField = activityClass.getDeclaredField("mActivityInfo")
            mActivityInfoField.isAccessible = true
            val activityInfo = mActivityInfoField[activity] as ActivityInfo
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            mActivityInfoField.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


}


/**
 * 当软键盘弹起，会导致布局被Activity顶上去，但有时我们不想它被顶上去，这时可以使用这个Helper
 */
class KeyboardResizeHelper private constructor(private val activity: Activity) {
    /**
     * Starts at 0, so the first layout pass always goes through the resize check.
     */
    private var usableHeightPrevious = 0
    private var contentHeight = 0
    /**
     * While needsResize is true, the first layout pass records the child's height in
     * contentHeight, and that height is restored when the keyboard closes.
     */
    private var needsResize = true
    private val statusBarHeight: Int
    private val childOfContent: View
    private val contentLayoutParams: FrameLayout.LayoutParams
    private fun computeUsableHeight(): Int {
        val r = Rect()
        childOfContent.getWindowVisibleDisplayFrame(r)
        return r.bottom - r.top
    }

    private fun possiblyResizeChildOfContent() {
        val usableHeightNow = computeUsableHeight()
        if (usableHeightNow != usableHeightPrevious) {
            val rootView = this.childOfContent.rootView
            val usableHeightSansKeyboard = rootView.height
            val heightDifference = usableHeightSansKeyboard - usableHeightNow
            // A drop of more than a quarter of the root height counts as the keyboard being open.
            // For example, root 2000 and usable 1200 give a difference of 800, which is above 500,
            // so the height becomes 1200 plus the status bar height on KitKat and later. A
            // difference of 300 restores contentHeight instead.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentLayoutParams.height = (usableHeightSansKeyboard - heightDifference) + statusBarHeight
                } else {
                    contentLayoutParams.height = usableHeightSansKeyboard - heightDifference
                }

            } else {
                contentLayoutParams.height = contentHeight
            }
            childOfContent.requestLayout()
            // Stored so that later layout passes with an unchanged usable height skip the resize
            // and the requestLayout call.
            usableHeightPrevious = usableHeightNow
        }
    }

    companion object KeyboardResizeHelperInstaller{
        fun install(activity: Activity) {
            // The new instance is not kept anywhere; the listener registered in init holds a
            // reference to it.
            KeyboardResizeHelper(activity)
        }

    }

    init {

        val resourceId = activity.resources
                .getIdentifier("status_bar_height", "dimen", "android")
        statusBarHeight = activity.resources.getDimensionPixelSize(resourceId)
        val content = activity.findViewById<View>(android.R.id.content) as FrameLayout
        this.childOfContent = content.getChildAt(0)
        this.childOfContent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (needsResize) {
                    contentHeight = childOfContent.height
                    needsResize = false
                }
                possiblyResizeChildOfContent()
            }
        })
        // The layout params are read after the listener is registered, but the listener runs only
        // on a later layout pass, by which time this field is already set.
        this.contentLayoutParams = childOfContent.layoutParams as FrameLayout.LayoutParams
    }
}
}
