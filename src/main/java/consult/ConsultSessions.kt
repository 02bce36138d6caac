package consult

import app.account.AccountTagHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import nim.NimServices

/**
 * Ends every IM session of this app run at once: the IM login, the facade's account and the
 * account tags.
 */
object ConsultSessions {
    @JvmStatic
    fun logout() {
        NIMClient.getService(AuthService::class.java).logout()
        NimServices.reset()
        AccountTagHelper.clear()
    }
}
