/*
 * One call per outcome: the parsed UserResponse, or a message describing the failure.
 */
package listener

import app.user3.UserResponse

/**
 * The user info from the server, or the reason it could not be had.
 */
interface UserInfoListener {
    fun apiResponse(response: UserResponse)
    fun onFailure(msg: String)
}
