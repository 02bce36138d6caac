/*
 * Works out floating-point constants once: ln 2, the double epsilon, its square and fourth roots,
 * and the inverses of those roots.
 */
package app.mathutil

internal object FloatingConstants {

    @JvmField
    val LN2 = Math.log(2.0)
    /**
     * ulp(1.0) is 2^-52, so the roots below are 2^-26 and 2^-13.
     */
    @JvmField
    val epsilon = Math.ulp(1.0)
    @JvmField
    val sqrtEpsilon = Math.sqrt(epsilon)
    @JvmField
    val fourthRootEpsilon = Math.sqrt(sqrtEpsilon)
    @JvmField
    val inverseSqrtEpsilon = 1/sqrtEpsilon
    @JvmField
    val inverseFourthRootEpsilon = 1/fourthRootEpsilon
}
