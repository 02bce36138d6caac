package app.image3;

import android.graphics.Bitmap;

/**
 * Callback for the result of an image load.
 */
public interface ImageLoadCallback {

    /**
     * Called with the decoded bitmap for the requested url.
     */
    void onBitmapLoaded(String url, Bitmap bitmap);

    void onLoadFailed(String url);
}
