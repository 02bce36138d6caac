/*
 * Success and failure share one call, and result is nullable in both.
 */
package callback

/**
 * The outcome of an asynchronous lookup: whether it succeeded, its result, and its code.
 */
interface RequestCallback2<T> {
    fun onResult(success: Boolean, result: T?, code: Int)
}
