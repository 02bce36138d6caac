/*
 * Consumer that hands each UserResponse it receives straight to UserSessionManager.updateUserInfo,
 * adding nothing else.
 */
package com.welreno.user.ui

import io.reactivex.functions.Consumer
import app.user2.UserSessionManager
import app.user3.UserResponse

object LoginResultSaver : Consumer<UserResponse> {
    override fun accept(response: UserResponse) {
        UserSessionManager.updateUserInfo(response)
    }
}
