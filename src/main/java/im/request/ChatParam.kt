/*
 * Request parameters holding a uid and a selection type string.
 */
package im.request

data class ChatParam(var uid: String, var selectType: String)
