/*
 * Wraps Glide for avatar work. loadSelfAvatar looks up the current account's user info on
 * AsyncTaskRunner, then showImageFrom and showImage start a Glide load at AVATAR_PRELOAD_SIZE
 * without any target. fetchBitmap instead blocks briefly for a center-cropped bitmap at
 * AVATAR_BITMAP_SIZE. The stored context is used for every request and for clearing Glide's memory
 * cache.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import app.util.thread.AsyncTaskRunner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.welreno.nimbase.common.ui.imageview.HeadImageView;
import com.welreno.nimbase.support.glide.NIMGlideModule;

import java.util.concurrent.TimeUnit;

import image.glide.GlideLifecycleHelper;
import nim.NimServices;

/**
 * 基于glide的Image加载
 */
public class ImageLoader {

    private static final String TAG = "ImageLoaderKit";
    private Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Glide's request manager for an activity, fragment, view or context, tied to its lifecycle.
     */
    public static RequestManager with(Object obj) {
        // Views go straight to Glide; any other owner type is handed to GlideLifecycleHelper.
        if (obj instanceof View) {
            return Glide.with((View) obj);
        }
        return GlideLifecycleHelper.with(obj);
    }

    public static void showImageFrom(ImageLoader imageLoader, String accountID) {
        imageLoader.showImage(accountID);
    }

    private void loadUserAvatar(final String account) {
        // The user info lookup runs through AsyncTaskRunner rather than on the calling thread. An
        // empty avatar string is then dropped by showImage.
        AsyncTaskRunner.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                UserInfo info = NimServices.getUserInfoProvider().getUserInfo(account);
                if (info != null) {
                    showImageFrom(ImageLoader.this, info.getAvatar());
                }
            }
        });
    }

    private void showImage(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        int size = HeadImageView.AVATAR_PRELOAD_SIZE;
        // submit with a size and no target starts the load, and the returned future is discarded.
        Glide.with(context).load(uri).submit(size, size);
    }

    /**
     * 加载自己的头像
     */
    public void loadSelfAvatar() {
        loadUserAvatar(NimServices.getAccount());
    }

    public void clearMemoryCache() {
        NIMGlideModule.clearMemoryCache(context);
    }

    /**
     * 加载失败或200毫秒内未完成时返回null。
     *
     * @param uri 图片地址
     * @return Bitmap
     */
    public Bitmap fetchBitmap(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        Bitmap bitmap = null;
        int size = HeadImageView.AVATAR_BITMAP_SIZE;
        // get blocks the calling thread for up to 200 ms. A timeout or any load failure is caught
        // and printed, and null is returned.
        try {
            bitmap = Glide.with(context)
                    .asBitmap().load(uri).apply(new RequestOptions().centerCrop().override(size, size))
                    .submit().get(200, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
