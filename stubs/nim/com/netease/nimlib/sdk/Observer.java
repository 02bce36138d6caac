// Stand-in for the NIM IM SDK's Observer (com.netease.nimlib.sdk): the listener type of every observe* call.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
