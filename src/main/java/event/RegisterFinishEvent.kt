package event

/**
 * EventBus event sent when the profile screen after a registration closes (filled in or left).
 */
class RegisterFinishEvent
