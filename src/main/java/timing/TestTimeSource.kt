package timing

import java.util.concurrent.TimeUnit
import kotlin.time.ExperimentalTime

/**
 * [TimeSource] for testing purposes.
 *
 * Adds a method [advance] for advancing the reading returned by this time source.
 *
 * @see TimeSource
 */
@SinceKotlin("1.3")
@ExperimentalTime
class TestTimeSource : AbstractLongTimeSource(TimeUnit.NANOSECONDS) {
    /**
     * Starts at 0 ns and changes only through advance.
     */
    private var reading = 0L

    private fun throwOverflow(duration: Double): Nothing =
        throw IllegalStateException("TestTimeSource will overflow if its reading ${reading}ns is advanced by ${DurationUtils.formatDuration(duration)}.")

    override fun read(): Long = reading

    /**
     * Advances the reading of this [TestTimeSource] by the specified [duration].
     *
     * @throws IllegalStateException if overflow occurs as a result of this operation.
     */
    fun advance(duration: Double) {
        val durationInUnit = DurationUtils.convertUnit(duration, unit)
        // toLong saturates at Long.MIN_VALUE or MAX_VALUE, so those results mean the duration may
        // not fit and take the Double path.
        val durationLong = durationInUnit.toLong()

        reading = if (durationLong != Long.MIN_VALUE && durationLong != Long.MAX_VALUE) {
            val newReading = reading + durationLong
            // Overflow only if both operands share a sign and the sum's sign differs from the old
            // reading's.
            if ((durationLong xor reading) >= 0L && (reading xor newReading) < 0L) throwOverflow(duration)
            newReading
        } else {
            val readingDouble = reading + durationInUnit
            if (readingDouble > Long.MAX_VALUE || readingDouble < Long.MIN_VALUE) throwOverflow(duration)
            readingDouble.toLong()
        }
    }
}
