/*
 * Static file helpers: external storage checks, recursive delete, reading a whole file into bytes,
 * resolving a content Uri to a path through the media store's DATA column, and choosing working
 * directories. getStorageDir prefers the app's external files folder and otherwise falls back to
 * getCacheDirPath. getCacheDirPath picks external cache only when storage is mounted and
 * getAvailableSpaceMb reports at least 10, and otherwise uses internal cache. Both create the
 * directory before returning, and both need the application from BaseApp to be set.
 */
package account;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.obtenia.ydlcommon.base.BaseApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {
    /**
     * 判断sd卡是否可用
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Children are deleted depth-first before their directory, since a non-empty directory cannot
     * be removed. A null listFiles result is treated like an empty directory. Results of delete
     * are ignored.
     */
    public  static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }

            for (File file2 : files) {
                deleteRecursively(file2);
            }
            file.delete();
        }
    }
    /**
     * 读取文件内容
     */
    public static byte[] readFileBytes(File file) {
        // Returns null for a null file or on any IOException; otherwise the bytes are copied in
        // chunks of up to 1000 until read reports -1.
        if (file == null)
            return null;
        try {

            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = in.read(b)) != -1) {
                out.write(b, 0, n);
            }
            in.close();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }



    /**
     * Queries only the DATA column. loadInBackground runs the query synchronously on the calling
     * thread, and the cursor is closed in finally whether or not reading succeeds.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        try {
            // Throws IllegalArgumentException if the provider's result has no DATA column.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    /**
     * 获取缓存路径
     */
    public static String getCacheDirPath(String cacheDir) {
        String cachePath = "";
        // 超过10MB，则使用外部存储路径
        if (BaseApp.Companion.getApplication() == null) {
            throw new IllegalArgumentException("app未初始化");
        }
        // Example: mounted storage with 9 MB free falls to the internal cache. The returned path
        // always ends with "/".
        if (isExternalStorageAvailable() && getAvailableSpaceMb() >= 10) {
            cachePath = BaseApp.Companion.getApplication().getExternalCacheDir().getPath() + "/" + cacheDir + "/";
        } else {
            cachePath = BaseApp.Companion.getApplication().getCacheDir().getPath() + "/" + cacheDir + "/";
        }
        File file=new File(cachePath);
        if(!file.exists()) {
            file.mkdirs();
        }
        return cachePath;
    }

    /**
     * 获取可用空间
     *
     * @return Mb
     */
    public static long getAvailableSpaceMb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Available bytes truncated to whole megabytes, e.g. 2,560 blocks of 4,096 bytes =
        // 10,485,760 bytes = 10 MB. The figure is for the external storage root, not the cache
        // folder.
        return availableBlocks * blockSize / 1024 / 1024;
    }

    /**
     * 判断外部存储是否可以读写
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Directory for files the app keeps, such as downloads: the app's own external files folder of that name
     * when external storage is mounted, else the cache folder of that name (getCacheDirPath).
     */
    public static String getStorageDir(String dirName) {
        if (isExternalStorageAvailable()) {
            // getExternalFilesDir can return null; the code then drops through to the cache path.
            File dir = BaseApp.Companion.getApplication().getExternalFilesDir(dirName);
            if (dir != null) {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Unlike getCacheDirPath, this path has no trailing "/", so callers must add their
                // own separator.
                return dir.getPath();
            }
        }
        return getCacheDirPath(dirName);
    }
}
