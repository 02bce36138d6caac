// Stand-in for the HTTP helper library's UploadHelper (its shrunk package r6): multipart POSTs of files with the
// app's shared OkHttp client.
package r6

import app.network.ClientConfig
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.ResponseBody
import java.io.File
import java.io.IOException

object UploadHelper {
    @JvmStatic
    fun uploadImage(uploadUrl: String, filePath: String): Observable<ResponseBody> =
        uploadFiles(uploadUrl, "file", emptyMap(), listOf(filePath))

    @JvmStatic
    fun uploadImages(uploadUrl: String, filePaths: List<String>): Observable<ResponseBody> =
        uploadFiles(uploadUrl, "file", emptyMap(), filePaths)

    @JvmStatic
    fun uploadFiles(uploadUrl: String, fileName: String, paramsMap: Map<String, Any>, filePaths: List<String>): Observable<ResponseBody> =
        Observable.fromCallable {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            paramsMap.forEach { (k, v) -> body.addFormDataPart(k, v.toString()) }
            filePaths.map { File(it) }.forEach {
                body.addFormDataPart(fileName, it.name, RequestBody.create(MediaType.parse("application/octet-stream"), it))
            }
            val client = ClientConfig.getInstance().okHttpClient ?: OkHttpClient()
            val response = client.newCall(Request.Builder().url(uploadUrl).post(body.build()).build()).execute()
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()} for $uploadUrl")
            response.body()
        }
}
