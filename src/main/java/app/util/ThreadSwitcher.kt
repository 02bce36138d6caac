/*
 * Hands a task to the IO scheduler or to the Android main thread through a one-item Observable,
 * and tells whether the caller is on the main thread. Each of the two task interfaces is run by
 * its matching private consumer.
 */
package app.util

import android.os.Looper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 线程工具类
 */
object ThreadSwitcher {
    /**
     * 运行在IO任务线程
     */
    fun runOnIoThread(threadTask: IoTask) {
        // observeOn makes IoTaskRunner run on an IO thread, and the call returns without waiting.
        Observable.just(threadTask)
            .observeOn(Schedulers.io())
            .subscribe(IoTaskRunner)
    }

    /**
     * 运行在UI线程
     */
    fun runOnUiThread(uiTask: UiTask) {
        // Even from the main thread the task is posted to run later, not inline.
        Observable.just(uiTask)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UiTaskRunner)
    }

    /**
     * 检查当前方法是否在主线程运行(UI 线程).
     */
    val isMainThread: Boolean
        get() = Looper.myLooper() == Looper.getMainLooper()

    /**
     * io操作任务
     */
    interface IoTask {
        fun run()
    }

    private object IoTaskRunner : Consumer<IoTask> {
        override fun accept(task: IoTask) {
            task.run()
        }
    }

    /**
     * 主线程更新任务
     */
    interface UiTask {
        fun run()
    }

    private object UiTaskRunner : Consumer<UiTask> {
        override fun accept(task: UiTask) {
            task.run()
        }
    }
}
