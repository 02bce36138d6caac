/*
 * Destination for tagged info, debug and error lines and for untagged UI messages.
 */
package app.log3;

public interface LogSink {
    void info(String tag, String msg);

    void debug(String tag, String msg);

    void error(String tag, String msg);

    void ui(String msg);
}
