package app.image3;

import android.graphics.Bitmap;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Listener for the result of an image load.
 */
public abstract class ImageLoadListener {

    /**
     * Subclasses get static bitmaps and GIF drawables through separate callbacks.
     */
    public abstract void onBitmapLoaded(final String url, final Bitmap bitmap);

    public abstract void onGifLoaded(String url, GifDrawable gifDrawable);

    public abstract void onLoadFailed(final String url);
}
