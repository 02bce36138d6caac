/*
 * Wraps a label string; instances are made only through of().
 */
package app.openinstall;

public class LogTag {

    private String label;

    private LogTag(String label) {
        this.label = label;
    }

    public static LogTag of(String label) {
        return new LogTag(label);
    }
}
