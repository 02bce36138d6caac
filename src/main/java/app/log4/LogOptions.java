/*
 * Base logger that filters messages by level and leaves file writing, flushing, shrinking and
 * post-init work to subclasses through abstract hooks. Every logging call records the time and the
 * caller's thread id, then queues a job on a private single-thread executor. File writes,
 * onInitFinished, flush and shrink therefore run one at a time in the order they were submitted.
 * While logDir is empty, logging, flush and shrink return at once, so init must run first for any
 * output to happen.
 */
package app.log4;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import files.FileUtil;

public abstract class LogOptions {

    public static final int BYTES_PER_KB = 1024;
    public static final int BYTES_PER_MB = 1024 * BYTES_PER_KB;
    /**
     * init falls back to these when a size argument is zero or negative: an 8 MB cap and a 4 MB
     * target after shrinking.
     */
    private static final int DEFAULT_MAX_FILE_SIZE = 8 * BYTES_PER_MB;
    private static final int DEFAULT_SHRINK_SIZE = 4 * BYTES_PER_MB;
    /**
     * Constant switch; while true, the level check and the validator alone decide whether an entry
     * reaches the file.
     */
    private static final boolean ENABLED = true;

    public String logDir;
    private int level = Log.DEBUG;
    public int maxFileSize;
    public int maxSizeAfterShrink;
    /**
     * One worker thread runs every queued job, so file writes keep their submission order and stay
     * off the calling thread.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Optional gate checked before each file write; when it is null, every entry that passes the
     * level check is written.
     */
    private WriteValidator validator;

    public interface WriteValidator {
        boolean checkValidBeforeWrite();
    }


    private void log(int priority, String tag, String msg) {
        writeLog(priority, tag, msg, null);
    }

    private void writeLog(final int priority, final String tag, final String msg, final Throwable t) {
        // Null or empty messages are dropped before queuing, so they are not even echoed to
        // logcat.
        if (TextUtils.isEmpty(logDir) || TextUtils.isEmpty(msg)) {
            return;
        }
        // Time and thread id are taken on the caller's thread so that they describe the call, not
        // the moment the worker gets to it.
        final long curTime = System.currentTimeMillis();
        final long threadId = Thread.currentThread().getId();
        submit(new Runnable() {
            @Override
            public void run() {
                final String time = LogFormatter.formatTime(curTime);
                // The logcat echo comes before the level check, so entries below the configured
                // level still show in logcat.
                Log.println(priority, tag, threadId + "/" + msg + "\n" + (android
                        .util.Log.getStackTraceString(t)));
                if (ENABLED) {
                    // Android priorities rise with severity, so with level INFO (4) a DEBUG call
                    // (3) skips the file while WARN (5) is written.
                    if (level <= priority) {
                        if (validator == null || validator.checkValidBeforeWrite()) {
                            writeToFile(LogFormatter.format(tag, time, msg, t));
                        }
                    }
                }
            }
        });
    }

    private void submit(Runnable job) {
        executor.execute(job);
    }

    public void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public void debug(String tag, String msg, Throwable t) {
        writeLog(Log.DEBUG, tag, msg, t);
    }

    public void flush() {
        if (TextUtils.isEmpty(logDir)) {
            return;
        }
        submit(new Runnable() {
            @Override
            public void run() {
                doFlush();
            }
        });
    }

    public void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public void error(String tag, String msg, Throwable t) {
        writeLog(Log.ERROR, tag, msg, t);
    }

    public void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public void info(String tag, String msg, Throwable t) {
        writeLog(Log.INFO, tag, msg, t);
    }

    /**
     * A zero or negative size falls back to the default, e.g. maxFileSize 0 becomes 8 MB.
     * onInitFinished is queued, not called directly, so it runs after jobs already waiting and
     * before any entry logged after init.
     */
    public void init(final String parentDir, String subDir, int level, int maxFileSize,
                     int maxSizeAfterShrink, final boolean enabled, WriteValidator validator) {
        this.logDir = FileUtil.getFilePath(parentDir, subDir);
        this.level = level;
        this.validator = validator;
        this.maxFileSize = maxFileSize;
        this.maxSizeAfterShrink = maxSizeAfterShrink;
        if (maxFileSize <= 0) {
            this.maxFileSize = DEFAULT_MAX_FILE_SIZE;
        }
        if (maxSizeAfterShrink <= 0) {
            this.maxSizeAfterShrink = DEFAULT_SHRINK_SIZE;
        }
        submit(new Runnable() {
            @Override
            public void run() {
                onInitFinished(enabled);
            }
        });
    }


    /**
     * Runs on the executor thread with one complete formatted entry.
     */
    public abstract void writeToFile(String text);

    // abstract functions

    public abstract void onInitFinished(boolean enabled);

    public abstract void doFlush();

    /**
     * The level is read when each job runs, not when it is queued, so entries already waiting are
     * also filtered by the new value.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public void shrink() {
        if (TextUtils.isEmpty(logDir)) {
            return;
        }
        submit(new Runnable() {
            @Override
            public void run() {
                doShrink();
            }
        });
    }

    public abstract void doShrink();

    public void verbose(String tag, String msg) {
        verbose(tag, msg, null);
    }

    public void verbose(String tag, String msg, Throwable t) {
        writeLog(Log.VERBOSE, tag, msg, t);
    }

    public void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public void warn(String tag, String msg, Throwable t) {
        writeLog(Log.WARN, tag, msg, t);
    }
}
