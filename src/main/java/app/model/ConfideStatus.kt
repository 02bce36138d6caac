package app.model

/**
 * Whether a listener can take a call now; each flag is 1 for yes.
 */
class ConfideStatus(
    var isOpen: Int = 0,
    var isOnline: Int = 0,
    var isReducible: Int = 0,
    var isStatus: Int = 0
)
