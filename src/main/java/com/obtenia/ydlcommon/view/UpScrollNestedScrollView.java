/*
 * A NestedScrollView that can decline to take over a vertical drag, so a child keeps receiving it,
 * based on two flags set from outside. On each move it compares the pointer's y with the y
 * recorded at touch-down. A downward drag is left to children while isWebViewOnTop is false, and
 * an upward drag while isOthersLayoutShow is false. In every other case the normal
 * NestedScrollView interception decides.
 */
package com.obtenia.ydlcommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class UpScrollNestedScrollView extends NestedScrollView {
    /**
     * Both flags start true, so nothing is declined until a setter clears one.
     */
    private boolean isWebViewOnTop = true;
    private float lastY;
    private boolean isOthersLayoutShow = true;

    public UpScrollNestedScrollView(Context context) {
        super(context);
    }

    public UpScrollNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpScrollNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float currentY = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // lastY is set only on touch-down, so direction is measured from the start of the
                // gesture. With a down at 200, a move at 190 counts as up, and a later move at 250
                // counts as down.
                lastY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentY - lastY > 0) {//向下滑动
                    if (!isWebViewOnTop) {
                        // Returning false leaves this move with the children. The check runs again
                        // on each later move, so the scroll view can still take over once the flag
                        // changes.
                        return false;
                    }
                } else {//向上滑动
                    if (!isOthersLayoutShow) {
                        return false;
                    }
                }

                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setIsOthersLayoutShow(boolean isOthersLayoutShow) {
        this.isOthersLayoutShow = isOthersLayoutShow;
    }

    public void setIsWebViewOnTop(boolean isWebViewOnTop) {
        this.isWebViewOnTop = isWebViewOnTop;
    }
}
