/*
 * Request parameters holding a uid with paging values kept as strings.
 */
package im.request

data class InteractMessageParam (
    val uid: String,
    val pageOn: String,
    val pageSize: String
)
