// Stand-in for the NIM IM SDK's future objects (com.netease.nimlib): every stand-in call finishes before it
// returns, so the future holds its outcome and hands it to the callback when one is set.
package com.netease.nimlib;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public class DoneFuture<T> implements AbortableFuture<T> {
    private final T result;
    private final int failCode;
    private final Throwable exception;
    private boolean aborted;

    private DoneFuture(T result, int failCode, Throwable exception) {
        this.result = result;
        this.failCode = failCode;
        this.exception = exception;
    }

    public static <T> DoneFuture<T> success(T result) {
        return new DoneFuture<>(result, 0, null);
    }

    public static <T> DoneFuture<T> failed(int code) {
        return new DoneFuture<>(null, code, null);
    }

    public static <T> DoneFuture<T> exception(Throwable exception) {
        return new DoneFuture<>(null, 0, exception);
    }

    /**
     * Runs the callback at once on the calling thread, inside setCallback, whereas the SDK reports
     * the outcome later, when the request finishes.
     */
    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback == null || aborted) {
            return;
        }
        if (exception != null) {
            callback.onException(exception);
        } else if (failCode != 0) {
            callback.onFailed(failCode);
        } else {
            callback.onSuccess(result);
        }
    }

    @Override
    public boolean abort() {
        aborted = true;
        return false;
    }
}
