/*
 * Supplies reusable Rx transformers for network calls. One is a connectivity gate. Others unwrap a
 * response envelope into its data or an error. Scheduler setups run work on io and deliver results
 * on the Android main thread. Some of them also show loading state or bind to a view or lifecycle.
 */
package app.net.common

import app.lifecycle2.LifecycleProvider
import app.mvp.MvpView
import app.util.RxLifecycleUtils
import com.obtenia.ydlcommon.base.BaseApp
import com.obtenia.ydlcommon.data.http.ApiThrowable
import lce.LceView
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tools.NetworkUtils
import java.net.ConnectException
import kotlin.jvm.JvmStatic

object RxHelper {

    @JvmStatic
    fun <T> netCheck(): ObservableTransformer<T, T> {
        // Connectivity is read once, when compose applies this, not on each subscribe. Offline
        // yields ConnectException without subscribing upstream.
        return ObservableTransformer { observable ->
            if (!NetworkUtils.isConnected(BaseApp.getApplication())) {
                Observable.error(ConnectException())
            } else observable
        }
    }

    @JvmStatic
    fun <T> resultData(): ObservableTransformer<ApiResponse2<T>, T> {

        return ObservableTransformer { observable ->
            observable.flatMap {
                // Both 0 and 200 succeed, and null data completes empty with no onNext. A failing
                // code errors with msg as the message and the code text as the cause, which
                // HttpErrorConsumer checks for "-100".
                if (it.code == 0
                        || it.code == 200) {
                    if (it.data == null) Observable.empty<T>() else Observable.just(it.data)
                } else {
                    Observable.error(Throwable(it.msg, Throwable(it.code.toString())))
                }
            }
        }
    }


    @JvmStatic
    fun <T> resultJavaData(): ObservableTransformer<ApiResponse<T>, T> {

        return ObservableTransformer { observable ->
            observable.flatMap {
                // Here code is text and only "200" succeeds; e.g. code "500", msg "x" errors with
                // message "x", cause "500".
                if (it.code == "200") {
                    if (it.data == null) Observable.empty<T>() else Observable.just(it.data)
                } else {
                    Observable.error(Throwable(it.msg, Throwable(it.code)))
                }
            }
        }
    }

    @JvmStatic
    fun <T> handleResult(): ObservableTransformer<Response2<T>, Response2<T>> {
        return ObservableTransformer { upstream ->
            upstream.flatMap { t ->
                if (t.code == 0) {
                    Observable.just(t)
                } else {
                    Observable.error(ApiThrowable(t.msg))
                }
            }
        }
    }

    @JvmStatic
    fun <T> applySchedulers(view: LceView): ObservableTransformer<T, T> {
        return ObservableTransformer { observable ->
            observable.subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                        view.showLoading()
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        // doFinally runs after complete, error or dispose, so loading hides on
                        // every ending.
                        view.hideLoading()
                    }
                    .compose(RxLifecycleUtils.bindView(view))
        }
    }

    @JvmStatic
    fun <T> applySchedulers(view: MvpView): ObservableTransformer<T, T> =
            ObservableTransformer { observable ->
                observable.subscribeOn(Schedulers.io())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleUtils.bindView(view))
            }

    @JvmStatic
    fun <T> applySchedulers(lifecycleable: LifecycleProvider<*>? = null): ObservableTransformer<T, T> {

        // A null provider falls back to the unbound version, tied to no lifecycle.
        if (lifecycleable == null) {
            return applySchedulers()
        }
        return ObservableTransformer { observable ->
            observable.subscribeOn(Schedulers.io())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleUtils.bindLifecycle(lifecycleable))
        }
    }

    @JvmStatic
    fun <T> applySchedulers(): ObservableTransformer<T, T> =
            ObservableTransformer { observable ->
                observable.subscribeOn(Schedulers.io())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
            }

    @JvmStatic
    fun <T> mapObservable(t: T): Observable<HashMap<String, String>> {
        // Checks the network at call time, then converts t to a string map on an io thread.
        return Observable.just(t)
                .compose(netCheck())
                .subscribeOn(Schedulers.io())
                .map { t -> MapUtils.bean2Map(t) }

    }


}
