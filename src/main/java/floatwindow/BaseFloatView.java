/*
 * Base class for a floating view, joining the FloatLifecycle callbacks, TouchHandler drag
 * callbacks and FloatManager's attach callback in one type. The constructor stores the
 * WindowManager taken from the FloatManager singleton. Being abstract, it leaves onAttach,
 * attachLayout and createView to subclasses; every other method here does nothing or returns a
 * fixed default, so a subclass overrides only the behaviour it needs.
 */
package floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import java.lang.ref.WeakReference;

public abstract class BaseFloatView implements FloatLifecycle, TouchHandler.DragListener,
    FloatManager.FloatAttachListener {
  /**
   * Assigned once in the constructor; public and non-final, so outside code can read or replace
   * it.
   */
  public WindowManager windowManager;
  private FrameLayout mRootLayout;
  /**
   * Held through a WeakReference, so this object alone does not keep the activity reachable.
   */
  private WeakReference<Activity> mActivity;
  private View mContentView;
  private android.widget.FrameLayout.LayoutParams mFrameParams; // 内容布局的 LayoutParams
  private WindowManager.LayoutParams mWindowParams; // WindowManager 的 LayoutParams
  private Bundle mSavedState;
  private Handler mHandler;

  public BaseFloatView(){
    windowManager = FloatManager.getInstance().getWindowManager();
  }



  public String getName() {
    return null;
  }

  /**
   * Defaults: not dismissable, auto-dismissed and always allowed to show.
   */
  @Override
  public boolean isDismissable() {
    return false;
  }

  public boolean isAutoDismiss() {
    return true;
  }

  public boolean canShow() {
    return true;
  }

  public void attachActivity(Activity activity) {
  }

  public void restoreState(Bundle savedState) {
  }

  public void setContentView(View view) {
  }


  public void initView() {
  }

  public void setTitle(String title) {
  }

  public void setTitleWithFlag(String title, boolean enable) {
  }

  @Override
  public void onAttached(BaseFloatView baseFloatView) {
  }

  /**
   * Defaults: touching outside does not close the view, and showing is animated.
   */
  @Override
  public boolean isCancelable() {
    return false;
  }

  @Override
  public void onStart() {
  }

  /**
   * Drag callbacks from TouchHandler ignore their coordinates by default.
   */
  @Override
  public void onPress(int x, int y) {
  }

  @Override
  public boolean isAnimated() {
    return true;
  }

  @Override
  public void onMove(int x, int y) {
  }

  @Override
  public void onDragged(int x, int y, int toX, int toY) {
  }

  @Override
  public void onStop() {
  }

  @Override
  public void setEventListener(FloatEvent event) {
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public void onResume() {
  }

  public void onBackground() {
  }

  public void recycle(){


  }

  public void setRootLayout(FrameLayout rootLayout) {
  }

  @SuppressLint("ClickableViewAccessibility") public void setupView(Context context) {
  }



  /**
   * Reports not showing, and the getters below return null or 0, until a subclass overrides them.
   */
  public boolean isShowing() {
    return false;
  }

  public void onShow() {
  }


  /**
   * Runnables passed to post or postDelayed are not run unless a subclass overrides these methods.
   */
  public void post(Runnable runnable) {
  }

  public void postDelayed(Runnable runnable, long delayMillis) {
  }

  public <T extends View> T findViewById(@IdRes int id) {
    return null;
  }

  public Activity getActivity() {
    return null;
  }

  public Bundle getSavedState() {
    return null;
  }

  public Context getContext() {
    return null;
  }

  public android.widget.FrameLayout.LayoutParams getFrameParams() {
    return null;
  }

  public android.content.res.Resources getResources() {
    return null;
  }

  public View getContentView() {
    return null;
  }

  public int getWidth() {
    return 0;
  }

  public int getHeight() {
    return 0;
  }

  public String getString(@StringRes int resid) {
  return null;
  }

  public WindowManager.LayoutParams getWindowParams() {
    return null;
  }

  private void setFrameParams(android.widget.FrameLayout.LayoutParams frameParams) {
  }

  private void setWindowParams(WindowManager.LayoutParams windowParams) {
  }

  private void updateFrameParams(android.widget.FrameLayout.LayoutParams params) {
  }



}
