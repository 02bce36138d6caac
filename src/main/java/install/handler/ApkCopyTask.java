/*
 * Copies the installed APK to a target path on a worker thread and hands the result to a
 * GetUpdateApkListener: the target File when the copy succeeds, null when it throws IOException.
 */
package install.handler;

import com.fm.openinstall.listener.GetUpdateApkListener;

import app.openinstall.OpenInstallLog;

import fileutil.FileCopyUtil;

import java.io.File;
import java.io.IOException;

public class ApkCopyTask implements Runnable {
    public final CoreHandler            handler;
    public final String                 sourcePath;
    public final String                 targetPath;
    public final GetUpdateApkListener   listener;

    public ApkCopyTask(CoreHandler handler, String sourcePath, String targetPath, GetUpdateApkListener listener) {
        this.handler        = handler;
        this.sourcePath     = sourcePath;
        this.targetPath     = targetPath;
        this.listener       = listener;
    }

    @Override
    public void run() {
        try {
            File sourceFile = new File(sourcePath);
            File targetFile = new File(targetPath);
            FileCopyUtil.copy(null, sourceFile, targetFile);
            // Reached only when copy returns without throwing.
            listener.onGetFinish(targetFile);
        } catch (IOException exception) {
            // The stack trace is printed only with debug logging on. Only IOException is caught,
            // so any other exception escapes run before the listener is called.
            if (OpenInstallLog.debugEnabled) {
                exception.printStackTrace();
            }
            listener.onGetFinish(null);
        }
    }
}
