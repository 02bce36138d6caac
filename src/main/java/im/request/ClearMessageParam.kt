/*
 * Request parameters holding a uid and an action type string.
 */
package im.request

data class ClearMessageParam (
    val uid: String,
    val actionType: String
)
