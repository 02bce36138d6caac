/*
 * A mutable common question entry whose title, id and keyword are all non-null strings.
 */
package app.chat2

class CommonQuestion(
    var title: String,
    var id: String,
    var keyword: String,
)
