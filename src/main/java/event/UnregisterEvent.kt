package event

/**
 * EventBus event sent when the user has asked to cancel the account.
 */
class UnregisterEvent
