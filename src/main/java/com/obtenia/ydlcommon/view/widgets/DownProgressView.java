/*
 * Draws a rounded tag holding the progress percentage, with a downward arrow under its centre, at
 * a left offset proportional to progress. The setters store sizes in pixels, a text size or a
 * clamped progress, and each calls invalidate. On every pass, onDraw recomputes the position, the
 * arrow and the text baseline from the current fields. The constructor gives defaults through the
 * same setters, so a view inflated from layout draws without further setup.
 */
package com.obtenia.ydlcommon.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obtenia.ydlcommon.R;

/**
 * Download progress label: a rounded tag with the percentage and a small arrow under it, moved along the
 * width to the current progress, for a progress bar laid out just below.
 */
public class DownProgressView extends View {

    /**
     * Paints both the tag and the arrow, so they share the theme colour.
     */
    private final Paint tagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF tagRect = new RectF();
    private final Path arrowPath = new Path();

    private float tagWidth;
    private float tagHeight;
    private float arrowWidth;
    private float arrowHeight;
    private float cornerRadius;
    /**
     * 0 to 100.
     */
    private int progress;

    public DownProgressView(Context context) {
        this(context, null);
    }

    public DownProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tagPaint.setColor(ContextCompat.getColor(context, R.color.platform_main_theme));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The defaults go through the public setters, so dp and sp become pixels by the display
        // density exactly as later calls would.
        setSizes(28, 14, 6, 4, 4);
        setTextSize(10);
    }

    /**
     * All in dp: the tag's width and height, the arrow's width and height, the tag's corner radius.
     */
    public void setSizes(int tagWidthDp, int tagHeightDp, int arrowWidthDp, int arrowHeightDp, int cornerRadiusDp) {
        tagWidth = dp(tagWidthDp);
        tagHeight = dp(tagHeightDp);
        arrowWidth = dp(arrowWidthDp);
        arrowHeight = dp(arrowHeightDp);
        cornerRadius = dp(cornerRadiusDp);
        invalidate();
    }

    /**
     * In sp.
     */
    public void setTextSize(int sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        invalidate();
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The tag's left edge travels over the width less padding and less the tag itself, so at
        // 100 its right edge meets the right padding. Example: a width of 300 px, no padding and
        // an 84 px tag give usable 216, and progress 50 puts left at 108.
        float usable = getWidth() - getPaddingLeft() - getPaddingRight() - tagWidth;
        // A view narrower than the tag keeps the tag at the left padding for every progress.
        if (usable < 0) {
            usable = 0;
        }
        float left = getPaddingLeft() + usable * progress / 100f;
        float top = getPaddingTop();
        tagRect.set(left, top, left + tagWidth, top + tagHeight);
        canvas.drawRoundRect(tagRect, cornerRadius, cornerRadius, tagPaint);

        float centerX = tagRect.centerX();
        arrowPath.reset();
        // A triangle whose base runs along the tag's bottom, centred, with its tip arrowHeight
        // below, so it points down.
        arrowPath.moveTo(centerX - arrowWidth / 2, tagRect.bottom);
        arrowPath.lineTo(centerX + arrowWidth / 2, tagRect.bottom);
        arrowPath.lineTo(centerX, tagRect.bottom + arrowHeight);
        arrowPath.close();
        canvas.drawPath(arrowPath, tagPaint);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their mean from the centre line
        // puts the text's vertical middle on the tag's centre.
        float baseline = tagRect.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(progress + "%", centerX, baseline, textPaint);
    }

    /**
     * At density 3, the default tag width of 28 dp becomes 84 px.
     */
    private float dp(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
