/*
 * Contract for loading a whole Bitmap from a Uri with a Context; implementations may throw any
 * exception.
 */
package app.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface BitmapLoader {

    Bitmap loadBitmap(Context context, Uri uri) throws Exception;
}
