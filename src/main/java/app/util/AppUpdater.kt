/*
 * Downloads a new APK described by a VersionData and hands it to the system installer. startUpdate
 * stores the activity, version and listener, then checks whether the app may install packages. If
 * it may not, it asks through RxPermissions, and depending on the answer it retries, starts the
 * download, or opens the unknown-sources settings screen. DownloadThread streams installLink into
 * a versioned file and reports progress or failure through UpdateListener. cancel clears a flag
 * that the copy loop checks after each chunk, and when the stream ends normally installApk
 * launches the installer.
 */
package app.util

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import account.FileUtils as StorageUtils
import androidx.core.content.FileProvider
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.obtenia.ydlcommon.bean.VersionData
import io.reactivex.functions.Consumer
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import toast.ToastUtils

/**
 * 升级管理
 */
class AppUpdater {

    private var activity: Activity? = null
    private var listener: UpdateListener? = null
    private var version: VersionData? = null
    /**
     * Checked by the copy loop after every chunk and before installing; cancel sets it false, and
     * startUpdate sets it back to true for a new run.
     */
    private var downloading = true

    /**
     * Dropping the listener stops progress reports at once, because every listener call in the
     * thread is null-safe.
     */
    fun cancel() {
        downloading = false
        listener = null
    }

    /**
     * These fields are read later by DownloadThread, so they must be set before startDownload
     * runs.
     */
    fun startUpdate(activity: Activity?, version: VersionData?, listener: UpdateListener?) {
        this.activity = activity
        this.listener = listener
        this.version = version
        downloading = true
        ensureInstallPermission(activity)
    }

    @Suppress("DEPRECATION")
    @TargetApi(Build.VERSION_CODES.O)
    private fun ensureInstallPermission(activity: Activity?) {
        // With no activity, nothing happens: no request is made and no download starts.
        activity ?: return
        // canRequestPackageInstalls exists only from Android O (API 26), so older versions skip
        // the check and download directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (activity.packageManager.canRequestPackageInstalls()) {
                startDownload()
            } else {
                //请求安装未知应用来源的权限
                activity.runOnUiThread(PermissionRequestRunnable(activity))
            }
        } else {
            startDownload()
        }
    }

    /**
     * Posted with runOnUiThread so that RxPermissions is created and subscribed on the main
     * thread.
     */
    inner class PermissionRequestRunnable(private val activity: Activity) : Runnable {
        override fun run() {
            RxPermissions(activity)
                    .requestEach("android.permission.REQUEST_INSTALL_PACKAGES")
                    .subscribe(PermissionConsumer())
        }

        inner class PermissionConsumer : Consumer<Permission> {

            /**
             * Granted starts the download. A denial that still allows a rationale re-runs the
             * check, which asks again. Otherwise the user is sent to settings, and returning from
             * there does not resume the flow.
             */
            override fun accept(permission: Permission) {
                if (permission.granted) {
                    startDownload()
                } else if (permission.shouldShowRequestPermissionRationale) {
                    ensureInstallPermission(activity)
                } else {
                    ToastUtils.showToast(activity, "在线更新，请允许开启系统未知来源安装")
                    @Suppress("DEPRECATION")
                    val intent = Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                    activity.startActivity(intent)
                }
            }
        }
    }

    fun startDownload() {
        // The thread is started before onDownloadStart is reported, so progress callbacks can
        // arrive on the download thread while the start callback is still being handled.
        DownloadThread().start()
        listener?.onDownloadStart()
    }

    inner class DownloadThread : Thread() {

        override fun run() {
            try {
                if (StorageUtils.isExternalStorageAvailable()) {
                    val storageDir = StorageUtils.getStorageDir("download")
                    val url = URL(version?.installLink)
                    val conn = url.openConnection() as HttpURLConnection
                    conn.connect()
                    val length = conn.contentLength
                    val inputStream = conn.inputStream
                    val file = File(storageDir)

                    if (!file.exists()) {
                        file.mkdir()
                    }

                    // The file name carries the version, so an older APK is not overwritten; a
                    // second run for the same version truncates and rewrites the file.
                    val apkFile = File(storageDir, "acme-user-${version?.ver}.apk")
                    val fos = FileOutputStream(apkFile)
                    val buffer = ByteArray(1024)
                    var count = 0
                    // The loop reads at most 1024 bytes per pass. For example, with a length of
                    // 2048, the first full read gives count 1024, which reports progress 50.
                    do {
                        val numRead = inputStream.read(buffer) //循环读取 buffer字节
                        count += numRead  //用来实时更新进度
                        val progress = (count.toFloat() / length * 100).toInt()  //更新进度
                        listener?.onProgress(progress)
                        if (numRead <= 0) {
                            // Install is skipped if cancel came before the end of the stream, but
                            // progress 100 is still reported to any listener that remains.
                            if (downloading) installApk(apkFile.absolutePath, activity)
                            listener?.onProgress(100)  //更新进度
                            break
                        }
                        fos.write(buffer, 0, numRead)//写入文件
                    } while (downloading) // 点击取消就停止下载.

                    // Reached both at end of stream and after a cancel; a cancelled run leaves a
                    // partial file on disk.
                    fos.close()
                    inputStream.close()
                } else {
                    // No external storage means failure is reported without opening a connection.
                    listener?.onDownloadFailed()
                }
            } catch (e: MalformedURLException) {
                // MalformedURLException is an IOException, so this more specific catch must stay
                // first.
                e.printStackTrace()
                listener?.onDownloadFailed()
            } catch (e: IOException) {
                e.printStackTrace()
                listener?.onDownloadFailed()
            }

        }
    }

    interface UpdateListener {
        fun onDownloadStart()

        fun onProgress(progress: Int)

        fun onDownloadFailed()
    }

    companion object {
        private fun chmodFile(filePath: String) {
            // Makes the file readable by other apps, which the installer needs when it is given a
            // plain file URI. The process is started but not waited for.
            val command = arrayOf("chmod", "644", filePath)
            val runtime = Runtime.getRuntime()
            try {
                runtime.exec(command)
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        fun installApk(filePath: String, context: Context?) {
            chmodFile(filePath)
            val mFilePath = File(filePath)

            val intent = Intent(Intent.ACTION_VIEW)
            // NEW_TASK lets any Context, not only an Activity, start the installer.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            // From Android N, passing a file URI in an intent throws, so a content URI from
            // FileProvider is used. Its authority must match a provider declared as packageName
            // plus ".fileprovider".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本是否在7.0以上
                val uri = context?.let { FileProvider.getUriForFile(it, it.applicationContext.packageName + ".fileprovider", mFilePath) }
                //Granting Temporary Permissions to a URI
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(uri, "application/vnd.android.package-archive")
            } else {
                intent.setDataAndType(Uri.fromFile(mFilePath), "application/vnd.android.package-archive")
            }

            // A null context means no intent is sent.
            context?.startActivity(intent)
        }
    }
}
