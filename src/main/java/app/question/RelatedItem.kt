/*
 * Holds one related item with id, category, name and score as nullable strings.
 */
package app.question

class RelatedItem(
        var id: String?,
        var category: String?,
        var name: String?,
        var score: String?)
