/*
 * Describes a float to show: target class, optional activity, extras and flags.
 */
package floatwindow;

import android.app.Activity;
import android.os.Bundle;

/**
 * FloatView 的参数
 */

public class FloatParams {
    public static final int MODE_APP = 0;
    public static final int MODE_SYSTEM = 1;
    private String tag; // Float 的 tag: 用于展示悬浮窗或关闭悬浮窗
    public Activity activity;
    public Class<? extends Object> targetClass;
    public Bundle extras;
    public int flags = 0;

    /**
     * The tag is the simple class name, so same-named classes in different packages share a tag.
     */
    public FloatParams(Class<? extends Object> targetClass) {
        this.tag = targetClass.getSimpleName();
        this.targetClass = targetClass;
    }

    public String getTag() {
        return tag;
    }
}
