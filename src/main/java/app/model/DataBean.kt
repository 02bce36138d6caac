/*
 * Carries a pair of uids (from and to), an optional name and a chat type.
 */
package app.model

data class DataBean(
        var toUid: Long,
        var fromUid: Long,
        var name: String?,
        var chatType: String?
)
