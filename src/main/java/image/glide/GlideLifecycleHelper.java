/*
 * Wraps one Glide request manager per instance and forwards lifecycle, pause and memory calls to
 * it, swallowing any exception and doing nothing when the manager is null. A static memory level,
 * shared by every instance, is set by onLowMemory and by onTrimMemory at three levels. scale reads
 * that level and shrinks sizes to 80 percent only while it equals TRIM_MEMORY_RUNNING_LOW.
 */
package image.glide;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide 生命周期管理工具类。
 */
public class GlideLifecycleHelper {
    private static final int NO_LEVEL = -1;
    /**
     * Starts at NO_LEVEL, and none of these methods sets it back. A recorded level persists until
     * onLowMemory or onTrimMemory stores another.
     */
    private static int memoryLevel = NO_LEVEL;
    private RequestManager requestManager;

    public GlideLifecycleHelper(Object obj) {
        // with returns null for an unsupported object; each instance method then does nothing, and
        // isPaused reports false.
        requestManager = with(obj);
    }

    private static float getScaleFactor(){
        // 如果内存级别不是低内存状态，返回默认比例（不缩放）
        if (memoryLevel != ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            return 1.0f;
        }
        // 低内存状态下，返回 0.8 的比例（缩小20%）
        return 0.8f;
    }

    public static int scale(int size){
        // Truncates toward zero: at RUNNING_LOW, scale(500) gives 400 and scale(101) gives 80. At
        // any other level, including RUNNING_CRITICAL, sizes pass through unchanged.
        return (int) (size * getScaleFactor());
    }

    public static RequestManager with(@NonNull Object obj) {
        // Checked in order: any Activity, including a FragmentActivity, takes the first branch;
        // other Contexts take the second; an androidx Fragment takes the fourth; anything else
        // returns null.
        if (obj instanceof Activity) {
            return Glide.with((Activity) obj);
        } else if (obj instanceof Context) {
            return Glide.with((Context) obj);
        } else if (obj instanceof FragmentActivity) {
            return Glide.with((FragmentActivity) obj);
        } else if (obj instanceof Fragment) {
            return Glide.with((Fragment) obj);
        } else {
            return null;
        }
    }

    public boolean isPaused() {
        try {
            if (requestManager != null) {
                return requestManager.isPaused();
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void onDestroy() {
        try {
            if (requestManager != null) {
                requestManager.onDestroy();
            }
        } catch (Exception e) {
        }
    }

    public void onLowMemory() {
        // The level is recorded before forwarding, so scale shrinks sizes even when the manager is
        // null or its call throws.
        memoryLevel = ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW;
        try {
            if (requestManager != null) {
                requestManager.onLowMemory();
            }
        } catch (Exception e) {
        }
    }

    public void onStart() {
        try {
            if (requestManager != null) {
                requestManager.onStart();
            }
        } catch (Exception e) {
        }
    }

    public void onStop() {
        try {
            if (requestManager != null) {
                requestManager.onStop();
            }
        } catch (Exception e) {
        }
    }


    public void onTrimMemory(int level) {
        // Only these three levels are stored, so TRIM_MEMORY_UI_HIDDEN or TRIM_MEMORY_COMPLETE
        // leaves the recorded level unchanged.
        if( ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL  == level
                || ComponentCallbacks2.TRIM_MEMORY_MODERATE == level
                || ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW == level){
            memoryLevel = level;
        }

        try {
            if (requestManager != null) {
                // Hiding the UI also triggers onLowMemory on the manager, before the regular trim
                // call.
                if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                    requestManager.onLowMemory();
                }

                requestManager.onTrimMemory(level);
            }
        } catch (Exception e) {
        }
    }

    public void pauseRequests() {
        try {
            if (requestManager != null) {
                requestManager.pauseRequests();
            }
        } catch (Exception e) {
        }
    }

    public void pauseRequestsRecursively() {
        try {
            if (requestManager != null) {
                requestManager.pauseRequestsRecursive();
            }
        } catch (Exception e) {
        }
    }

    public void resumeRequests() {
        try {
            if (requestManager != null) {
                requestManager.resumeRequests();
            }
        } catch (Exception e) {
        }
    }

    public void resumeRequestsRecursively() {
        try {
            if (requestManager != null) {
                requestManager.resumeRequestsRecursive();
            }
        } catch (Exception e) {
        }
    }
}
