/*
 * Holds share data; every field defaults to an empty string, so ShareInfo() builds a blank one.
 */
package app.chat2

class ShareInfo(
    val cover: String = "",
    val desc: String = "",
    val shareUrl: String = "",
    val share_url: String = "",
    val title: String = "",
)
