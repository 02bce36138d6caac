/*
 * run blocks on Glide's submit().get() to get the bitmap, so it must not run on the main thread.
 * saveToGallery then inserts a new MediaStore image row and writes the bitmap into it as JPEG at
 * quality 100. The callback gets onBitmapLoaded only when both steps succeed, otherwise onFailure.
 */
package app.image

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.provider.MediaStore
import com.bumptech.glide.Glide
import app.util.Logger

/**
 * Loads the picture at path (a url, file or content uri) and saves it into the phone's gallery.
 * Run it on a worker thread (new Thread(task).start()); the callback is told on that thread.
 */
class ImageSaveTask(
    private val activity: Activity,
    private val path: String?,
    private val callback: ImageLoadCallback?,
) : Runnable {

    override fun run() {
        val bitmap = try {
            Glide.with(activity.applicationContext).asBitmap().load(path).submit().get()
        } catch (e: Exception) {
            Logger.e(e.message)
            null
        }
        if (bitmap != null && saveToGallery(bitmap)) {
            callback?.onBitmapLoaded(bitmap)
        } else {
            callback?.onFailure()
        }
    }

    private fun saveToGallery(bitmap: Bitmap): Boolean {
        return try {
            val values = ContentValues()
            // The current time in milliseconds gives each save its own file name.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg")
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            val resolver = activity.contentResolver
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
            // The result is compress's boolean, or false when the resolver gives no stream.
            resolver.openOutputStream(uri)?.use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            } ?: false
        } catch (e: Exception) {
            Logger.e(e.message)
            false
        }
    }
}
