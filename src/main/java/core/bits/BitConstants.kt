/*
 * Groups a 3-bit mask and the signed byte range as compile-time constants.
 */
package core.bits

object BitConstants {
    /** 3 位掩码 */
    const val MASK_3_BITS: Int = 0x7

    const val BYTE_OFFSET: Int = 128

    /** 最大字节值 */
    const val MAX_BYTE: Int = 127
}
