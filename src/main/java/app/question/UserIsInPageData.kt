/*
 * Wraps the string content carried by a UserIsIn notice.
 */
package app.question

data class UserIsInPageData(var content: String)
