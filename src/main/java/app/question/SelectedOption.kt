package app.question

import java.io.Serializable

/** One chosen answer of a guided question: the option, its free text ("other") and the questions it leads to. */
class SelectedOption(
        var id: String?,
        var name: String?,
        var other: String?,
        var relates: ArrayList<RelatedItem>?) : Serializable
