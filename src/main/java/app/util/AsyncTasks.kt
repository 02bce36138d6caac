/*
 * Runs caller-supplied work on the RxJava IO scheduler and, for the result variant, hands the
 * value back on the Android main thread. runAsync ignores both success and errors.
 * runAsyncWithResult passes the computed value, or null on any error, to asyncResult.
 * runAsyncDelayed waits a number of seconds and then calls runAsync. The nested mappers and
 * consumers are the steps these pipelines plug in.
 */
package app.util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class AsyncTasks {
    companion object {
        /**
         * 异步任务.
         */
        fun runAsync(asyncObjecyer: AsyncAction) {
            // subscribeOn moves the map step, and so doAsyncAction, onto an IO thread, and the two
            // empty consumers swallow both outcomes.
            Observable.just(asyncObjecyer)
                    .subscribeOn(Schedulers.io())
                    .map(ActionMapper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(NoOpSuccessConsumer, NoOpErrorConsumer)
        }

        /**
         * 异步得到运算结果任务.
         */
        fun runAsyncWithResult(asyncObjecyer: AsyncResultAction) {
            // ResultMapper calls the action it was built with, which is the same object as the
            // emitted item. If doAsyncAction throws, ErrorResultConsumer reports null in place of
            // ResultConsumer passing on the value.
            Observable.just(asyncObjecyer)
                    .subscribeOn(Schedulers.io())
                    .map(ResultMapper(asyncObjecyer))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ResultConsumer(asyncObjecyer), ErrorResultConsumer(asyncObjecyer))
        }

        /**
         * 异步延迟执行任务，延迟时间.
         *
         * @param delaySecond 延迟秒数
         */
        fun runAsyncDelayed(asyncObjecyer: AsyncAction, delaySecond: Long) {
            // Observable.timer emits once after the delay, on RxJava's computation scheduler by
            // default, and the consumer then starts the IO pipeline.
            Observable.timer(delaySecond, TimeUnit.SECONDS)
                    .subscribe(DelayedActionConsumer(asyncObjecyer))
        }

        internal class DelayedActionConsumer(private val action: AsyncAction) : Consumer<Long> {

            override fun accept(l: Long) {
                runAsync(this.action)
            }
        }


        object ActionMapper : Function<AsyncAction, Boolean> {
            private fun runAction(asyncObjecyer: AsyncAction): Boolean {
                asyncObjecyer.doAsyncAction()
                return true
            }

            override fun apply(o: AsyncAction): Boolean {
                return runAction(o)
            }

        }

        object NoOpSuccessConsumer : Consumer<Boolean> {
            override fun accept(b: Boolean) {
                // 这里不做任何处理
            }
        }

        object NoOpErrorConsumer : Consumer<Throwable> {
            override fun accept(e: Throwable) {
                // 这里不做任何处理
            }
        }


        class ResultMapper(private val asyncObjecyer: AsyncResultAction) : Function<AsyncResultAction, Any> {
            override fun apply(it: AsyncResultAction): Any {
                return asyncObjecyer.doAsyncAction()
            }
        }

        class ResultConsumer(private val asyncObjecyer: AsyncResultAction) : Consumer<Any> {
            override fun accept(o: Any) {
                asyncObjecyer.asyncResult(o)
            }
        }

        class ErrorResultConsumer(private val asyncObjecyer: AsyncResultAction) : Consumer<Throwable?> {
            override fun accept(throwable: Throwable?) {
                asyncObjecyer.asyncResult(null)
            }
        }


    }

    interface AsyncAction {
        fun doAsyncAction()
    }


    interface AsyncResultAction {
        fun doAsyncAction(): Any
        /**
         * Receives the value from doAsyncAction, or null when it threw, and is called on the main
         * thread.
         */
        fun asyncResult(`object`: Any?)
    }
}
