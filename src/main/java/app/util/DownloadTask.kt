/*
 * Wraps the system DownloadManager to queue, cancel and query the download of an APK. Callers fill
 * url, version, title and description through the chained methods and setters. They then call
 * enqueueDownload, which returns the id that cancelDownload and queryStatus take.
 */
package app.util

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import account.FileUtils as StorageUtils
import java.io.File

class DownloadTask {
    var context: Context

    var url: String? = null

    var title: String? = null

    var description: String? = null

    var version: String? = null

    constructor(context: Context) {
        this.context = context
    }

    fun withUrl(url: String?): DownloadTask {
        this.url = url
        return this
    }

    fun withVersion(version: String?): DownloadTask {
        this.version = version
        return this
    }

    /**
     * Sets only the title, and unlike the with methods it returns nothing, so it cannot be
     * chained.
     */
    fun setTitleOnly(title: String?) {
        this.title = title
    }

    /**
     * 入队下载
     */
    fun enqueueDownload(): Long {
        // Stays 0 when url is null, so 0 means nothing was queued.
        var downloadId: Long = 0
        // The request saves into the "download" storage directory as ydl-user-<version>.apk. A
        // null version gives ydl-user-null.apk, because a string template prints null.
        if (url != null) {
            //创建下载请求
            val request = DownloadManager.Request(Uri.parse(url))
            //下载中及下载完成后都在通知栏显示
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            //设置下载显示在下载列表中标题，默认显示
            request.setTitle(title)
            //设置下载时通知显示问题
            request.setDescription(description)
            //设置下载的文件位置及文件名
            request.setDestinationUri(Uri.fromFile(File(StorageUtils.getStorageDir("download"), "ydl-user-$version.apk")))

            //把下载加入下载队列
            val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // enqueue returns the id the system assigns to this request.
            downloadId = manager.enqueue(request)
        }
        return downloadId
    }

    /**
     * 取消下载
     */
    fun cancelDownload(downLoadId: Long?) {
        if (downLoadId == null) {
            return
        }
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        /**
         * 根据返回的下载id取消下载
         */
        manager.remove(downLoadId)
    }

    /**
     * 查询下载状态
     */
    fun queryStatus(downloadId: Long?) {
        if (downloadId == null) {
            return
        }
        val downloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val query = DownloadManager.Query().setFilterById(downloadId)
        val cursor = downloadManager.query(query)
        if (cursor.moveToFirst()) {
            val id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID))
            val state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            val dir = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
            val dcurrent = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
            val dtotal = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
        }
        // The cursor is closed whether or not a row matched the id.
        cursor.close()
    }

    companion object {
        private var instance: DownloadTask? = null

        @Synchronized
        fun getOrCreate(context: Context): DownloadTask {
            // Returns the stored instance when one is set. Otherwise it builds a new DownloadTask
            // that is not stored, so each such call gets a fresh object.
            return if (instance != null) {
                instance!!
            } else DownloadTask(context)
        }
    }
}
