/*
 * Keys under which SdkConfig.Builder.initEnv registers Config's base URLs as named HTTP domains,
 * plus a domain-name prefix string.
 */
package app.config2

object ConfigKeys {
    const val JAVA_BASE_URL_KEY = "JAVA_BASE_URL"
    const val GET_GATEWAY_BASE_URL_KEY = "GET_GATEWAY_BASE_URL"
    const val YDL_DOMAIN_JAVA_URL_KEY = "YDL_DOMAIN_JAVA_URL"
    const val JAVA_LOGIN_BASE_URL_KEY = "JAVA_LOGIN_BASE_URL"
    const val DOMAIN_NAME_PREFIX = "Domain-Name:"
}
