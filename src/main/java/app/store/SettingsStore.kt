/*
 * Provides one shared instance implementing AppConfig, created when its holder object is first
 * used.
 */
package app.store

class SettingsStore private constructor() : AppConfig {

    companion object {
        val instance: SettingsStore
            get() = InstanceHolder.INSTANCE
    }

    object InstanceHolder {
        val INSTANCE = SettingsStore()
    }

}
