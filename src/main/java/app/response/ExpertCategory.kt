/*
 * Expert category; only isFocus is mutable and it starts false.
 */
package app.response

class ExpertCategory(val id: String, val cateName: String, val des: String, var isFocus: Boolean = false)
