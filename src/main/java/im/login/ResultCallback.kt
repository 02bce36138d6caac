package im.login

/**
 * 异步操作回调
 */
interface ResultCallback<T> {
    /**
     * 操作成功
     */
    fun onSuccess(param: T?)

    /**
     * 操作失败
     */
    fun onFailed(errorCode: Int)

    /**
     * 操作异常
     */
    fun onException(e: Throwable?)
}
