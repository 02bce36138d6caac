/*
 * Carries a user type together with flags for chat events and collect events.
 */
package app.model

class UserEventFlags (
    var userType: String,
    var chatEvent: Boolean,
    var collectEvent: Boolean
)
