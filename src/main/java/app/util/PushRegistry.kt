/*
 * Exposes the app's JPush registration ID, fetched anew on each read.
 */
package app.util

import cn.jpush.android.api.JPushInterface
import com.obtenia.ydlcommon.base.BaseApp

object PushRegistry {

    val registrationId: String
        get() {
            return JPushInterface.getRegistrationID(BaseApp.getApp())
        }
}
