/*
 * Logger whose file name is the given name plus the current day; each write recomputes the name,
 * so output moves to a new file when the day changes. init passes the dated name as the parent's
 * subDir.
 */
package app.log4;

import java.io.File;

import files.FileUtil;

public class NamedFileLogger extends ShrinkingFileLogger {

    private String baseLogDir;

    private String logName;

    @Override
    public void init(String logDir, String logName, int level, int maxFileSize,
                     int maxSizeAfterShrink, boolean enabled, LogOptions.WriteValidator validator) {
        this.baseLogDir = logDir;
        this.logName = logName;
        String realFileName = LogFormatter.buildFileName(logName);
        super.init(logDir, realFileName, level, maxFileSize, maxSizeAfterShrink, enabled,
                validator);
    }

    @Override
    public void writeToFile(String text) {
        // Rebuilds logDir as the full path of the current day's file before every append.
        logDir = baseLogDir + File.separator + LogFormatter.buildFileName(logName);
        FileUtil.appendText(text, logDir);
    }
}
