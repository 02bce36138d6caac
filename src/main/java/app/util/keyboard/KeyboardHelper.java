/*
 * Only a holder for OnKeyboardChangeListener: the outer class has no fields or methods, so
 * implementers refer to the nested interface.
 */
package app.util.keyboard;

/**
 * Soft keyboard callbacks.
 */
public class KeyboardHelper {

    /**
     * Told when the soft keyboard shows, changes height or hides (height 0), with the visible window
     * frame's width and bottom edge in px.
     */
    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(boolean isVisible, int keyboardHeight, int screenWidth, int screenHeight);
    }
}
