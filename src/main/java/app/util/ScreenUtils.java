/*
 * Keeps display metrics in shared static fields, which initMetrics fills when the class first
 * loads, using the application from BaseApp. The dp, px and sp conversions read the cached
 * density, so they return 0 until a metrics call has run with a non-null context. updateMetrics
 * refreshes all the fields, including the bar heights. The class can also capture an activity's
 * window as a bitmap and blur a bitmap with a two-pass box blur.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obtenia.ydlcommon.base.BaseApp;

import java.lang.reflect.Field;

/**
 * 计算屏幕高宽及导航栏高度代码
 *
 */
public class ScreenUtils {
    private static final String TAG = "Demo.ScreenUtil";
    /**
     * These fields are public, static and writable. Every caller shares one copy, and it changes
     * only when initMetrics or updateMetrics runs.
     */
    public static int screenWidth; // 屏幕宽
    public static int screenHeight; // 屏幕高
    public static int minScreenSize; // 屏幕宽高的最小值，宽高较小的那个
    public static int maxScreenSize; // 屏幕宽高的最大值，宽高较大的那个
    public static float density; // 屏幕密度
    public static float scaledDensity;
    public static float xdpi; // 水平DPI
    public static float ydpi; // 垂直DPI
    public static int densityDpi; // 密度DPI
    public static int statusBarHeight; // 状态栏高度
    /**
     * This field is set only by updateMetrics; initMetrics leaves it at 0.
     */
    public static int navigationBarHeight; // 默认导航栏高度
    
    // 计算出来的宽度
    public static int scaledWidth; 
    
    private static double scaleRatio = 0.85; // 相对于 minScreenSize 的缩放比例

    static {
        // If the application is still null here, initMetrics returns at once and every metric
        // stays 0 until updateMetrics or a getter refreshes it.
        initMetrics(BaseApp.Companion.getApplication());
    }
    
    /**
     * 更新屏幕宽高
     */
    public static void updateMetrics(Context ctx) {
        if (ctx == null)
            return;

        DisplayMetrics metrics = ctx.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels; // 宽
        screenHeight = metrics.heightPixels; // 高
        minScreenSize = screenWidth > screenHeight ? screenHeight : screenWidth; // 宽高较小的那个
        maxScreenSize = screenWidth < screenHeight ? screenHeight : screenWidth; // 宽高较大的那个
        density = metrics.density; // 屏幕密度
        scaledDensity = metrics.scaledDensity;
        xdpi = metrics.xdpi;
        ydpi = metrics.ydpi;
        densityDpi = metrics.densityDpi;

        // getStatusBarHeight returns the cached value once it is nonzero, so this call does not
        // read the height again.
        statusBarHeight = getStatusBarHeight(ctx); // 状态栏高度
        navigationBarHeight = getNavigationBarHeight(ctx); // 默认导航栏高度

        Log.d(TAG, "screenWidth=" + screenWidth + " screenHeight=" + screenHeight + " density=" + density);
    }

    /**
     * 获取屏幕宽高
     */
    public static void initMetrics(Context ctx) {
        if (ctx == null)
            return;

        DisplayMetrics metrics = ctx.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels; // 宽
        screenHeight = metrics.heightPixels; // 高
        minScreenSize = screenWidth > screenHeight ? screenHeight : screenWidth; // 宽高较小的那个
        density = metrics.density; // 屏幕密度
        scaledDensity = metrics.scaledDensity;
        xdpi = metrics.xdpi;
        ydpi = metrics.ydpi;
        densityDpi = metrics.densityDpi;
        
        Log.d(TAG, "screenWidth=" + screenWidth + " screenHeight=" + screenHeight + " density=" + density);
    }

    /**
     * 计算宽度 minScreenSize * scaleRatio
     */
    public static int computeScaledWidth() {
        // For a 1080×1920 screen, minScreenSize is 1080 and 1080 × 0.85 gives 918.
        scaledWidth = (int) (minScreenSize * scaleRatio);
        return scaledWidth;
    }

    /**
     * dp转像素
     * 
     * @param dp
     * @return
     */
    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which is 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 像素转 dp
     * 
     * @param px
     * @return
     */
    public static int pxToDp(float px) {
        return (int) (px / density + 0.5f);
    }

    /**
     * 按 scaledDensity 换算（sp 转像素）
     */
    public static int pxToSp(float px) {
        // This multiplies, so the input is treated as sp and the result is in pixels: 14 at
        // scaledDensity 3.0 gives 42.
        return (int) (px * scaledDensity + 0.5f);
    }

    /**
     * 获取屏幕高
     */
    public static int getScreenHeight() {
        // A zero height means no metrics have been read yet, so a full refresh runs first.
        if (screenHeight == 0)
            updateMetrics(BaseApp.Companion.getApplication());
        return screenHeight;
    }

    /**
     * 获取屏幕宽
     */
    public static int getScreenWidth() {
        if (screenWidth == 0)
            updateMetrics(BaseApp.Companion.getApplication());
        return screenWidth;
    }

    /**
     * 获取默认导航栏高度（虚拟按键高）
     */
    public static int getNavigationBarHeight(Context ctx) {
        Resources resources = ctx.getResources();
        // The system dimension is looked up by name and returns the configured size even when no
        // navigation bar is shown. A missing resource gives 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context ctx) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int fieldValue = 0;

        // Only the first nonzero result is kept; once set, the height is not read again.
        if (statusBarHeight == 0) {
            try {
                c = Class.forName("com.android.internal.R$dimen");
                // The height is read from an internal resource class by reflection. Any failure is
                // printed, and the 25 dp fallback below is used.
                obj = c.newInstance();
                field = c.getField("status_bar_height");
                fieldValue = (Integer) field.get(obj);
                statusBarHeight = ctx.getResources().getDimensionPixelSize(fieldValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (statusBarHeight == 0) {
            // The fallback uses the cached density, so it gives 0 while density is still unset.
            statusBarHeight = ScreenUtils.dpToPx(25); // 默认状态栏高度
        }

        return statusBarHeight;
    }

    /**
     * 获取屏幕宽: the width of the given context's display, in px.
     */
    public static int getScreenWidth(Context ctx) {
        // This reads the given context's metrics at call time and does not use or change the
        // cache.
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高: the height of the given context's display, in px.
     */
    public static int getScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(Context ctx, int dip) {
        // This uses the context's own density instead of the cached one, rounding to the nearest
        // pixel.
        return (int) (dip * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A picture of the activity's window as it is drawn now.
     */
    public static android.graphics.Bitmap captureScreen(android.app.Activity activity) {
        android.view.View view = activity.getWindow().getDecorView();
        // A view that is not laid out yet reports a size of 0, and createBitmap rejects zero
        // sizes, so the capture is at least 1×1.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /**
     * A blurred copy of the bitmap: scaled by scale (0.5 halves each side), then box-blurred with the
     * given radius in pixels of the scaled picture. recycle frees the source bitmap.
     */
    public static android.graphics.Bitmap blur(android.graphics.Bitmap source, float scale, float radius, boolean recycle) {
        // The sizes are rounded and kept at least 1: 1080×1920 at scale 0.25 gives 270×480.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        android.graphics.Bitmap scaled = android.graphics.Bitmap.createScaledBitmap(source, width, height, true);
        // createScaledBitmap may return the source itself when the size is unchanged, so the
        // source is recycled only when it is a different object from scaled.
        if (recycle && scaled != source) source.recycle();
        int r = Math.max(1, Math.round(radius));
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[pixels.length];
        // The horizontal pass writes into out, and the vertical pass writes back into pixels, so
        // pixels holds the fully blurred result.
        boxBlur(pixels, out, width, height, r, true);
        boxBlur(out, pixels, width, height, r, false);
        // setPixels needs a mutable bitmap, so an immutable scaled bitmap is first copied.
        android.graphics.Bitmap result = scaled.isMutable() ? scaled : scaled.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** One pass of a box blur along rows (horizontal) or columns. */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, n = 0;
                // Near an edge, only in-bounds neighbours are averaged: with r = 2 at i = 0, k
                // runs from 0 to 2 and n is 3. Each output pixel costs up to 2r + 1 reads.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = horizontal ? in[line * width + k] : in[k * width + line];
                    // Alpha is taken with >>> because the top byte holds the sign bit, and >>
                    // would make it negative.
                    a += p >>> 24; red += (p >> 16) & 0xff; green += (p >> 8) & 0xff; blue += p & 0xff; n++;
                }
                int color = ((a / n) << 24) | ((red / n) << 16) | ((green / n) << 8) | (blue / n);
                if (horizontal) out[line * width + i] = color; else out[i * width + line] = color;
            }
        }
    }
}
