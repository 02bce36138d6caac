/*
 * Static helpers find the app's storage folder, turn a picked image's URI into a path, shrink a
 * bitmap to a size limit and write bitmaps to files. Instance methods save at full quality, delete
 * a folder tree and hand out FileProvider URIs for the camera and crop apps.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.obtenia.ydlcommon.base.BaseApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the avatar picker: the app's folder, paths of picked images, compressing and saving bitmaps.
 */
public class FileUtils2 {

    private final Context context;

    public FileUtils2(Context context) {
        this.context = context;
    }

    /** The app's own folder on external storage, or in internal storage when there is none. */
    public static String getAppDir() {
        Context app = BaseApp.getInstance();
        File dir = app.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable, and then the internal
        // files dir is used.
        return (dir != null ? dir : app.getFilesDir()).getAbsolutePath();
    }

    public static void ensureDir(String dir) {
        // mkdirs also creates missing parent folders, and it only returns false when the folder
        // already exists.
        new File(dir).mkdirs();
    }

    /** The file path of a file or media-store URI, or null when it has none. */
    public static String getFilePath(Context context, Uri uri) {
        // A file: URI already carries the path. Any other URI is asked for its DATA column through
        // the content resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources closes the cursor and skips a null one. A null cursor or a cursor
        // with no rows ends in the null below.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    /** Lowers the JPEG quality until the picture takes at most maxKb kilobytes. */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Integer division counts 1500 bytes as 1 KB. Quality drops by 10 at most down to 10. With
        // maxKb 200, a picture of 500 KB at 100 and 180 KB at 90 stops at 90. If even quality 10
        // is too large, that result is returned anyway.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // The bitmap returned is decoded again from the JPEG bytes, so it is a new bitmap with the
        // lossy quality, not the one passed in.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public File saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // Any file already at path is overwritten, and the stream is closed even when compress
        // throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Saves the picture to path in the given format; a failed write is only printed. */
    public static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        // Unlike the instance version, this does not create parent folders, so a missing folder
        // ends in the printed IOException.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void deleteRecursive(File file) {
        // listFiles is null for a plain file, which ends the recursion. Children are deleted first
        // because a folder must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /** A content URI that the camera and crop apps may write to. */
    public Uri getImageUri(Context context, File file) {
        // FileProvider needs this authority, the package name plus ".fileprovider", to match a
        // provider the app declares.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
