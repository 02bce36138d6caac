/*
 * Shared user-flow keys and limits, plus the black list URL built from the dynamic app key.
 */
package app.user2

import app.config2.HttpConfig

object UserConstants {
    const val REGISTER = "register"
    const val FORGET = "forget"
    const val SIGNIN = "signin"
    const val CHANGE = "change"
    const val WX_BIND = "wxbind"

    const val COUNTDOWN_SECONDS = 60

    const val REGISTER_FROM_RED_PACKET_KEY = "isRegisterFromRedPacket"

    const val PAGE_LIMIT = 20

    /**
     * Evaluated once when the object is first used, so later changes to the dynamic app key do not
     * change this URL.
     */
    val BLACK_LIST_URL = HttpConfig.getDynamicAppKey() + "mine/black-list/"
}
