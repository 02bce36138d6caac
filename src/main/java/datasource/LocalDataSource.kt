/*
 * Reads and writes the shake and voice on/off settings.
 */
package datasource

interface LocalDataSource {
    fun isShake(): Boolean

    fun isVoice(): Boolean

    fun putShake(shake: Boolean)

    fun putVoice(voice: Boolean)
}
