package callback

/**
 * The outcome of an asynchronous lookup: a result, a failure code, or an exception.
 */
interface RequestCallback2<T> {
    fun onSuccess(param: T)
    fun onFailed(code: Int)
    fun onException(exception: Throwable?)
}
