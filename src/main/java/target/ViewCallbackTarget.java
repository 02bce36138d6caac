/*
 * A Glide view target: the drawable Glide delivers is set on the ImageView and started when it is
 * Animatable, so a GIF runs in the view. The ImageLoadCallback then gets a Bitmap made by
 * CallbackTarget.toBitmap, so a GIF is reported by its first frame.
 */
package target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import app.image3.ImageLoadCallback;

/**
 * Shows the loaded image in the view (a GIF plays), then tells the callback with the image as a
 * Bitmap; a failure shows the error picture, if any, and is reported too.
 */
public class ViewCallbackTarget extends CustomViewTarget<ImageView, Drawable> {

    private final String url;
    private final ImageLoadCallback callback;

    public ViewCallbackTarget(ImageView view, String url, ImageLoadCallback callback) {
        super(view);
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        view.setImageDrawable(resource);
        if (resource instanceof Animatable) {
            ((Animatable) resource).start();
        }
        if (callback != null) {
            callback.onBitmapLoaded(url, CallbackTarget.toBitmap(resource));
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        view.setImageDrawable(errorDrawable);
        if (callback != null) {
            callback.onLoadFailed(url);
        }
    }

    /**
     * Glide calls this when it frees the image; putting the placeholder into the view stops the
     * view from drawing a freed bitmap.
     */
    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }
}
