/*
 * Lets a caller receive a payment's success or failure.
 */
package app.pay

/**
 * 支付回调
 */
public interface PayCallback {
    fun onSuccess()

    fun onFailure()
}
