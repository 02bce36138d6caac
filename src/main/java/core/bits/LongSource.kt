/*
 * Abstract base whose subclasses each supply one Long through value.
 */
package core.bits

abstract class LongSource {
    abstract val value: Long
}
