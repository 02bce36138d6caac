/*
 * Static helpers that send log text either to a named channel of the Logger singleton or into
 * BaseLogger's queue. logUi, logRes and logAudioRecorder format the text with Logger.format and
 * write it under their channel name. writeLog queues the raw text under the tag demo with a write
 * check attached.
 */
package app.log2;

import logcore.BaseLogger;
import logcore.Logger;

import logoptions.LogOptions;
import logsession.SessionConfig;

/**
 * 写入app日志
 */

public class AppLog extends BaseLogger {
    private static final String TAG = "demo";


    /**
     * 写入ui目录日志
     */
    public static void logUi(String content){
        Logger.getInstance().write("ui", Logger.format(content));
    }

    public static void logAudioRecorder(String content){
        Logger.getInstance().write("AudioRecorder", Logger.format(content));
    }
    public static void writeLog(String content, int logLevel){
        // The validator reads SessionConfig's write flag each time it is asked, not when the entry
        // is queued.
        BaseLogger.enqueueLog(null, content, TAG, logLevel, 0, 0, true, new LogOptions.WriteValidator() {
            @Override
            public boolean checkValidBeforeWrite() {
                return SessionConfig.getInstance().isWriteEnabled();
            }
        });
    }
    /**
     * 写入res目录日志
     */
    public static void logRes(String content){
        Logger.getInstance().write("res", Logger.format(content));
    }
}
