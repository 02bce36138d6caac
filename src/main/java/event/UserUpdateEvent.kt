package event

/**
 * EventBus event sent when the logged-in user's information has changed; open web pages reload.
 */
class UserUpdateEvent
