package event

/**
 * EventBus event sent after the user's phone number was bound or changed, so screens showing it reload it from
 * the stored user info.
 */
class PhoneBindEvent
