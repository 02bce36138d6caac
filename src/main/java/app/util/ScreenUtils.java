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
    public static int navigationBarHeight; // 默认导航栏高度
    
    // 计算出来的宽度
    public static int scaledWidth; 
    
    private static double scaleRatio = 0.85; // 相对于 minScreenSize 的缩放比例

    static {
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
        // With minScreenSize 1080 and ratio 0.85 this gives 918.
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
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 28.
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
        // Despite its name, this multiplies by scaledDensity, treating the input as sp and
        // returning pixels.
        return (int) (px * scaledDensity + 0.5f);
    }

    /**
     * 获取屏幕高
     */
    public static int getScreenHeight() {
        // A zero value means the metrics were never filled in, so they are read on first use.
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
        // A missing system dimension gives 0; a nonzero value says nothing about whether the bar
        // is shown.
        Resources resources = ctx.getResources();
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

        // The result is cached in the static field; after the first nonzero value the lookup is
        // skipped.
        if (statusBarHeight == 0) {
            try {
                // Reads the id from hidden framework resources by reflection; failures are
                // swallowed and fall through to the default.
                c = Class.forName("com.android.internal.R$dimen");
                obj = c.newInstance();
                field = c.getField("status_bar_height");
                fieldValue = (Integer) field.get(obj);
                statusBarHeight = ctx.getResources().getDimensionPixelSize(fieldValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (statusBarHeight == 0) {
            // Falls back to 25 dp, so the value depends on density being set already.
            statusBarHeight = ScreenUtils.dpToPx(25); // 默认状态栏高度
        }

        return statusBarHeight;
    }

    /**
     * 获取屏幕宽: the width of the given context's display, in px.
     */
    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(Context ctx, int dip) {
        return (int) (dip * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
