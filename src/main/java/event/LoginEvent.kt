package event

/**
 * EventBus event sent when a user logs in: how (type) and the uid of the user.
 */
class LoginEvent(val type: String?, val uid: String?) {
    fun isLoggedIn() = type == "login"
}
