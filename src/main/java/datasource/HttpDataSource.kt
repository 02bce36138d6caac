/*
 * Declares the network calls; uploadLog emits the server's reply to a log upload.
 */
package datasource

import app.net.common.ApiResponse2
import app.net.common.LogParam
import io.reactivex.Observable

interface HttpDataSource {

    /**
     * 上传日志.
     */
    fun uploadLog(param: LogParam): Observable<ApiResponse2<Any?>>
}
