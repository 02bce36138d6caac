/*
 * Chooses directories for cached and stored files. External storage is preferred when it is
 * mounted and WRITE_EXTERNAL_STORAGE is granted; otherwise the app's internal cache directory is
 * used. getCacheDirectory is the core, and getAppCacheDirectory, getSubCacheDirectory and
 * getImageCacheDirectory build on it. The two storage-directory methods instead place a named
 * folder at the external storage root.
 */
package app.imageutil;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class StorageUtils {

    /**
     * Subfolder name used by getImageCacheDirectory.
     */
    private static final String IMAGE_CACHE_DIR_NAME = "uil-images";
    private static final String WRITE_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * Not instantiable; every member is static.
     */
    private StorageUtils() {
    }

    public static File getAppCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }

    public static File getCacheDirectory(Context context, boolean preferExternal) {
        String externalStorageState = "";

        try {
            // If this call throws, the state keeps its initial value, which is not "mounted", so
            // external storage is skipped.
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            ;
        } catch (IncompatibleClassChangeError e) {
            ;
        }

        File appCacheDir = null;
        // All three conditions are required, and if the external directory cannot be prepared the
        // null result still falls through to the internal cache below.
        if (preferExternal && "mounted".equals(externalStorageState) && hasWritePermission(context)) {
            appCacheDir = getExternalCacheDirectory(context);
        }

        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }

        // Last resort when getCacheDir() returns null: a fixed path under /data/data built from
        // the package name, returned without being created.
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            Log.d("YDLStorageUtils", "Can't define system cache directory! \'%s\' will be used." + cacheDirPath);
            appCacheDir = new File(cacheDirPath);
        }

        return appCacheDir;
    }

    private static File getExternalCacheDirectory(Context context) {
        // Builds <external storage>/Android/data/<package>/cache.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        // Setup runs only when the directory is new: a failed mkdirs returns null so the caller
        // uses internal cache, while a failed .nomedia creation is only logged.
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Log.d("YDLStorageUtils", "Unable to create external cache directory");
                return null;
            }

            // A .nomedia file tells the Android media scanner to skip this folder, keeping cached
            // images out of galleries.
            try {
                (new File(appCacheDir, ".nomedia")).createNewFile();
            } catch (IOException e) {
                Log.e("YDLStorageUtils", "Can\'t create \".nomedia\" file in application external cache directory");
            }
        }

        return appCacheDir;
    }



    public static File getImageCacheDirectory(Context context) {
        return getSubCacheDirectory(context, IMAGE_CACHE_DIR_NAME);
    }

    public static File getSubCacheDirectory(Context context, String subCacheDir) {
        File appCacheDir = getAppCacheDirectory(context);
        File subCache = new File(appCacheDir, subCacheDir);
        // Returns subCache when it already exists or mkdir creates it, otherwise the parent; mkdir
        // makes one level only, so appCacheDir must already exist.
        return !subCache.exists() && !subCache.mkdir() ? appCacheDir : subCache;
    }

    /**
     * Places storageDir directly under the external storage root; the state call is unguarded
     * here, and the fallback is context.getCacheDir() itself.
     */
    public static File getStorageDirectory(Context context, String storageDir) {
        File appStorageDir = null;
        if ("mounted".equals(Environment.getExternalStorageState()) && hasWritePermission(context)) {
            appStorageDir = new File(Environment.getExternalStorageDirectory(), storageDir);
        }

        if (appStorageDir != null && (appStorageDir.exists() || appStorageDir.mkdirs())) {
            return appStorageDir;
        } else {
            return context.getCacheDir();
        }
    }

    /**
     * Same as getStorageDirectory, but selfVisible false always selects the internal cache
     * directory.
     */
    public static File getConditionalStorageDirectory(Context context, String directoryName, boolean selfVisible) {
        File appStorageDir = null;
        if (selfVisible && "mounted".equals(Environment.getExternalStorageState()) && hasWritePermission(context)) {
            appStorageDir = new File(Environment.getExternalStorageDirectory(), directoryName);
        }

        if (appStorageDir != null && (appStorageDir.exists() || appStorageDir.mkdirs())) {
            return appStorageDir;
        } else {
            return context.getCacheDir();
        }
    }

    private static boolean hasWritePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        // 0 is PackageManager.PERMISSION_GRANTED.
        return perm == 0;
    }
}
