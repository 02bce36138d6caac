/*
 * Outcome callback for operations without a value: success, failure code, or exception.
 */
package app.doctor2

interface IMVoidCallback {
    fun onSuccess()
    fun onFailed(code: Int)
    fun onException(throwable: Throwable)
}
