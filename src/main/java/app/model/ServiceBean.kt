/*
 * Wraps an optional DataBean together with a business string that defaults to empty.
 */
package app.model

data class ServiceBean(
        var data: DataBean?,
        var business: String = ""
)
