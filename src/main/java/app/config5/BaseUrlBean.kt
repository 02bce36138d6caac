/*
 * Wraps a mutable list of UrlBean entries, one per base URL.
 */
package app.config5

data class BaseUrlBean(
    var baseUrlGatewayDTOList : MutableList<UrlBean>
)
