package timing

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.absoluteValue

internal object DecimalFormatter {
    private val eSymbols: DecimalFormatSymbols
    private val ePlusSymbols: DecimalFormatSymbols

    /**
     * Locale.ROOT keeps the decimal separator a dot whatever the device locale is.
     */
    init {
        val locale = Locale.ROOT
        eSymbols = DecimalFormatSymbols(locale).apply {
            exponentSeparator = "e"
        }
        ePlusSymbols = DecimalFormatSymbols(locale).apply {
            exponentSeparator = "e+"
        }
    }

    /**
     * DecimalFormat is not thread-safe, so each thread gets its own cached format for decimals 0
     * to 3.
     */
    private val formatCache: Array<ThreadLocal<DecimalFormat>> = Array(4) {
        ThreadLocal<DecimalFormat>()
    }

    private fun createFormat(decimals: Int): DecimalFormat {
        return DecimalFormat("0", eSymbols).apply {
            // Only a minimum is set; decimals = 2 turns 1.5 into "1.50".
            if(decimals > 0) minimumFractionDigits = decimals
            roundingMode = RoundingMode.HALF_UP
        }
    }

    private val scientificFormat = ThreadLocal<DecimalFormat>()

    /**
     * Returns scientific notation of [value] with at least two fraction digits.
     * Specifically `10^x` non-negative exponents have "e+x" representation and negative exponents have "e-x" representation.
     */
    fun formatScientific(value: Double): String {
        val format = scientificFormat.get() ?: DecimalFormat("0E0", eSymbols).apply {
            minimumFractionDigits = 2
            scientificFormat.set(this)
        }
        val isLargeAbs = value.absoluteValue >= 1
        // The cached format's symbols are swapped on every call: 12345.0 gives "1.23e+4", 0.00123
        // gives "1.23e-3".
        format.decimalFormatSymbols = if (isLargeAbs) ePlusSymbols else eSymbols
        return format.format(value)
    }

    /**
     * Returns fixed-point notation of [value] with at least [decimals] number of decimals,
     * rounded half up.
     */
    fun formatFixed(value: Double, decimals: Int): String {
        // Negative decimals index out of the array and throw; counts above 3 build a new format
        // each call.
        val format = if (decimals < formatCache.size) {
            val tlFormat = formatCache[decimals]
            tlFormat.get() ?: createFormat(decimals).also { tlFormat.set(it) }
        } else createFormat(decimals)
        return format.format(value)
    }

    /**
     * Returns fixed-point notation of [value] rounded half up to
     * at most [decimals] number of decimals, and trailing zeros removed.
     */
    fun formatMaxDecimals(value: Double, decimals: Int): String {
        // Built fresh because maximumFractionDigits is changed here; 1.2500 with decimals 3 gives
        // "1.25".
        val format = createFormat(0)
        format.maximumFractionDigits = decimals
        return format.format(value)
    }
}
