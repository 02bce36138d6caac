/*
 * Offers E and PI as compile-time copies of StrictMath's values, plus two static functions with
 * empty bodies.
 */
package app.mathutil

import kotlin.SinceKotlin

object MathConstants : MathBase() {
    const val E = StrictMath.E
    const val PI = StrictMath. PI

    @SinceKotlin(version = "1.2")
    @JvmStatic
    fun doNothing() {}

    @SinceKotlin(version = "1.2")
    @JvmStatic
    fun doNothingAgain() {}
}
