package app.store

/**
 * Marks the app-wide settings store (SettingsStore).
 */
interface AppConfig
