/*
 * ImagePicker calls exactly one of these per pick, and the list it passes to onResult is never
 * empty.
 */
package app.image

import com.luck.picture.lib.entity.LocalMedia

/**
 * Result of ImagePicker: the pictures chosen, or a cancel when the user picked nothing.
 */
interface ImageSelectCallback {
    fun onResult(list: List<@JvmSuppressWildcards LocalMedia>)

    fun onCancel()
}
