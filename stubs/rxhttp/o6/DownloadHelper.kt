// Stand-in for the HTTP helper library's DownloadHelper (its shrunk package o6): a GET of a file with the app's
// shared OkHttp client.
package o6

import app.network.ClientConfig
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import java.io.IOException

object DownloadHelper {
    @JvmStatic
    fun downloadFile(fileUrl: String): Observable<ResponseBody> = Observable.fromCallable {
        val client = ClientConfig.getInstance().okHttpClient ?: OkHttpClient()
        val response = client.newCall(Request.Builder().url(fileUrl).build()).execute()
        if (!response.isSuccessful) throw IOException("HTTP ${response.code()} for $fileUrl")
        response.body()
    }
}
