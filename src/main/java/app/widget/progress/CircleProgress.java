/*
 * Draws a segmented ring gauge on a Canvas: a thin track arc, optionally split to leave room for a
 * label written along the arc, plus dim inner segments, a thinner outer ring of segments and
 * single highlighted segments. Setters store the geometry, count and colors, and prepare must then
 * run before any draw method, since it builds the segment list, the three concentric bounds and
 * the stroke widths that all draw methods read. Changing size, angles or count needs another
 * prepare. Callers choose which layers to draw and in what order.
 */
package app.widget.progress;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.ArrayList;

public class CircleProgress {

    /**
     * Alphas are on a 0–255 scale: 76 is about 30%, 51 is 20%, 102 is 40%. UNIT_WIDTH is a 1° gap
     * between adjacent segments.
     */
    private static final int ALPHA_OPAQUE = 255;
    private static final int ALPHA_DIM = 76;
    private static final int MAX_ALPHA_HALF = 51;
    private static final int ALPHA_FAINT = 102;
    private static final int UNIT_WIDTH = 1;
    private Paint ringPaint;
    private Paint innerPaint;
    private Paint outerPaint;
    private Paint trackPaint;
    private TextPaint labelPaint;
    private float sweepAngle;
    private float startAngle;

    /**
     * Concentric rectangles from layoutBounds: bounds holds the track and label, innerBounds the
     * main segments, outerBounds the thin segment ring inside it.
     */
    private RectF bounds;
    private RectF innerBounds;
    private RectF outerBounds;

    private int segmentCount = 10;
    private String text;
    private boolean closedRing = false;
    private int tag;
    private ArrayList<ArcSegment> segments;
    private boolean splitArcs = true;
    private int ringStrokeWidth;
    private int outerStrokeWidth;
    private int trackStrokeWidth;
    private int textSize;
    private int radius;
    /**
     * width and height also serve as the center coordinates in layoutBounds.
     */
    private int height;
    private int width;

    public CircleProgress(int tag, String text) {
        this.tag = tag;
        this.text = text;
        trackPaint = new Paint();
        ringPaint = new Paint();
        innerPaint = new Paint();
        outerPaint = new Paint();
        labelPaint = new TextPaint();
        setAllColors(Color.WHITE);
    }

    /**
     * Example: width 300, height 200 gives radius 200, textSize and ring stroke 20, outer stroke
     * 6, track stroke 2 (integer division); offsets are 190, 160 and 147, so bounds is (110, 10,
     * 490, 390) around the point (300, 200).
     */
    private void layoutBounds() {
        if (width > height) {
            radius = height;
        } else {
            radius = width;
        }
        textSize = radius / 10;
        ringStrokeWidth = radius / 10;
        outerStrokeWidth = ringStrokeWidth / 3;
        trackStrokeWidth = outerStrokeWidth / 3;
        int widthOffset = radius - textSize / 2;
        int insetWidthOffset = widthOffset - textSize / 2 - textSize / 2 - ringStrokeWidth / 2;
        int outerWidthOffset = insetWidthOffset - ringStrokeWidth / 2 - outerStrokeWidth / 2;
        bounds = new RectF();
        innerBounds = new RectF();
        outerBounds = new RectF();
        bounds.left = width - widthOffset;
        bounds.top = height - widthOffset;
        bounds.right = width + widthOffset;
        bounds.bottom = height + widthOffset;
        innerBounds.left = width - insetWidthOffset;
        innerBounds.top = height - insetWidthOffset;
        innerBounds.right = width + insetWidthOffset;
        innerBounds.bottom = height + insetWidthOffset;
        outerBounds.left = width - outerWidthOffset;
        outerBounds.top = height - outerWidthOffset;
        outerBounds.right = width + outerWidthOffset;
        outerBounds.bottom = height + outerWidthOffset;
    }

    /**
     * Paint.setColor also sets alpha, so color setters called after prepare replace these alphas
     * with the color's own.
     */
    private void configurePaints() {
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(trackStrokeWidth);
        trackPaint.setAlpha(ALPHA_FAINT);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringStrokeWidth);
        ringPaint.setAlpha(ALPHA_OPAQUE);
        innerPaint.setAntiAlias(true);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeWidth(ringStrokeWidth);
        innerPaint.setAlpha(ALPHA_DIM);
        outerPaint.setAntiAlias(true);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(outerStrokeWidth);
        outerPaint.setAlpha(MAX_ALPHA_HALF);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(textSize);
        labelPaint.setAlpha(255);
    }

    /**
     * Closed rings leave a gap after every segment, open ones between segments only. E.g. sweep
     * 100, 10 segments, open: (100 - 9) / 10 = 9.1° each, stepping 10.1°, so the last ends exactly
     * at 100°. A count of 0 leaves the list empty.
     */
    private void createSegments() {
        segments = new ArrayList<>();
        float degPerSegment = closedRing
                ? (sweepAngle - UNIT_WIDTH * segmentCount) / segmentCount
                : (sweepAngle - UNIT_WIDTH * (segmentCount - UNIT_WIDTH)) / segmentCount;
        for (int i = 0; i < segmentCount; i++) {
            float start = startAngle + i * (degPerSegment + UNIT_WIDTH);
            segments.add(new ArcSegment(start, degPerSegment));
        }
    }

    public void drawProgress(Canvas canvas) {
        // Converts the label's pixel width into degrees of the track circle. E.g. diameter 380
        // (circumference ≈ 1193.8) and text 60 px give ≈ 18.1°; with sweep 100, each side arc is
        // (100 - 18.1 - 2) / 2 ≈ 39.95°, leaving a centered gap for the text plus 1° on each side.
        float degPerPx = 360 / (float) (Math.PI * (bounds.right - bounds.left)) * labelPaint.measureText(getText());
        float endAngle = (sweepAngle - degPerPx - UNIT_WIDTH - UNIT_WIDTH) / 2;
        if (splitArcs) {
            canvas.drawArc(bounds, startAngle, endAngle, false, trackPaint);
            canvas.drawArc(bounds, startAngle + sweepAngle - endAngle, endAngle, false, trackPaint);
        } else {
            canvas.drawArc(bounds, startAngle, sweepAngle, false, trackPaint);
        }
    }

    public void drawSegment(Canvas canvas, int segment) {
        // Indexes at or past segmentCount are ignored; negative ones throw from the list. The
        // opaque ring paint is drawn over the same bounds as the dim inner segments.
        if (segment >= segmentCount) return;
        ArcSegment seg = segments.get(segment);
        seg.draw(canvas, innerBounds, ringPaint);
    }

    public void drawOuterSegments(Canvas canvas) {
        for (ArcSegment segment : segments) {
            segment.draw(canvas, outerBounds, outerPaint);
        }
    }

    public void drawTextOnArc(Canvas canvas, int parentAlpha) {
        if (parentAlpha > 0 && splitArcs) {
            Path textArc = new Path();
            float degPerPx = 360 / (float) (Math.PI * (bounds.right - bounds.left)) * labelPaint.measureText(getText());
            // Starts the label half its angular width before the middle of the sweep, so the text
            // is centered on the arc.
            float labelStart = startAngle + sweepAngle / 2 - degPerPx / 2;
            if (closedRing) {
                textArc.addArc(bounds, labelStart - sweepAngle / 2, sweepAngle / 2);
            } else {
                textArc.addArc(bounds, labelStart, sweepAngle);
            }
            // This alpha stays on labelPaint until the next call or the next prepare.
            labelPaint.setAlpha(parentAlpha);
            // The vertical offset of a third of the text size moves the label down relative to the
            // path, onto the track line.
            canvas.drawTextOnPath(text, textArc, 0, textSize / 3, labelPaint);
        }

    }

    public void drawInnerSegments(Canvas canvas) {
        for (ArcSegment arcSegment : segments) {
            arcSegment.draw(canvas, innerBounds, innerPaint);
        }
    }

    public int getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    /**
     * Order matters only in that all three must finish before drawing: segments depend on angles
     * and count, bounds on width and height, paints on the stroke widths set in layoutBounds.
     */
    public void prepare() {
        createSegments();
        layoutBounds();
        configurePaints();
    }


    public void setSplitArcs(boolean splitArcs) {
        this.splitArcs = splitArcs;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setClosedRing(boolean closedRing) {
        this.closedRing = closedRing;
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    public void setTrackColor(int color) {
        trackPaint.setColor(color);
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setRingColor(int color) {
        ringPaint.setColor(color);
    }

    public void setAllColors(int color) {
        ringPaint.setColor(color);
        innerPaint.setColor(color);
        labelPaint.setColor(color);
        trackPaint.setColor(color);
        outerPaint.setColor(color);
    }

    public void setOuterColor(int color) {
        outerPaint.setColor(color);
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        labelPaint.setColor(color);
    }

    public void setInnerColor(int color) {
        innerPaint.setColor(color);
    }

    /**
     * One gap-separated slice of the ring, with angles in degrees; drawn without the center, so
     * only the stroked arc appears.
     */
    public class ArcSegment {
        private float startAngle;

        private float sweepAngle;

        public ArcSegment(float startAngle, float sweepAngle) {
            this.startAngle = startAngle;
            this.sweepAngle = sweepAngle;
        }

        public void draw(Canvas canvas, final RectF bounds, Paint paint) {
            canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
        }
    }
}
