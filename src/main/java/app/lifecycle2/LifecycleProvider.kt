/*
 * Exposes an RxJava Subject that carries a component's lifecycle events of type E.
 */
package app.lifecycle2

import io.reactivex.subjects.Subject

public interface LifecycleProvider<E> {
    public fun provideLifecycleSubject(): Subject<E>

}
