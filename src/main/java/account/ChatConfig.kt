/*
 * A single process-wide switch, on unless code sets it off at run time.
 */
package account

/**
 * Whether the app has the IM chat: screens then tell the IM which conversation is open.
 */
object ChatConfig {
    @JvmField
    var enabled = true
}
