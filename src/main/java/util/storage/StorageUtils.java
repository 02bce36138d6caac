/*
 * Offers static helpers for cache paths, free-space checks and file deletion, most of which
 * delegate to the SessionConfig singleton. Path helpers resolve a name for a StorageType into an
 * absolute path and make sure its parent directory exists. Space checks first require mounted
 * storage, then compare free bytes with the type's minimum. Sizes are in bytes, built from the KB
 * and MB constants.
 */
package util.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.welreno.nimbase.common.util.storage.StorageType;

import java.io.File;

public class StorageUtils {
	public final static long KB = 1024;
	/**
	 * MB is 1,048,576 bytes, so the 20 MB reserve below is 20,971,520 bytes.
	 */
	public final static long MB = 1024 * KB;
    private final static long defaultCacheSize = 100 * MB;

    /**
     * 最小保留空间20M
     */
	public static final long minFreeBytes = 20 * MB;

    /**
     * 删除缓存
     */
    public static void clearCache() {
        SessionConfig.getInstance().clear();
    }

    /**
     * 得到某种类型数据的磁盘缓存路径
     *
     * @param type 见 StorageType
     */
    public static String getDirectory(StorageType type) {
        return SessionConfig.getInstance().getDirectory(type);
    }

    /**
     * 得到文件绝对路径
     *
     * @param fileName 文件名
     * @param type     见 StorageType
     */
    public static String getFilePath(String fileName, StorageType type) {
        return SessionConfig.getInstance().getFilePath(fileName, type);
    }

    public static String getPicturesDirectory(){
        // API levels above 7 use the public Pictures directory and older ones use DCIM. Either way
        // a fixed subfolder with a trailing slash is appended, and the folder is not created.
        if (Build.VERSION.SDK_INT > 7) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/ydl_expert/";
        } else {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/ydl_expert/";
        }
    }

	/**
	 * 获取缓存文件地址，缓存目录由type指定，并创建其父目录
	 *
	 * @param uniqueName
	 *            文件唯一名称
	 * @param type
	 *            文件类型
	 * @return 文件缓存地址
	 */
    public static String getOrCreateFilePath(Context context, String uniqueName, StorageType type) {
        return getFilePathInternal(context, uniqueName, type, true);
    }

    /**
     * Asks SessionConfig for the path without creating anything. If the path is non-empty, it
     * creates any missing parent directories.
     */
    private static String getFilePathInternal(Context context, String uniqueName, StorageType type, boolean createNewFile) {
        String file = SessionConfig.getInstance()
                .getFilePathNoCreate(uniqueName, type);
        // A null or empty path yields null, so callers must handle null.
        if (TextUtils.isEmpty(file))
            return null;

        File f = new File(file);
        File parentFile = f.getParentFile();
        // The result of mkdirs is not checked, so the path is returned even when the directory
        // could not be made.
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }

        return file;
    }

    /**
     * 获取缓存文件地址，缓存目录由type指定，并创建其父目录
     *
     * @param uniqueName
     *            文件唯一名称
     * @param type
     *            文件类型
     * @return 文件缓存地址
     */
	public static String getFilePathNoCreate(String uniqueName, StorageType type) {
        // Passes no context. It still creates the missing parent directory through
        // getFilePathInternal, just as the creating variant does.
        return getFilePathInternal(null, uniqueName, type, false);
	}

    /**
     * 判断空间是否足够
     */
	public static boolean hasEnoughSpace(Context context, StorageType type, boolean autoClean){
        if(!SessionConfig.getInstance().isStorageMounted()) {
            return false;
        }

		long freeSize = SessionConfig.getInstance().getFreeSpace();

        // Unmounted storage returns false before free space is read. Equal counts as enough: 20 MB
        // free against a 20 MB minimum gives true.
        return freeSize >= type.getStorageMinSize();
	}
	
	/**
	 * 删除文件
	 * @param filePath 文件路径
	 */
	public static void deleteFile(Context context, String filePath) {
        SessionConfig.getInstance().deleteFile(context, filePath);
	}

    public static boolean isStorageMounted() {
        return SessionConfig.getInstance().isStorageMounted();
    }

    public static boolean isVideoFile(String fn) {
        // Matching ignores case, so clip.MP4 and a.3GP count as video, while .mov does not.
        return fn.toLowerCase().endsWith(".3gp") || fn.toLowerCase().endsWith(".mp4");
    }

}
