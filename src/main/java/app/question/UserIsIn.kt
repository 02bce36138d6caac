/*
 * Carries a typed notice from one user id to another, with content.
 */
package app.question

data class UserIsIn(
        var data: UserIsInPageData,
        var fromUid: String,
        var noticeType: String,
        var toUid: String)
