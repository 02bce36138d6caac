/*
 * Static helpers that read colors, dimensions, drawables, strings and string arrays from a
 * context's resources. ContextCompat is used for colors and drawables so the calls work across API
 * levels. applyAlpha is the one helper that computes instead of looking up: it darkens a color
 * toward black.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ResourceUtils {
    private ResourceUtils() {
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static float getDimension(Context context, int resId) {
        // This returns the raw pixel value as a float, without rounding it to an integer.
        return getResources(context).getDimension(resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    public static String getString(Context context, int resId) {
        return getResources(context).getString(resId);
    }

    public static String[] getStringArray(Context context, int resId) {
        return getResources(context).getStringArray(resId);
    }

    /**
     * @param color 相应的color
     * @param alpha 透明度  取值（0-255）0为完全透明.255为完全不透明
     */
    public static int applyAlpha(int color, int alpha) {
        float rate = 1 - (alpha / 255.0f);
        int red = (int) ((0xff & (color >> 16)) * rate + 0.5);
        int green = (int) ((0xff & (color >> 8)) * rate + 0.5);
        int blue = (int) ((0xff & color) * rate + 0.5);
        color = 0xff000000 | (red << 16) | (green << 8) | blue;
        return color;
    }
}
