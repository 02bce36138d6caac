/*
 * A Glide target with no view: Glide calls onResourceReady or onLoadFailed, and the result goes to
 * the ImageLoadListener with the url given at construction. A Glide GifDrawable is rebuilt from
 * its raw bytes as a pl.droidsonroids GifDrawable. Every other drawable passes through toBitmap,
 * which ViewCallbackTarget also uses. With a null listener every callback does nothing.
 */
package target;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;
import java.nio.ByteBuffer;

import app.image3.ImageLoadListener;

/**
 * Hands a loaded image to a listener with the address it was asked for: a GIF as a GifDrawable,
 * anything else as a Bitmap.
 */
public class CallbackTarget extends CustomTarget<Drawable> {

    private final String url;
    private final ImageLoadListener callback;

    public CallbackTarget(String url, ImageLoadListener callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        if (callback == null) {
            return;
        }
        if (resource instanceof GifDrawable) {
            // A read-only view is rewound to the start, so all of the GIF's bytes are copied and
            // the drawable's own buffer position is not moved.
            ByteBuffer buffer = ((GifDrawable) resource).getBuffer().asReadOnlyBuffer();
            buffer.rewind();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            try {
                callback.onGifLoaded(url, new pl.droidsonroids.gif.GifDrawable(bytes));
            } catch (IOException e) {
                callback.onLoadFailed(url);
            }
        } else {
            callback.onBitmapLoaded(url, toBitmap(resource));
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (callback != null) {
            callback.onLoadFailed(url);
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    /**
     * Returns a bitmap the drawable already holds if there is one. Otherwise it draws the drawable
     * onto a new ARGB_8888 bitmap of its intrinsic size, at least 1×1. For example, a drawable
     * reporting -1 as its width gives max(1, -1) = 1.
     */
    static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof GifDrawable && ((GifDrawable) drawable).getFirstFrame() != null) {
            return ((GifDrawable) drawable).getFirstFrame();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
