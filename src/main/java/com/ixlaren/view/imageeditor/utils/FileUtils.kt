package com.ixlaren.view.imageeditor.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

/**
 * Turns a picture's address, a file path or a file:// or content:// uri, into a File or a Uri.
 */
object FileUtils {

    /**
     * The picture as a file. A content:// picture is the media store's file when it names one, else a
     * copy in the cache folder; a path is taken as it is (the file may not exist).
     */
    fun getFileByUri(context: Context, path: String): File {
        val uri = Uri.parse(path)
        return when (uri.scheme) {
            "file" -> File(uri.path ?: path)
            "content" -> mediaStoreFile(context, uri) ?: copyToCache(context, uri) ?: File(path)
            else -> File(path)
        }
    }

    /**
     * A uri for the picture: a uri string as it is, a path as a file:// uri.
     */
    fun getUriByPath(context: Context, path: String): Uri {
        val uri = Uri.parse(path)
        return if (uri.scheme != null) uri else Uri.fromFile(File(path))
    }

    @Suppress("DEPRECATION")
    private fun mediaStoreFile(context: Context, uri: Uri): File? {
        return try {
            // The DATA column is deprecated and may be empty or missing, so any failure yields
            // null and the caller moves on to copying.
            context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // A listed path counts only if the file is there.
                    cursor.getString(0)?.let { File(it) }?.takeIf { it.exists() }
                } else null
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun copyToCache(context: Context, uri: Uri): File? {
        return try {
            val input = context.contentResolver.openInputStream(uri) ?: return null
            // Every call writes a new file named by the current time, ending in .jpg whatever the
            // picture's type.
            val file = File(context.cacheDir, "picked_" + System.currentTimeMillis() + ".jpg")
            // Both streams are closed even when the copy fails.
            input.use { inp -> FileOutputStream(file).use { out -> inp.copyTo(out) } }
            file
        } catch (e: Exception) {
            null
        }
    }
}
