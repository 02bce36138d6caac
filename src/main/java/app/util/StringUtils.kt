package app.util

import java.util.UUID

/**
 * String helpers shared by the modules.
 */
object StringUtils {
    /** A random UUID without its dashes (32 hex digits), e.g. for unique file names. */
    @JvmStatic
    fun randomUuidCompact(): String = UUID.randomUUID().toString().replace("-", "")
}
