/*
 * Generic outcome callback with a nullable result, a failure code, or a nullable throwable.
 */
package app.doctor2

interface ImCallback<T> {
    fun onSuccess(result: T?)
    fun onFailed(code: Int)
    fun onException(throwable: Throwable?)
}
