/*
 * Contract for region decoding: reading the image size from a Uri, decoding a Bitmap for a
 * rectangle at a sample size, and release.
 */
package app.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface RegionDecoder {

    Point decodeSize(Context context, Uri uri) throws Exception;

    Bitmap decodeRegion(Rect sRect, int sampleSize);

    boolean isReusable();

    void recycle();
}
