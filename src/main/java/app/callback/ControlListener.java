package app.callback;

/**
 * Start, pause and stop controls for whatever the implementer drives.
 */
public interface ControlListener {
    /** 开始 */
    void start();
    /** 暂停 */
    void pause();
    /** 停止 */
    void stop();
}
