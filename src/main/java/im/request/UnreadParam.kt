/*
 * Request parameters carrying only the uid of an unread request.
 */
package im.request

data class UnreadParam(
    val uid: String
)
