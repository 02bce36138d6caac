/*
 * Image span that draws an emoji as a square whose side equals the paint's font line spacing,
 * placed from the font ascent so it sits on the text line. getSize and draw share one lazily
 * resolved drawable held through a weak reference, rebuilt with fresh bounds if collected. When
 * the span's text begins with an ellipsis or a two-dot leader, draw renders that text with the
 * paint instead of the image.
 */
package app.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class EmojiSpan extends ImageSpan {

    private static final char[] ellipsisChars = {'\u2026'};
    private static final char[] twoDotLeaderChars = {'\u2025'};

    private WeakReference<Drawable> drawableRef;

    public EmojiSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public EmojiSpan(Drawable drawable) {
        super(drawable);
    }

    /**
     * getFontMetricsInt(null) returns the recommended line spacing in pixels, so a 20-pixel
     * spacing gives 20x20 bounds; reusing the cached drawable keeps getSize and draw agreeing on
     * width.
     */
    private Drawable resolveDrawable(Paint paint) {
        Drawable drawable = drawableRef != null ? drawableRef.get() : null;
        if (drawable == null) {
            drawable = getDrawable();
            drawable.setBounds(new Rect(0, 0, paint.getFontMetricsInt(null), paint.getFontMetricsInt(null)));
            drawableRef = new WeakReference<>(drawable);
        }

        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        String content = text.toString().substring(start, end);
        // Only the first character of the span's range is tested.
        if (ellipsisChars[0] == content.charAt(0) || twoDotLeaderChars[0] == content.charAt(0)) {
            canvas.save();
            canvas.drawText(content, x, y, paint);
            canvas.restore();
        } else {
            Drawable drawable = resolveDrawable(paint);
            canvas.save();
            Paint.FontMetricsInt fontMetricsInt = new Paint.FontMetricsInt();
            paint.getFontMetricsInt(fontMetricsInt);
            // The ascent is negative, so baseline plus ascent puts the drawable's top at the
            // font's ascent line.
            canvas.translate(x, y + fontMetricsInt.ascent);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = resolveDrawable(paint);

        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt metrics = new Paint.FontMetricsInt();
            paint.getFontMetricsInt(metrics);
            // Reporting the paint's own metrics keeps the line height the same as plain text,
            // whatever the image size.
            fm.ascent = metrics.ascent;
            fm.descent = metrics.descent;
            fm.top = metrics.top;
            fm.bottom = metrics.bottom;
        }

        // The width is the bounds' right edge, which equals the line-spacing side length set in
        // resolveDrawable.
        return rect.right;
    }
}
