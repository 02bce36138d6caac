package timing

import kotlin.time.ExperimentalTime

/**
 * Represents a distinct time moment, maintains a time reference measurement,
 * and returns the duration of time elapsed since its creation.
 */
@ExperimentalTime
@SinceKotlin("1.3")
public abstract class TimeMark {
    /**
     * Returns the duration of time elapsed from the moment this mark was created
     * until now.
     */
    public abstract fun elapsedNow(): Double

    /**
     * The time elapsed from the moment this mark was created until now is not negative.
     */
    public fun hasPassedNow(): Boolean = elapsedNow().isNotNegative()

    /**
     * The time elapsed from the moment this mark was created until now is less than zero.
     */
    public fun hasNotPassedNow(): Boolean = !elapsedNow().isNotNegative()

    /**
     * Returns a time mark which measures time elapsed until specified [duration]
     * before or after this mark.
     */
    public open operator fun plus(duration: Double): TimeMark = plusRaw(duration.toRawValue())

    /**
     * Returns a time mark which measures time elapsed until specified [duration]
     * before or after this mark.
     */
    public open fun plusRaw(duration: Double): TimeMark = AdjustedTimeMark(this, duration)
}
