// Stand-in for the HTTP helper library's RxFactory (its shrunk package i6): wraps each item of a request in an
// HttpResult.
package i6

import io.reactivex.ObservableTransformer
import j6.HttpResult
import l6.RequestConfig
import java.lang.reflect.Type

class RxFactory private constructor() {

    fun <T> transformer(key: String, type: Type, config: RequestConfig): ObservableTransformer<T, HttpResult<T>> =
        ObservableTransformer { upstream -> upstream.map { HttpResult(it) } }

    companion object {
        private val instance = RxFactory()

        @JvmStatic
        fun getInstance(): RxFactory = instance
    }
}
