/*
 * A mutable info item in which only userInfoType can never be null.
 */
package app.chat2

class CollectInfoItem(
    var userInfoType: String,
    var question: String?,
    var answerList: List<String>?,
    var content: String?
)
