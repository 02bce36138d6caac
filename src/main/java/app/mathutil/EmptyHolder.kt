/*
 * An open internal class with no members, so only code in this module can extend it.
 */
package app.mathutil

internal open class EmptyHolder()
