/*
 * Holds a commenter's nickname, comment text and URL, all empty by default.
 */
package app.doctor2

class CommentInfo {
    var nickName: String = ""
    var commentContent: String = ""
    var commentUrl: String = ""
}
