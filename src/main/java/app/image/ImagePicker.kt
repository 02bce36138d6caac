/*
 * pick attaches a headless PickFragment to the activity, stores max and the callback on it, and
 * starts the system chooser from that fragment so the result comes back to it. onActivityResult
 * collects the returned uris, turns each into LocalMedia by querying the content resolver, removes
 * the fragment, and then calls the callback once.
 */
package app.image

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.entity.LocalMedia

/**
 * Lets the user choose pictures from the phone through the system picker, and hands them back as
 * LocalMedia (path: the content uri; realPath: the file path when the system reveals one).
 */
class ImagePicker {
    companion object {
        private const val TAG = "app.image.ImagePicker"
        /**
         * Request code that onActivityResult checks, so results of other requests made by the same
         * fragment are ignored.
         */
        private const val REQUEST_PICK = 0x1d0

        /** Up to max pictures; more than max chosen are cut to the first max. */
        @JvmStatic
        fun selectImages(activity: Activity, max: Int, callback: ImageSelectCallback) {
            pick(activity, max, callback)
        }

        /** One picture. */
        @JvmStatic
        fun selectSingleImage(activity: Activity, callback: ImageSelectCallback) {
            pick(activity, 1, callback)
        }

        private fun pick(activity: Activity, max: Int, callback: ImageSelectCallback) {
            // A max of zero or less, or an activity without a support fragment manager, ends at
            // once in onCancel, and no picker opens.
            if (max <= 0 || activity !is FragmentActivity) {
                callback.onCancel()
                return
            }
            val fm = activity.supportFragmentManager
            (fm.findFragmentByTag(TAG) as? PickFragment)?.let { fm.beginTransaction().remove(it).commitNowAllowingStateLoss() }
            val fragment = PickFragment()
            fragment.max = max
            fragment.callback = callback
            // commitNow attaches the fragment synchronously, so it is added before
            // startActivityForResult runs on it. AllowingStateLoss lets the transaction go through
            // even after the activity has saved its state.
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
            // EXTRA_ALLOW_MULTIPLE is only a hint to the picker; the count is enforced afterwards
            // by take(max).
            if (max > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            @Suppress("DEPRECATION")
            fragment.startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK)
        }
    }

    /** Holds the request while the system picker is open and receives its result. */
    class PickFragment : Fragment() {
        /**
         * Stays 1 when the fragment is created without pick setting it.
         */
        var max = 1
        var callback: ImageSelectCallback? = null

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode != REQUEST_PICK) return
            val cb = callback
            val uris = ArrayList<Uri>()
            // A cancel, or a result without data, leaves uris empty, which ends in onCancel.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val clip = data.clipData
                // Several picks arrive in clipData, while a single pick may come only in data, so
                // both are read.
                if (clip != null) {
                    for (i in 0 until clip.itemCount) clip.getItemAt(i).uri?.let { uris.add(it) }
                } else {
                    data.data?.let { uris.add(it) }
                }
            }
            // Extra picks are cut off: choosing 5 with max 3 keeps the first 3.
            val media = uris.take(max).map { toMedia(it) }
            // The fragment removes itself whatever the outcome, before it reports.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            if (media.isEmpty()) cb?.onCancel() else cb?.onResult(media)
        }

        private fun toMedia(uri: Uri): LocalMedia {
            val resolver = requireContext().contentResolver
            // A file uri already carries its path; a content uri gets one only from the DATA
            // column below.
            var realPath: String? = if ("file" == uri.scheme) uri.path else null
            var size = 0L
            try {
                resolver.query(uri, null, null, null, null)?.use { c ->
                    if (c.moveToFirst()) {
                        @Suppress("DEPRECATION")
                        val dataCol = c.getColumnIndex(MediaStore.Images.Media.DATA)
                        // A realPath taken from a file uri is not overwritten by the query.
                        if (dataCol >= 0 && realPath == null) realPath = c.getString(dataCol)
                        val sizeCol = c.getColumnIndex(MediaStore.MediaColumns.SIZE)
                        // size stays 0 when the provider has no SIZE column.
                        if (sizeCol >= 0) size = c.getLong(sizeCol)
                    }
                }
            } catch (e: Exception) {
                // The provider may not answer queries; the uri alone is still usable.
            }
            return LocalMedia(uri.toString(), realPath, resolver.getType(uri) ?: "image/*", size)
        }
    }
}
