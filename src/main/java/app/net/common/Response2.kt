/*
 * Models a server reply; handleResult treats code 0 as success.
 */
package app.net.common

data class Response2<out T>(
    val code: Int,
    val msg: String,
    val status: Int,
    val total_page: Int,
    val data: T
)
