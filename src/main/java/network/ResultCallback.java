/*
 * Callback whose methods receive the RxJava disposable, each item, an error description and
 * completion.
 */
package network;

import io.reactivex.disposables.Disposable;

/**
 * 支持rxjava2的异步访问网络的回调
 */
public interface ResultCallback<T> {

    void doOnSubscribe(Disposable disposable);
    void doOnNext(T t);
    void doOnError(String desc);
    void doOnCompleted();
}
