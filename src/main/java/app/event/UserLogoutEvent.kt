package app.event

/**
 * EventBus event posted when the user logs out, before the server hears of it.
 */
class UserLogoutEvent
