/*
 * ImageSaveTask calls either onBitmapLoaded or onFailure once per run, on its worker thread; it
 * never calls onFileSaved.
 */
package app.image

import android.graphics.Bitmap
import java.io.File

/**
 * Outcome of ImageSaveTask: the picture it loaded (and saved), a failure, or the saved file when
 * the picture went to a file of its own.
 */
interface ImageLoadCallback {
    fun onBitmapLoaded(bitmap: Bitmap)

    fun onFailure()

    fun onFileSaved(path: File)
}
