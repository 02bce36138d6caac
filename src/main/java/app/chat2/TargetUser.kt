/*
 * Wraps a single target user id, which is kept as a string.
 */
package app.chat2

class TargetUser(
    val targetUid: String
)
