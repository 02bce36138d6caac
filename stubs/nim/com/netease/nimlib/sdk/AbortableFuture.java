// Stand-in for the NIM IM SDK's AbortableFuture (com.netease.nimlib.sdk): an InvocationFuture that can be given up.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    /**
     * Gives the call up: its callback is not run any more. Returns false when it had already finished.
     */
    boolean abort();
}
