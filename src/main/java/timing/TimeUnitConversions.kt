package timing

import java.util.concurrent.TimeUnit
import kotlin.time.ExperimentalTime

/**
 * Converts given [value] in units of [sourceUnit] to units of [targetUnit].
 */
@ExperimentalTime
@SinceKotlin("1.3")
public fun convert(value: Double, sourceUnit: TimeUnit, targetUnit: TimeUnit): Double {
    // TimeUnit.convert truncates, so this is 0 when the target is coarser (1 ns to s); then divide
    // by the reverse factor.
    val right = targetUnit.convert(1, sourceUnit)
    if (right > 0)
        return value * right
    else
        return value / sourceUnit.convert(1, targetUnit)
}

/**
 * Does nothing.
 */
@ExperimentalTime
@SinceKotlin("1.3")
public fun warmUp() {
}
