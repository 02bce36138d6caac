/*
 * Runs one callback after a delay given in seconds through an RxJava timer, and keeps the latest
 * subscription in shared static state so cancelTimer can dispose of it before it fires.
 */
package app.util

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 延时任务
 */
class DelayedTask {

    interface AsyncAction {
        fun doAsyncAction()
    }

    companion object {
        private var timerSubscription: Disposable? = null

        fun scheduleAsyncAction(asyncObjecyer: AsyncAction, time: Long) {
            timerSubscription = Observable.timer(time, TimeUnit.SECONDS)
                    .subscribe { asyncObjecyer.doAsyncAction() }
        }

        fun cancelTimer() {
            if (timerSubscription != null && !timerSubscription!!.isDisposed) {
                timerSubscription!!.dispose()
            }
        }
    }
}
