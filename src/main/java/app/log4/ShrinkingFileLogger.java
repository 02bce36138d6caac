/*
 * Default file logger: it appends each entry to logDir and, if enabled at init, shrinks that file
 * to the configured sizes on the executor, then logs a line. Flush and shrink do nothing here.
 */
package app.log4;

import files.FileUtil;

public class ShrinkingFileLogger extends LogOptions {

    private static final String TAG = "Log";

    @Override
    public void onInitFinished(boolean enabled) {
        if (enabled) {
            FileUtil.shrink(logDir, maxFileSize, maxSizeAfterShrink);
            // Queued behind the current job, so this line is written after the shrink finishes.
            info(TAG, "shrink log success");
        }
    }

    @Override
    public void doFlush() {
     // default implement
    }

    @Override
    public void doShrink() {
      // default implement
    }

    @Override
    public void writeToFile(String text) {
        FileUtil.appendText(text, logDir);
    }
}
