/*
 * One entry: a base URL, an optional bizType, and a flag for going through the gateway.
 */
package app.config5

data class UrlBean(
        var baseUrl : String,
        var bizType :String?,
        var goGateway :Boolean
)
