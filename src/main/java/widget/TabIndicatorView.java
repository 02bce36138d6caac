/*
 * Horizontal LinearLayout of tab title views that draws a selection indicator bar, a full-width
 * baseline and vertical separators between tabs. A pager calls setScrollPosition with the current
 * page and scroll offset. onDraw then moves the indicator between the selected child and the next
 * one by that offset and blends their colors. Colors come from a custom TabColorizer when one is
 * set, otherwise from the built-in TabColors; setting explicit divider or indicator colors clears
 * the custom colorizer. Sizes are dp constants scaled by screen density in the constructor.
 */
package widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.obtenia.ydlcommon.view.SlidingTabLayout;

/**
 * 标签指示视图，实现 ViewPager 页签指示控件，耦合在 SlidingTabLayout
 */
public class TabIndicatorView extends LinearLayout {
    /**
     * 本身定义的默认指示线颜色
     */
    private static final int DEFAULT_INDICATOR_COLOR = 0xFF52D085;

    /**
     * 基线颜色透明度 = 0x26
     */
    private static final byte MAIN_COLOR_ALPHA = 0x26;

    /**
     * 默认基线高度dp
     */
    private static final int DEFAULT_BASELINE_HEIGHT_DP = 0;

    /**
     * IndicatorView的默认分隔线宽度dp
     */
    private static final int DEFAULT_DIVIDER_WIDTH_DP = 1;

    /**
     * indicator 默认高度dp = 2
     */
    public static final int DEFAULT_INDICATOR_HEIGHT_DP = 2;

    /**
     * IndicatorView的默认分隔线透明度
     */
    private static final byte DIVIDER_ALPHA = 0x20;

    /**
     * IndicatorView的默认分隔线高度比
     */
    private static final float DEFAULT_DIVIDER_HEIGHT_RATIO = 0.5f;

    /**
     * This is the fraction of a tab's width the indicator covers; 0.75 leaves 12.5% empty on each
     * side.
     */
    private static final float DEFAULT_WIDTH_RATIO = 0.75f;

    //按比例混合两种颜色
    private static int blendColors(int color1, int color2, float ratio) {
        // ratio weights color1, and alpha is dropped because Color.rgb makes the result opaque.
        // Example: red channels 200 and 100 with ratio 0.25 give 200*0.25+100*0.75 = 125.
        final float inverseRatio = 1f - ratio;
        // 颜色无透明度
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    //颜色前面的不透明度
    private static int withAlpha(int color, byte alpha) {
        // Replaces the top byte with alpha: 0xFF52D085 with 0x26 gives 0x2652D085. The cast binds
        // before the shift.
        return (color & 0x00ffffff) | (int)alpha << 24;
    }


    private final int baselineColor;

    private final Paint baselinePaint;
    //基线高度
    private final int baselineHeight;


    private final Paint indicatorPaint;
    //指示线高度
    private final int indicatorHeight;

    private final Paint dividerPaint;
    //默认分隔线高度
    private final float dividerHeightRatio;


    /**
     * This field is not final, so it can change after construction; see setIndicatorWidthRatio.
     */
    private float indicatorWidthRatio = DEFAULT_WIDTH_RATIO;

    //当前选中位置，用于控制滚动偏移位置
    private int selectedPosition;
    //位置偏移比例
    private float positionOffset;
    //页签的颜色记录器
    private final TabColors tabColors;
    /**
     * When non-null, onDraw uses this colorizer instead of tabColors.
     */
    private SlidingTabLayout.TabColorizer colorizer;

    public TabIndicatorView(Context context) {
        this(context, null);
    }

    public TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //允许执行onDraw绘制
        setWillNotDraw(false);
        // Density converts dp to px: at density 3, the indicator is 6px and the divider stroke
        // 3px, while the 0dp baseline becomes 0px, a zero-height rectangle.
        final float density = getResources().getDisplayMetrics().density;
        //定义获取默认颜色的值
        TypedValue outValue = new TypedValue();
        //当前Activity的主题
        Resources.Theme theme = context.getTheme();
        //resolveAttribute:给定一个资源ID和一个Theme的属性，检索resourceID的属性的值
        theme.resolveAttribute(android.R.attr.colorForeground, outValue, true);
        //获得属性的前去颜色值
        final int themeForegroundColor = outValue.data;
        //获取基线颜色
        baselineColor = withAlpha(themeForegroundColor, MAIN_COLOR_ALPHA);
        //RGB颜色记录
        tabColors = new TabColors();
        //设置指示器颜色
        tabColors.setIndicatorColors(DEFAULT_INDICATOR_COLOR);
        //设置分隔线颜色
        tabColors.setDividerColors(withAlpha(themeForegroundColor, DIVIDER_ALPHA));
        //获取滚动基线高度
        baselineHeight = (int) (DEFAULT_BASELINE_HEIGHT_DP * density);
        baselinePaint = new Paint();
        baselinePaint.setColor(baselineColor);
        //指示器高度
        indicatorHeight = (int) (DEFAULT_INDICATOR_HEIGHT_DP * density);
        indicatorPaint = new Paint();
        //分隔线高度
        dividerHeightRatio = DEFAULT_DIVIDER_HEIGHT_RATIO;
        dividerPaint = new Paint();
        //分隔线宽度
        dividerPaint.setStrokeWidth((int) (DEFAULT_DIVIDER_WIDTH_DP * density));
    }

    /**
     * 更新选中页面的当前位置
     *
     * @param position       位置
     * @param positionOffset 偏移量
     */
    public void setScrollPosition(int position, float positionOffset) {
        // invalidate schedules onDraw, so the indicator follows every scroll update.
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    /**
     * 设置不同页签颜色方法代理
     */
    public void setCustomColorizer(SlidingTabLayout.TabColorizer colorizer) {
        //设置不同页签颜色方法代理
        this.colorizer = colorizer;
        invalidate();
    }

    /**
     * 设置指示器分割线的颜色
     */
    public void setDividerColors(int... colors) {
        // The custom colorizer is cleared so that these explicit colors are the ones drawn.
        colorizer = null;
        tabColors.setDividerColors(colors);
        invalidate();
    }

    /**
     * 设置指示器颜色
     */
    public void setIndicatorColors(int... colors) {
        colorizer = null;
        //初始化指示器颜色
        tabColors.setIndicatorColors(colors);
        invalidate();
    }

    /**
     * This does not invalidate, so the new ratio shows only on the next redraw.
     */
    public void setIndicatorWidthRatio(float ratio) {
        indicatorWidthRatio = ratio;
    }

    @Override
    public void onDraw(Canvas canvas) {
        //获取视图的高度
        final int height = getHeight();
        final int childCount = getChildCount();
        // The ratio is clamped to [0,1] and multiplied by the view height: 0.5 on a 48px view
        // gives a 24px divider.
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeightRatio), 1f) * height);
        //获取不同页签的颜色变化器，用于更新指示器颜色
        final SlidingTabLayout.TabColorizer dots = (colorizer != null) ? colorizer : tabColors;
        // 绘制当前选择的标签的颜色
        if (childCount > 0) {
            //指示器
            View selectedTitle = getChildAt(selectedPosition);
            // The child's left and right edges are in this layout's coordinates, matching the
            // canvas.
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            //指示器当前颜色
            int color = dots.getIndicatorColor(selectedPosition);

            // The insets are equal on both sides: a 200px tab at ratio 0.75 gets 25px on each
            // side, so the bar is 150px wide.
            int widthOffset = (int) ((right - left) * (1.0f - indicatorWidthRatio) / 2.0f);
            //如果有偏移并且存在下一个页签
            if (positionOffset > 0.f && selectedPosition < (getChildCount() - 1)) {
                //下一个页签的颜色
                int nextColor = dots.getIndicatorColor(selectedPosition + 1);
                // Colors are blended only when the two tabs differ, weighting the next tab's color
                // by the offset.
                if (color != nextColor) {
                    //按偏移比例混合颜色
                    color = blendColors(nextColor, color, positionOffset);
                }
                // 从选定的当前选项卡 按照偏移百分比 向下一个选项标签滑动
                View nextTitle = getChildAt(selectedPosition + 1);
                // Linear interpolation: at offset 0.5, moving from a tab spanning 0..200 to one
                // spanning 200..400 gives left 100 and right 300.
                left = (int) (positionOffset * nextTitle.getLeft() + (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() + (1.0f - positionOffset) * right);
            }
            //设置指示器的颜色
            indicatorPaint.setColor(color);
            //绘制当前ViewPage的指示器
            canvas.drawRect(left + widthOffset, height - indicatorHeight, right - widthOffset, height, indicatorPaint);
        }
        //绘制基线
        canvas.drawRect(0, height - baselineHeight, getWidth(), height, baselinePaint);
        // The separators are centred vertically: (48-24)/2 puts the top at 12px.
        int separatorTop = (height - dividerHeightPx) / 2;
        // Separators are drawn at each child's right edge, one between each pair of adjacent tabs,
        // so there is none after the last.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(dots.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(), separatorTop + dividerHeightPx, dividerPaint);
        }
    }

    //获取RBG颜色
    public static class TabColors implements SlidingTabLayout.TabColorizer {

        /**
         * Both arrays are indexed cyclically by position.
         */
        private int[] indicatorColors;
        private int[] dividerColors;

        /**
         * The private constructor means only TabIndicatorView creates instances.
         */
        private TabColors() {
        }

        //获取对应位置的Indicator颜色
        @Override
        public final int getIndicatorColor(int position) {
            // The modulo repeats the colors: with two colors, position 3 uses index 1.
            return indicatorColors[position % indicatorColors.length];
        }

        //获取对应位置的分隔线颜色
        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        /**
         * 设置默认分隔线颜色
         */
        public void setDividerColors(int... colors) {
            // The varargs array itself is stored; it is not copied.
            dividerColors = colors;
        }

        /**
         * 设置指示器的颜色
         */
        public void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }
    }
}
