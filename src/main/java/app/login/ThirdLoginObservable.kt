/*
 * Wraps a UMeng third-party authorization as an RxJava Observable of ThirdLoginParam. Subscribing
 * must happen on the main thread, or the observer gets an IllegalStateException instead. An
 * AuthListener is both the Disposable handed to the observer and the UMeng callback. It maps the
 * platform's user-info map into a ThirdLoginParam and passes it to onNext, while a cancel or an
 * error becomes onError.
 */
package app.login

import android.app.Activity
import android.os.Looper
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.obtenia.ydlcommon.data.http.CustomThrowable
import com.welreno.user.http.request.ThirdLoginParam
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

class ThirdLoginObservable (val activity: Activity, private val media: SHARE_MEDIA) : Observable<ThirdLoginParam>() {
    override fun subscribeActual(observer: Observer<in ThirdLoginParam>?) {
        // Off the main thread the observer has already received onError, so no listener is created
        // and no UMeng call is made.
        if (!checkMainThread(observer)) return
        val listener = AuthListener(observer)
        observer?.onSubscribe(listener)
        // Drop any previous authorization, then request the platform's user info
        UMShareAPI.get(activity).deleteOauth(activity, media, listener)
        UMShareAPI.get(activity).getPlatformInfo(activity, media, listener)

    }

    /**
     * Returns true only when the current looper is the main looper; on false it reports the error
     * to the observer itself.
     */
    private fun checkMainThread(observer: Observer<*>?): Boolean {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            observer?.onError(IllegalStateException(
                    "Expected to be called on the main thread but was "
                            + Thread.currentThread().name))
            return false
        }
        return true
    }

    class AuthListener(private val observer: Observer<in ThirdLoginParam>?) : MainThreadDisposable(), UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA?) {

        }

        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
            // If the platform or the data is null, nothing is emitted and the observer gets no
            // signal at all.
            if (platform != null && data != null) {
                val param = ThirdLoginParam()
                param.openid = data["uid"]
                param.unionid = data["unionid"]
                param.nickname = data["name"]
                param.headimgurl = data["iconurl"]
                param.city = data["city"]
                val gender = data["gender"]
                // A missing gender, or any value not containing 男, maps to "2".
                param.sex = if (gender?.contains("男") == true) "1" else "2"

                // Platforms other than QQ and WEIXIN leave login_type unset.
                when (platform) {
                    SHARE_MEDIA.QQ -> {
                        param.login_type = "QQ"
                    }

                    SHARE_MEDIA.WEIXIN -> {
                        // For WeChat the uid value replaces the unionid read above.
                        param.unionid = data["uid"]
                        param.login_type = "weixin"
                    }

                    else -> {}
                }
                // No onComplete follows, so the stream emits without completing.
                observer?.onNext(param)
            }
        }

        override fun onDispose() {

        }

        /**
         * A cancel arrives as an error, so a subscriber has to tell it apart by the
         * CustomThrowable type or its message.
         */
        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
            observer?.onError(CustomThrowable("已取消授权"))
        }

        override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
            // A null throwable is replaced, so the observer always gets a non-null error.
            observer?.onError(t ?: Throwable("未知异常"))
        }

    }
}
