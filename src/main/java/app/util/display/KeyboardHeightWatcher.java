/*
 * Global layout listener that takes the soft keyboard's height to be the gap between the resource
 * screen height and the bottom of the window's visible frame. It tells the listener when the
 * keyboard appears, changes height or hides.
 */
package app.util.display;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import app.util.keyboard.KeyboardHelper;

public class KeyboardHeightWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private KeyboardHelper.OnKeyboardChangeListener listener;
    private int lastKeyboardHeight = 0;
    private final int threshold;
    private final Rect visibleFrame;
    private View rootView;

    public KeyboardHeightWatcher(View rootView, KeyboardHelper.OnKeyboardChangeListener listener) {
        this.rootView = rootView;
        // Metrics must exist before dpToPx runs, since it converts with the cached resource
        // metrics.
        DisplayUtils.ensureMetrics(rootView.getContext().getApplicationContext());
        this.visibleFrame = new Rect();
        this.threshold = (int) dpToPx(60);
        this.listener = listener;
    }

    private void checkKeyboardHeight() {
        rootView.getRootView().getWindowVisibleDisplayFrame(visibleFrame);
        int screenHeight = DisplayUtils.getCachedMetrics().heightPixels;
        int keyboardHeight = screenHeight - visibleFrame.bottom;

        // Heights above 60dp count as a keyboard. Example: a 2000px screen with the visible bottom
        // at 1200px gives 800; with a 180px threshold (density 3) and a last height of 0, a
        // visible event carrying 800 is sent.
        if (lastKeyboardHeight != keyboardHeight && keyboardHeight > threshold) {
            // Keyboard Visible
            lastKeyboardHeight = keyboardHeight;
            if (listener != null) {
                this.listener.onKeyboardChanged(true, keyboardHeight, visibleFrame.width(), visibleFrame.bottom);
            }
        } else if (lastKeyboardHeight != 0 && keyboardHeight <= threshold) {
            // Keyboard Hidden
            lastKeyboardHeight = 0;
            if (listener != null) {
                this.listener.onKeyboardChanged(false, 0, visibleFrame.width(), visibleFrame.bottom);
            }
        }
    }

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, DisplayUtils.getCachedMetrics());
    }

    @Override
    public void onGlobalLayout() {
        if (rootView == null) {
            return;
        }
        checkKeyboardHeight();
    }
}
