/*
 * Maps each TimeUnit to a short suffix for printing; the when covers all seven constants, so it
 * needs no else branch.
 */
package timing

import java.util.concurrent.TimeUnit
import kotlin.time.ExperimentalTime

/**
 * Returns the abbreviated name of the time unit.
 */
@ExperimentalTime
@SinceKotlin("1.3")
public fun TimeUnit.shortName(): String = when (this) {
    TimeUnit.NANOSECONDS -> "ns"
    TimeUnit.MICROSECONDS -> "us"
    TimeUnit.MILLISECONDS -> "ms"
    TimeUnit.SECONDS -> "s"
    TimeUnit.MINUTES -> "m"
    TimeUnit.HOURS -> "h"
    TimeUnit.DAYS -> "d"
}
