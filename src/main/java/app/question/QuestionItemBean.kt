/*
 * Holds one question entry with its related items and a selection flag.
 */
package app.question

data class QuestionItemBean(
        var id: String?,
        var name: String?,
        var other: String?,
        var relates: ArrayList<RelatedItem>?,
        var isSelected: Boolean = false)
