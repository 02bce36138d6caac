/*
 * Declares four private inline helpers that pass two Int or Long operands unchanged to members of
 * i_2.
 */
package app.mathutil

import kotlin.ExperimentalUnsignedTypes
import kotlin.SinceKotlin

import vf.i_2

/**
 * Since the helper is private and inline, the i_2 call is copied into each caller in this file,
 * and its result comes back unchanged.
 */
@ExperimentalUnsignedTypes
@SinceKotlin(version = "1.3")
private inline fun uintDivide(a: Int, b: Int): Int {
    return i_2.b(a, b)
}

@ExperimentalUnsignedTypes
@SinceKotlin(version = "1.3")
private inline fun ulongDivide(a: Long, b: Long): Long {
    return i_2.j(a, b)
}

@ExperimentalUnsignedTypes
@SinceKotlin(version = "1.3")
private inline fun uintRemainder(a: Int, b: Int): Int {
    return i_2.n(a, b)
}

@ExperimentalUnsignedTypes
@SinceKotlin(version = "1.3")
private inline fun ulongRemainder(a: Long, b: Long): Long {
    return i_2.v(a, b)
}
