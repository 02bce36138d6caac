/*
 * Request parameters carrying only the uid of a notice request.
 */
package im.request

data class NoticeParam(val uid: String)
