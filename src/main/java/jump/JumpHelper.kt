/*
 * Checks the url first: an empty or null url does nothing, whatever the jump type. Example: type 1
 * opens the url in NewH5Activity, and type 2 passes it to LinkRouter.
 */
package jump

import android.app.Activity
import android.text.TextUtils
import app.link.LinkRouter
import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity

/**
 * Opens the target of a server-configured entry (banner, home card, department): jump type 1 is a
 * web page shown in the app's H5 screen, any other type an app link handled by LinkRouter.
 */
object JumpHelper {
    const val JUMP_H5 = 1

    @JvmStatic
    fun jump(activity: Activity, jumpType: Int, url: String?) {
        if (TextUtils.isEmpty(url)) return
        if (jumpType == JUMP_H5) {
            // The !! cannot throw here, because the check above has already returned when url is
            // null.
            NewH5Activity.launch(activity, H5Params(url!!, null))
        } else {
            LinkRouter.openLink(url)
        }
    }
}
