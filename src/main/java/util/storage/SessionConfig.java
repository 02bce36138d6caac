/*
 * Every path goes through getDirectory, which creates the type's folder on each call and returns
 * it with a trailing slash. The root is looked up again each time and falls back to internal
 * storage whenever the external files folder is unavailable.
 */
package util.storage;

import android.content.Context;
import android.os.Environment;

import com.obtenia.ydlcommon.base.BaseApp;
import com.welreno.nimbase.common.util.storage.StorageType;

import java.io.File;

/** The chat's files, kept in one folder per StorageType under the app's external (else internal) files folder. */
public class SessionConfig {
    private static final SessionConfig instance = new SessionConfig();

    public static SessionConfig getInstance() {
        return instance;
    }

    private File root() {
        File dir = BaseApp.Companion.getApplication().getExternalFilesDir(null);
        return dir != null ? dir : BaseApp.Companion.getApplication().getFilesDir();
    }

    public String getDirectory(StorageType type) {
        File dir = new File(root(), type.getStoragePath());
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public String getFilePath(String fileName, StorageType type) {
        File file = new File(getDirectory(type), fileName);
        // Gives a path only for a file that already exists; getFilePathNoCreate serves a file that
        // is about to be written.
        return file.exists() ? file.getAbsolutePath() : null;
    }

    public String getFilePathNoCreate(String fileName, StorageType type) {
        // The file is neither created nor checked, but getDirectory still creates its folder.
        return getDirectory(type) + fileName;
    }

    public void clear() {
        for (StorageType type : StorageType.values()) {
            File[] files = new File(getDirectory(type)).listFiles();
            if (files != null) {
                for (File f : files) {
                    // Only files and empty folders directly inside each type's folder are removed;
                    // File.delete leaves a non-empty subfolder in place.
                    f.delete();
                }
            }
        }
    }

    public boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || root().exists();
    }

    public long getFreeSpace() {
        return root().getUsableSpace();
    }

    public void deleteFile(Context context, String filePath) {
        new File(filePath).delete();
    }
}
