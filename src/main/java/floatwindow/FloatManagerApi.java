/*
 * Operations a float manager offers: showing a float from FloatParams, looking floats up by
 * activity and tag, removing by class or tag, pausing, resuming and tracking activities.
 */
package floatwindow;

import android.app.Activity;

import java.util.Map;

public interface FloatManagerApi {
    void show(FloatParams floatParams);
    Object findFloat(Activity activity, String tag);
    Map<String, Object> getFloatViews(Activity activity);
    void dismissFor(Class<? extends Object> clazz);
    void removeByTag(String tag);
    void clearAll();
    void pauseAll();
    void resumeAll();

    void detach(Activity activity);
    void attach(Activity activity);
    void addListener(Object listener);
}
