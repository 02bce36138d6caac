/*
 * Decodes the text to bytes, then the bytes to a bitmap, and writes the bitmap as a PNG into
 * MediaStore's external images. A failure at any step, including an exception, ends in the failure
 * toast.
 */
package app.util

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.util.Base64
import toast.ToastUtils

/**
 * Saves a picture that a page hands over as Base64 text (with or without a "data:image/...;base64,"
 * prefix) into the phone's gallery, and tells the user whether it worked.
 */
object GalleryImageSaver {

    @JvmStatic
    fun saveBase64ToGallery(activity: Activity?, base64: String?) {
        if (activity == null || base64.isNullOrEmpty()) {
            ToastUtils.show("保存失败")
            return
        }
        val saved = try {
            // substringAfter returns the whole string when "base64," is absent, so raw Base64
            // passes through unchanged.
            val data = base64.substringAfter("base64,")
            val bytes = Base64.decode(data, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            // decodeByteArray gives null for bytes that are not an image, which counts as a
            // failure without calling insert.
            bitmap != null && insert(activity, bitmap)
        } catch (e: Exception) {
            Logger.e(e.message)
            false
        }
        ToastUtils.show(if (saved) "已保存到相册" else "保存失败")
    }

    private fun insert(activity: Activity, bitmap: Bitmap): Boolean {
        val values = ContentValues()
        // The current time in the name keeps the saves apart from each other.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".png")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        val resolver = activity.contentResolver
        // A null row means the media store refused the insert.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        // use closes the stream, and the return leaves insert with compress's result. A null
        // stream falls through to false.
        resolver.openOutputStream(uri)?.use { out ->
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        }
        return false
    }
}
