/*
 * Process-wide single manager for adding, finding, showing and removing floating views per
 * activity. The instance comes from a nested holder class, so it is created on the first
 * getInstance call. Each operation as written does nothing or returns null, so BaseFloatView's
 * constructor receives a null WindowManager.
 */
package floatwindow;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import java.util.Map;

public class FloatManager implements FloatManagerApi {

  /**
   * Holder-class idiom: the JVM initializes instance only when this nested class is first used,
   * giving lazy, thread-safe creation without locking.
   */
  private static class FloatManagerHolder {
    private static FloatManager instance = new FloatManager();

    public static FloatManager getInstance() {
      return instance;
    }

    private FloatManagerHolder() {
    }
  }

  public static FloatManager getInstance() {
    return FloatManagerHolder.getInstance();
  }


  /**
   * 移除一个Float
   */
  public void removeFloat(FloatAttachListener floatView) {

  }

  @Override public void addListener(Object listener) {

  }

  @Override public void attach(Activity activity) {

  }

  @Override public void detach(Activity activity) {

  }

  @Override public Object findFloat(Activity activity, String tag) {
    return null;
  }

  @Override public void show(FloatParams params) {

  }

  /**
   * Returns null rather than an empty map, so callers must null-check.
   */
  @Override public Map<String, Object> getFloatViews(Activity activity) {
    return null;
  }

  @Override public void dismissFor(Class<? extends Object> clazz) {

  }

  @Override public void removeByTag(String tag) {

  }

  @Override public void clearAll() {

  }

  @Override public void pauseAll() {

  }

  @Override public void resumeAll() {

  }

  /**
   * floatView 添加成功之后的回调接口。
   */
  public interface FloatAttachListener {
    void onAttached(BaseFloatView baseFloatView);
  }

  public void init() {

  }

  public void initContext(Context context) {

  }

  public WindowManager getWindowManager() {
    return null;
  }

  /**
   * 添加一个 float 窗口
   */
  public void addFloat(FloatAttachListener attachListener) {

  }

  /**
   * 更新 float 的位置
   */
  public void updatePosition(String tag, int x, int y) {
  }
}
