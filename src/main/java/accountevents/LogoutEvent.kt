package accountevents

/**
 * EventBus event asking an open account settings screen to log the user out locally (clear stored user and IM
 * data, end the session) and close.
 */
class LogoutEvent
