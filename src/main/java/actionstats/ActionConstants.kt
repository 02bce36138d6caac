/*
 * Holds the fixed operating system name that Analytics sends as the os field of each report.
 */
package actionstats

class ActionConstants {
    companion object {
        const val OS_NAME = "Android"
    }
}
