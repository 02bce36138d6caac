/*
 * Each function forwards with no logic of its own, so results and threading are those of ImManager
 * and AccountFacade.imService.
 */
package router

import android.app.Activity
import app.account.AccountFacade
import im.ImManager

/**
 * The user module's routes that the older login and profile screens use: the main screen, and the
 * IM's open conversation (all while the screen shows, none when it leaves).
 */
object UserRouter {
    fun mainIntent(activity: Activity) = ImManager.mainIntent(activity)

    fun setChattingAccountAll() = AccountFacade.imService.setChattingAccountAll()

    fun setChattingAccountNone() = AccountFacade.imService.setChattingAccountNone()
}
