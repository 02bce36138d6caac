/*
 * Holds the shared intent extra keys and the default main tab index.
 */
package app.util

class MainIntentKeys {
    companion object {
        var mainTabIndex = 1

        val mainTabIndexKey = "IMainNewIntent.MAIN_TAB_INDEX"

        var intentTag = "IMainNewIntent.TAG"
    }
}
