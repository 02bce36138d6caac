/*
 * Callbacks a floating view implements across its life: attaching to a context and parent layout,
 * creating its view, starting after the show animation, stopping before close and being destroyed,
 * plus flags for dismissal, outside-tap cancel and animation.
 */
package floatwindow;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public interface FloatLifecycle {
  boolean isDismissable();

  void onAttach(Context context);

  /**
   * 父容器布局，可以在这add view。
   */
  void attachLayout(FrameLayout parent);

  /**
   * 创建布局
   */
  View createView(Context context, FrameLayout parent);

  /**
   * 点击空白处是否可以关闭
   */
  boolean isCancelable();

  /**
   * 显示动画结束后，再做初始化
   */
  void onStart();

  /**
   * 是否有动画
   */
  boolean isAnimated();

  /**
   * 关闭前
   */
  void onStop();

  /**
   * 来自子view接口回调
   */
  void setEventListener(FloatEvent event);


  void onDestroy();


  void onResume();




}
