// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif): it decodes and shows the GIF's first
// frame only; start/stop just record the state, no frames advance.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.io.IOException;

/**
 * A result with no fields in this stub, while JPush's own result carries the sequence, alias, tags
 * and error code of the operation.
 */
public class GifDrawable extends Drawable implements Animatable {

    private final Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean running;

    /**
     * Throws IOException when the bytes are no decodable image.
     */
    public GifDrawable(byte[] bytes) throws IOException {
        firstFrame = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (firstFrame == null) {
            throw new IOException("Cannot decode GIF");
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Unlike android-gif-drawable, this stub only records the flag: no frames ever advance, and
     * draw always paints the first frame.
     */
    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
