// Stand-in for the NIM IM SDK's InvocationFuture (com.netease.nimlib.sdk): what an asynchronous service call returns.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    /**
     * The callback runs once the call has finished; when it already has, it runs right away.
     */
    void setCallback(RequestCallback<T> callback);
}
