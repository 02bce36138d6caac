/*
 * Static entry points for loading images through Glide and through a wrapper loader. Most view and
 * callback methods get options from buildOptions or take ImageOptions directly. They may rewrite
 * the address with ImageUrlUtils and WebpUrlHelper, then hand off to ImageLoader. Callback
 * variants route the returned request into a CallbackTarget or ViewCallbackTarget built with the
 * address actually requested. In the auto and thumbnail paths, addresses ending in .gif skip the
 * WebP rewrite. The download methods block on Glide futures and return null on failure, and the
 * rest forward cache and request lifecycle calls to Glide.
 */
package image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.ExecutionException;

import app.image3.ImageLoadListener;
import app.image3.ImageLoadCallback;
import app.image2.ImageConstants;
import app.image2.ImageLoader;
import app.image2.ImageOptions;
import app.image2.WebpUrlHelper;
import app.imageutil.ImageUrlUtils;
import options.ImageOptionsFactory;
import target.CallbackTarget;
import target.ViewCallbackTarget;

/**
 * Glide 图片加载工具类。
 */
public class GlideImageLoader implements ImageConstants {
    /**
     * Tag for each error logged below; exception messages pass through String.valueOf, so a null
     * message logs as the text null instead of failing.
     */
    private static String TAG = "a4.a";

    /**
     * 回收内存
     *
     * @param context
     * @param level   内存的级别
     */
    @NonNull
    public static void trimMemory(Context context, int level) {
        // A null context is ignored rather than passed to Glide, and any Exception from Glide is
        // caught and only logged, so the caller sees no failure.
        if (context == null) {
            return;
        }
        try {
            // Forwards the system trim level to the Glide singleton, which decides how much of its
            // memory cache and bitmap pool to release.
            Glide.get(context).onTrimMemory(level);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * 暂停网络请求
     *
     * @param context
     */
    @NonNull
    public static void pauseRequests2(Context context) {
        if (context == null) {
            return;
        }
        try {
            // Pauses only the requests owned by the request manager Glide binds to this context;
            // resumeRequests2 is the matching call that restarts them.
            Glide.with(context).pauseRequests();
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * 恢复网络请求
     *
     * @param context
     */
    @NonNull
    public static void resumeRequests2(Context context) {
        if (context == null) {
            return;
        }
        try {
            Glide.with(context).resumeRequests();
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }


    /**
     * 指定大小加载图片,使用自定义选项加载
     *
     * @param context
     * @param url
     * @param width
     * @param height
     * @param imageView
     * @param imageOptions
     */
    public static void loadSizedWithOptions(Object context, String url, int width, int height, ImageView imageView, ImageOptions imageOptions) {
        // Width and height go to ImageLoader as the target size; the address itself is not resized
        // or rewritten here, unlike in the thumbnail methods.
        ImageLoader.loadWithOptions(context, url, imageView, imageOptions, width, height, true);
    }

    /**
     * 使用指定的属性设置加载图片,指定大小
     */
    public static void loadSizedWithTransforms(Object context, String url, int width, int height,
                                               ImageView imageView, int... properties) {
        // Integer properties become ImageOptions through buildOptions, so zero or more than two
        // values fall back to property 6.
        ImageOptions options = buildOptions(properties);
        ImageLoader.loadWithOptions(context, url, imageView, options, width, height, true);
    }


    /**
     * 使用自定义选项加载图片
     */
    public static void loadWithOptions(Object context, String url, ImageView imageView, ImageOptions imageOptions) {
        // Uses ImageLoader.loadWithGif, the same entry that the GIF branches of the auto and
        // simple methods reach; the address is used as given.
        ImageLoader.loadWithGif(context, url, imageView, imageOptions, true);
    }


    /**
     * 使用指定属性加载图片
     */
    public static void loadWithTransforms(Object context, String url, ImageView imageView, int... properties) {
        ImageOptions options = buildOptions(properties);
        ImageLoader.loadWithGif(context, url, imageView, options, true);
    }


    /**
     * 加载缩略图
     */
    public static void loadThumbnailSized(Object context, String url, int width, int height, ImageView imageView, int... properties) {
        // The resized address is built at quality 70, but the GIF test checks the original url. A
        // url ending in .gif sends the resized address to loadSizedWithTransforms without a WebP
        // rewrite; any other url sends the rewritten address to loadWithSize.
        String thumbnailUrl = ImageUrlUtils.buildResizeUrlWithQuality(url, width, height, 70);
        if (GlideImageLoader.isGif(url)) {
            GlideImageLoader.loadSizedWithTransforms(context, thumbnailUrl, width, height, imageView, properties);
        } else {
            ImageLoader.loadWithSize(context, WebpUrlHelper.toWebpUrl(thumbnailUrl), imageView, buildOptions(properties), width, height);
        }
    }


    public static void loadThumbnailWithOptions(final Object context, String url, final ImageView imageView, int width, int height, ImageOptions imageOptions) {
        // Same branching as loadThumbnailSized, but with caller-supplied ImageOptions; in this
        // signature width and height come after the view.
        String thumbnailUrl = ImageUrlUtils.buildResizeUrlWithQuality(url, width, height, 70);
        if (GlideImageLoader.isGif(url)) {
            GlideImageLoader.loadSizedWithOptions(context, thumbnailUrl, width, height, imageView, imageOptions);
        } else {
            ImageLoader.loadWithSize(context, WebpUrlHelper.toWebpUrl(thumbnailUrl), imageView, imageOptions, width, height);
        }
    }


    /**
     * 根据类型自动选择方法
     */
    public static void loadAutoWithOptions(Object context, String url, ImageView imageView, ImageOptions options) {
        // Non-GIF addresses are rewritten by WebpUrlHelper before loading, whereas
        // loadSimpleWithOptions loads every address unchanged.
        if (isGif(url)) {
            loadWithOptions(context, url, imageView, options);
        } else {
            ImageLoader.load(context, WebpUrlHelper.toWebpUrl(url), imageView, options);
        }
    }

    /**
     * 根据类型自动选择方法
     */
    public static void loadAutoWithTransforms(Object context, String url, ImageView imageView, int... properties) {
        // In the non-GIF branch the properties become options here; the GIF branch leaves the same
        // conversion to loadWithTransforms.
        if (isGif(url)) {
            loadWithTransforms(context, url, imageView, properties);
        } else {
            ImageOptions options = buildOptions(properties);
            ImageLoader.load(context, WebpUrlHelper.toWebpUrl(url), imageView, options);
        }
    }

    /**
     * 使用默认选项加载图片，动态图按动态图加载
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadSimple(Object context, String url, ImageView imageView) {
        // Both branches end up with property 6: the GIF branch passes no properties, and
        // buildOptions maps an empty array to fromProperty(6).
        if (isGif(url)) {
            loadWithTransforms(context, url, imageView);
        } else {
            ImageLoader.load(context, url, imageView, ImageOptionsFactory.getInstance().fromProperty(6));
        }
    }


    /**
     * 提供简单方式使用自定义选项加载图片
     */
    public static void loadSimpleWithOptions(Object context, String url, ImageView imageView, ImageOptions options) {
        if (isGif(url)) {
            loadWithOptions(context, url, imageView, options);
        } else {
            ImageLoader.load(context, url, imageView, options);
        }
    }

    /**
     * 提供简单方式使用指定选项加载图片
     */
    public static void loadSimpleWithTransforms(Object context, String url, ImageView imageView, int... properties) {
        if (isGif(url)) {
            loadWithTransforms(context, url, imageView, properties);
        } else {
            ImageOptions options = buildOptions(properties);
            ImageLoader.load(context, url, imageView, options);
        }
    }

    /**
     * 清除本地缓存,需要在子线程中执行
     *
     * @param context 上下文
     */
    @NonNull
    public static void clearDiskCache2(Context context) {
        // There is no try/catch here, unlike in the trim and pause helpers, so any exception from
        // Glide reaches the caller, including the one Glide raises when this runs on the main
        // thread.
        if (context != null) {
            Glide.get(context).clearDiskCache();
        }
    }

    /**
     * 清除内存缓存
     *
     * @param context 上下文
     */
    @NonNull
    public static void clearMemory2(Context context) {
        // Glide requires this call on the main thread, and without a try/catch a call from another
        // thread fails in the caller.
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }

    // ==================== 辅助方法 ====================

    public static ImageOptions createOptions(int cornerRadius) {
        // Only cornerRadius is set; other fields stay as the ImageOptions constructor leaves them.
        ImageOptions options = new ImageOptions();
        options.cornerRadius = cornerRadius;
        return options;
    }

    /**
     * One value goes to fromProperty and two go to fromProperties. Any other count, including none
     * or three, falls back to fromProperty(6), so extra values are dropped rather than combined. A
     * varargs call with no arguments arrives as an empty array, while an explicit null array fails
     * on length. Example: new int[]{2, 5} calls fromProperties(2, 5).
     */
    private static ImageOptions buildOptions(int[] properties) {
        if (properties.length == 1) {
            return ImageOptionsFactory.getInstance().fromProperty(properties[0]);
        } else if (properties.length == 2) {
            return ImageOptionsFactory.getInstance().fromProperties(properties[0], properties[1]);
        } else {
            return ImageOptionsFactory.getInstance().fromProperty(6);
        }
    }

    /**
     * Case-sensitive suffix test: null and empty return false, and so do a.GIF and a.gif?x=1,
     * since neither ends in .gif exactly.
     */
    public static boolean isGif(String url) {
        return !TextUtils.isEmpty(url) && url.endsWith(".gif");
    }

    // ==================== 回调 API ====================

    /**
     * 加载图片并通过回调返回结果，支持 GIF。
     */
    public static void fetchWithCallback(Object context, String url, ImageLoadListener callback) {
        // Unlike the other callback methods, this uses loadWithGif with the original address and
        // no WebP rewrite. The null view leaves the CallbackTarget as the only receiver of the
        // result.
        ImageLoader.loadWithGif(context, url, null, ImageOptionsFactory.getInstance().fromProperty(6), true)
                .into(new CallbackTarget(url, callback));
    }

    /**
     * 转换地址后加载图片并通过回调返回结果。
     */
    public static void preloadWithCallback(Object context, String url, ImageLoadListener callback) {
        // The target is built with the rewritten address, so the callback sees the address
        // actually requested rather than the caller's input.
        String convertedUrl = WebpUrlHelper.toWebpUrl(url);
        ImageLoader.load(context, convertedUrl, null, ImageOptionsFactory.getInstance().fromProperty(6))
                .into(new CallbackTarget(convertedUrl, callback));
    }

    /**
     * 转换地址后加载图片并通过回调返回结果。
     * 支持自定义 properties。
     */
    public static void preloadWithTransforms(Object context, String url, ImageLoadListener callback, int... properties) {
        // With no properties, buildOptions yields fromProperty(6), so this then behaves exactly
        // like preloadWithCallback.
        ImageOptions options = buildOptions(properties);
        String convertedUrl = WebpUrlHelper.toWebpUrl(url);
        ImageLoader.load(context, convertedUrl, null, options)
                .into(new CallbackTarget(convertedUrl, callback));
    }

    /**
     * 预加载图片（不绑定 ImageView），使用自定义选项。
     */
    public static void preloadWithOptions(Object context, String url, ImageOptions options, ImageLoadListener callback) {
        String convertedUrl = WebpUrlHelper.toWebpUrl(url);
        ImageLoader.load(context, convertedUrl, null, options)
                .into(new CallbackTarget(convertedUrl, callback));
    }

    /**
     * 加载图片（不绑定 ImageView），使用自定义选项，不转换地址。
     */
    public static void loadWithOptionsCallback(Object context, String url, ImageOptions options, ImageLoadListener callback) {
        // Same as preloadWithOptions except the address is not rewritten, so the target receives
        // the caller's url unchanged.
        ImageLoader.load(context, url, null, options)
                .into(new CallbackTarget(url, callback));
    }

    /**
     * 使用默认选项加载图片并通过回调返回结果，不转换地址。
     */
    public static void loadWithDefaultCallback(Object context, String url, ImageLoadListener callback) {
        ImageLoader.load(context, url, null, ImageOptionsFactory.getInstance().fromProperty(6))
                .into(new CallbackTarget(url, callback));
    }

    /**
     * 加载图片并交给指定 View 的回调处理。
     */
    public static void loadWithViewCallback(Object context, String url, ImageView view, ImageLoadCallback callback) {
        String convertedUrl = WebpUrlHelper.toWebpUrl(url);
        // ImageLoader receives null instead of the view, so the loader binds nothing to it; only
        // ViewCallbackTarget gets the view.
        ImageLoader.load(context, convertedUrl, null, ImageOptionsFactory.getInstance().fromProperty(6))
                .into(new ViewCallbackTarget(view, convertedUrl, callback));
    }

    /**
     * 加载图片到指定 ImageView 并通过回调返回结果。
     * 支持自定义 properties。
     */
    public static void loadIntoWithTransforms(Object context, String url, ImageView imageView,
                                               ImageLoadListener callback, int... properties) {
        ImageOptions options = buildOptions(properties);
        // The view goes to ImageLoader and the result is also routed into a CallbackTarget; unlike
        // loadIntoWithCallback, the address is not rewritten.
        ImageLoader.load(context, url, imageView, options)
                .into(new CallbackTarget(url, callback));
    }

    /**
     * 转换地址后加载图片到指定 ImageView 并通过回调返回结果，支持自定义 properties。
     */
    public static void loadIntoWithCallback(Object context, String url, ImageView imageView,
                                             ImageLoadListener callback, int... properties) {
        String convertedUrl = WebpUrlHelper.toWebpUrl(url);
        ImageOptions options = buildOptions(properties);
        ImageLoader.load(context, convertedUrl, imageView, options)
                .into(new CallbackTarget(convertedUrl, callback));
    }

    /**
     * 按单一尺寸生成图片地址后加载，并通过回调返回结果。支持自定义 properties。
     */
    public static void loadSingleSizeWithCallback(Object context, String url, int minSize,
                                                   ImageLoadListener callback, int... properties) {
        ImageOptions options = buildOptions(properties);
        // The single size is applied by buildQualityUrl first, then the WebP rewrite works on that
        // sized address, and the same rewritten string is given to the target.
        String convertedUrl = WebpUrlHelper.toWebpUrl(ImageUrlUtils.buildQualityUrl(url, minSize));
        ImageLoader.load(context, convertedUrl, null, options).into(new CallbackTarget(convertedUrl, callback));
    }

    /**
     * 按指定宽高生成缩略图地址后加载，并通过回调返回结果。支持自定义 properties。
     */
    public static void loadThumbnailWithCallback(Object context, String url, int minSize, int maxSize,
                                                   ImageLoadListener callback, int... properties) {
        ImageOptions options = buildOptions(properties);
        // minSize and maxSize fill the width and height arguments of buildResizeUrlWithQuality at
        // quality 70, before the WebP rewrite. No target size is passed to ImageLoader.
        String convertedUrl = WebpUrlHelper.toWebpUrl(ImageUrlUtils.buildResizeUrlWithQuality(url, minSize, maxSize, 70));
        ImageLoader.load(context, convertedUrl, null, options).into(new CallbackTarget(convertedUrl, callback));
    }

    /**
     * 加载指定尺寸的图片（通过回调）。
     */
    public static void loadSizedWithCallback(Object context, String url, int width, int height,
                                              ImageOptions options, ImageLoadListener callback) {
        // Width and height are used twice: to build the resized address at quality 70, and as the
        // target size for loadWithSize.
        String resizedUrl = ImageUrlUtils.buildResizeUrlWithQuality(url, width, height, 70);
        String convertedUrl = WebpUrlHelper.toWebpUrl(resizedUrl);
        ImageLoader.loadWithSize(context, convertedUrl, null, options, width, height)
                .into(new CallbackTarget(convertedUrl, callback));
    }

    // ==================== 同步下载 API（在子线程调用） ====================

    /**
     * 同步加载指定尺寸的 GIF。
     * 必须在非主线程调用。
     */
    public static GifDrawable downloadGifSized(Context ctx, String url, int width, int height) {
        // Blocks the calling thread until Glide finishes. On interruption or a failed load, the
        // error is logged and null returned, so callers must check for null. Other exceptions,
        // such as the one Glide throws when get runs on the main thread, are not caught.
        try {
            String convertedUrl = WebpUrlHelper.toWebpUrl(url);
            // DiskCacheStrategy.ALL keeps both the downloaded source and the decoded result on
            // disk, and skipMemoryCache(false) lets a copy already in memory answer the request.
            return Glide.with(ctx).asGif().load(convertedUrl)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false))
                    .submit(width, height).get();
        } catch (InterruptedException e) {
            Log.e(TAG, "downloadGifSized interrupted", e);
        } catch (ExecutionException e) {
            Log.e(TAG, "downloadGifSized failed", e);
        }
        return null;
    }

    /**
     * 同步加载 GIF。必须在非主线程调用。
     */
    public static GifDrawable downloadGifSync(Context ctx, String url) {
        try {
            String convertedUrl = WebpUrlHelper.toWebpUrl(url);
            // submit() without a size asks Glide for the image at its original dimensions.
            return Glide.with(ctx).asGif().load(convertedUrl)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false))
                    .submit().get();
        } catch (InterruptedException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        } catch (ExecutionException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return null;
    }

    /**
     * 同步加载缩略图。必须在非主线程调用。
     *
     * @param url_template 图片地址
     * @param maxWidth     最大宽度
     * @param maxHeight    最大高度
     * @return 缩略图
     */
    public static Bitmap downloadBitmapResized(Context ctx, String url_template, int maxWidth, int maxHeight) {
        try {
            // The address is sized to maxWidth by maxHeight at quality 70 and then rewritten to
            // WebP; Glide also center-crops the bitmap to that same size.
            String resizedUrl = ImageUrlUtils.buildResizeUrlWithQuality(url_template, maxWidth, maxHeight, 70);
            String convertedUrl = WebpUrlHelper.toWebpUrl(resizedUrl);
            return Glide.with(ctx).asBitmap().load(convertedUrl)
                    .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false))
                    .submit(maxWidth, maxHeight).get();
        } catch (InterruptedException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        } catch (ExecutionException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return null;
    }

    /**
     * 同步加载指定尺寸居中裁剪的 Bitmap。必须在非主线程调用。
     */
    public static Bitmap downloadBitmapCroppedSized(Context ctx, String url, int width, int height) {
        try {
            // Loads the address unchanged with Glide's default cache settings, unlike the Centered
            // variants, which rewrite to WebP and set both caches explicitly.
            return Glide.with(ctx).asBitmap().load(url)
                    .apply(new RequestOptions().centerCrop())
                    .submit(width, height).get();
        } catch (InterruptedException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        } catch (ExecutionException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return null;
    }

    /**
     * 同步加载居中裁剪的 Bitmap。必须在非主线程调用。
     */
    public static Bitmap downloadBitmapCropped(Context ctx, String url) {
        try {
            return Glide.with(ctx).asBitmap().load(url)
                    .apply(new RequestOptions().centerCrop())
                    .submit().get();
        } catch (InterruptedException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        } catch (ExecutionException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return null;
    }

    /**
     * 同步加载指定尺寸居中裁剪的 Bitmap。必须在非主线程调用。
     */
    public static Bitmap downloadBitmapCenteredSized(Context ctx, String url, int width, int height) {
        try {
            // Same as downloadBitmapCroppedSized, except the address is rewritten to WebP and the
            // disk and memory cache settings are given explicitly.
            String convertedUrl = WebpUrlHelper.toWebpUrl(url);
            return Glide.with(ctx).asBitmap().load(convertedUrl)
                    .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false))
                    .submit(width, height).get();
        } catch (InterruptedException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        } catch (ExecutionException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return null;
    }

    /**
     * 同步加载居中裁剪的 Bitmap。必须在非主线程调用。
     */
    public static Bitmap downloadBitmapCentered(Context ctx, String url) {
        try {
            String convertedUrl = WebpUrlHelper.toWebpUrl(url);
            return Glide.with(ctx).asBitmap().load(convertedUrl)
                    .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false))
                    .submit().get();
        } catch (InterruptedException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        } catch (ExecutionException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return null;
    }

    /**
     * 取消请求和清理资源
     *
     * @param context
     */
    @NonNull
    public static void destroyRequests(Context context) {
        if (context == null) {
            return;
        }
        try {
            // Calls onDestroy on the request manager Glide binds to this context, which clears the
            // requests and targets that manager tracks.
            Glide.with(context).onDestroy();
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * 低内存警告，清理不必要的资源
     *
     * @param context
     */
    @NonNull
    public static void handleLowMemory(Context context) {
        if (context == null) {
            return;
        }
        try {
            // Asks the Glide singleton to clear its memory caches; the disk cache is left as it
            // is.
            Glide.get(context).onLowMemory();
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }
}
