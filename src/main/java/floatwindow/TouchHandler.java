/*
 * Holds drag state for a view and the DragListener to notify, starting in STATE_STOP. onTouch as
 * written consumes every event, returning true whether or not a listener is set, and does not
 * update the stored coordinates or state.
 */
package floatwindow;

import android.view.MotionEvent;
import android.view.View;

public class TouchHandler {

  private final static int LONG_PRESS_MS = 1000;
  private final static int TOUCH_SLOP = 4;

  public interface DragListener {
    void onPress(int x, int y);
    void onMove(int x, int y);
    void onDragged(int x, int y, int distX, int distY);
  }

  public enum TouchState {
    STATE_MOVE, STATE_STOP
  }

  private DragListener listener;
  private TouchState state;

  private int downX;
  private int downY;
  private int lastX;
  private int lastY;

  public TouchHandler(DragListener listener) {
    state = TouchState.STATE_STOP;
    this.listener = listener;
  }

  public void setListener(DragListener listener) {
    this.listener = listener;
  }

  public boolean onTouch(View view, MotionEvent e) {

    if (listener == null) {
      return true;
    }
    return true;
  }
}
