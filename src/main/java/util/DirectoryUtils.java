/*
 * One static helper that makes sure a file's folder exists before the file is written.
 */
package util;

import java.io.File;

/**
 * Folder helpers for files about to be written.
 */
public class DirectoryUtils {

    /**
     * Creates the folders above filePath that are missing; false when they can't be made.
     */
    public static boolean makeParentDirs(String filePath) {
        // A bare file name has no parent and counts as success, as does an existing folder;
        // otherwise the result of mkdirs decides.
        File parent = new File(filePath).getParentFile();
        return parent == null || parent.exists() || parent.mkdirs();
    }
}
