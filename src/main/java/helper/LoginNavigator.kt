/*
 * After a code login, finishes every activity held by ActivityStack except the registration,
 * verification-code and password screens, which stay open.
 */
package helper

import android.app.Activity
import app.util.ActivityStack
import com.welreno.user.ui.login.InputPassWordActivity
import com.welreno.user.ui.login.RegisterAndLoginActivity
import com.welreno.user.ui.login.VerificationCodeActivity

/**
 * A code login ends on the main screen: the screens under the login screens are closed, so what
 * follows the login (the main screen, or the profile collection after a first login) starts anew.
 */
object LoginNavigator {
    fun navigateToMain(activity: Activity) {
        // filter builds a new list, so finishActivity can change the stack while forEach walks
        // that separate list.
        ActivityStack.instance.getActivityList()
            .filter { it !is RegisterAndLoginActivity && it !is VerificationCodeActivity && it !is InputPassWordActivity }
            .forEach { ActivityStack.instance.finishActivity(it) }
    }
}
