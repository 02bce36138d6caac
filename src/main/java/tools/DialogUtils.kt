/*
 * Only an activity that extends BaseActivity has its dialog closed; any other activity is left as
 * it is.
 */
package tools

import android.app.Activity
import com.obtenia.ydlcommon.base.BaseActivity

object DialogUtils {
    /** Closes the progress dialog that the screen shows while it waits for the server. */
    fun dismissAll(activity: Activity) {
        (activity as? BaseActivity)?.dismissProgressDialog()
    }
}
