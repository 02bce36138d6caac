/*
 * Single-method contract for any source that hands out the app's SdkConfig.
 */
package app.config2

interface ConfigProvider {
    fun getConfig(): SdkConfig
}
