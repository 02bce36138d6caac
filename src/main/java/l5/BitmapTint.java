/*
 * Draws the source onto a fresh bitmap through a SRC_IN colour filter, which keeps the source's
 * alpha and replaces its colour; the source bitmap itself is not changed.
 */
package l5;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Recolours an icon: returns a new bitmap of the same size in which every visible pixel has the
 * given color and keeps its own alpha.
 */
public final class BitmapTint {

    private BitmapTint() {
    }

    public static Bitmap tint(Bitmap source, int color) {
        // ARGB_8888 keeps an alpha channel whatever the source's own config, so transparent edges
        // stay transparent.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }
}
