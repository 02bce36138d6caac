package timing

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.contracts.contract
import kotlin.time.ExperimentalTime

/**
 * Executes a [block] and measures its execution time.
 *
 * Note that measurement may be inexact when measuring very short intervals and can be affected by other threads running in parallel.
 *
 * @return the duration elapsed when executing the [block].
 */
@ExperimentalTime
@SinceKotlin("1.3")
public inline fun measureTime(block: () -> Unit): Double = TimeSource.Monotonic.measureTime(block)

/**
 * Executes a [block] using this time source and measures its execution time.
 * The value returned by the [block] is ignored.
 *
 * Note that measurement may be inexact when measuring very short intervals and can be affected by other threads running in parallel.
 *
 * @return the duration elapsed when executing the [block] with this time source.
 */
@OptIn(ExperimentalContracts::class)
@ExperimentalTime
@SinceKotlin("1.3")
public inline fun TimeSource.measureTime(block: () -> Unit): Double {
    // The contract lets callers initialise vals inside block, since it runs exactly once, in
    // place.
    contract { callsInPlace(block, InvocationKind.EXACTLY_ONCE) }
    // The mark is taken right before block so only its run is counted; if block throws, no
    // duration is returned.
    val mark = markNow()
    block()
    // The result is whatever elapsedNow reports for this source's mark.
    return mark.elapsedNow()
}

/**
 * Executes a [block] which, when executed, returns a [value]. Measures the execution time of [block].
 * Returns an instance of a [TimedValue] data class consisting of the [value] returned by the [block] and
 * the [measured execution duration][TimedValue.duration].
 *
 * Note that measurement may be inexact when measuring very short intervals and can be affected by other threads running in parallel.
 *
 * @return a [TimedValue] data class instance consisting of [TimedValue.value] returned by the [block] and
 * the [measured execution duration][TimedValue.duration].
 */
@ExperimentalTime
@SinceKotlin("1.3")
public inline fun <T> measureTimedValue(block: () -> T): TimedValue<T> = TimeSource.Monotonic.measureTimedValue(block)

/**
 * Executes a [block] which, when executed, returns a [value], using this time source. Measures the execution time of [block].
 * Returns an instance of a [TimedValue] data class consisting of the [value] returned by the [block] and
 * the [measured execution duration][TimedValue.duration].
 *
 * Note that measurement may be inexact when measuring very short intervals and can be affected by other threads running in parallel.
 *
 * @return a [TimedValue] data class instance consisting of [TimedValue.value] returned by the [block] and
 * the [measured execution duration][TimedValue.duration].
 */
@OptIn(ExperimentalContracts::class)
@ExperimentalTime
@SinceKotlin("1.3")
public inline fun <T> TimeSource.measureTimedValue(block: () -> T): TimedValue<T> {
    contract { callsInPlace(block, InvocationKind.EXACTLY_ONCE) }
    // block() runs before elapsedNow(), because arguments are evaluated left to right, so the
    // duration covers the whole block.
    return markNow().let { startMark -> TimedValue(block(), startMark.elapsedNow()) }
}
