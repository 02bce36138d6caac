/*
 * Draws a title bar with left text, a centred title, an optional bottom subtitle, right text and
 * image slots. Its look comes from XML attributes. Every constructor goes through the
 * three-argument one, which inflates and adds the layout, then calls `readAttributes`,
 * `bindViews`, `applyStyle` and `bindClickListeners` in that order. The view fields therefore
 * exist only once construction finishes. Tapping the left text, the title or the right text flips
 * that view's own boolean and passes it to the matching ClickCallback. With no left callback, the
 * left text finishes the hosting Activity. The setters after construction change the child views
 * directly, and a few also update the cached fields.
 */
package com.welreno.uikit.custom.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welreno.im.R;

public class TitleBarBottom extends RelativeLayout {
    /**
     * Each of these three flags flips on every tap of its view and is never reset. The callback
     * therefore sees true, false, true and so on, starting with true.
     */
    public boolean leftClicked = false;
    public boolean rightClicked = false;
    public ImageView rightButtonView;
    public boolean showBottomTitle = true;
    public boolean titleClicked = false;
    public TextView titleView;
    public TextView bottomTitleView;
    private View rootView;
    public TextView leftTextView;
    public TextView rightTextView;
    public ImageView imageView;
    public ImageView rightImageView;
    public int sideTextColor;
    public ImageView dividerView;
    public Drawable leftEndIcon;
    public Drawable leftStartIcon;
    public int titleColor;
    public int barColor;
    public String leftText;
    public Drawable rightEndIcon;
    public Drawable rightStartIcon;
    public String rightText;
    public String titleText;
    /**
     * These callbacks are read at tap time, so they can be set at any point after construction.
     */
    public ClickCallback onTitleTextClickListener;
    public ClickCallback onLeftTextClickListener;
    public ClickCallback rightTextClickListener;
    public String minTitle;

    public interface ClickCallback {
        /**
         * `isClicked` is the toggle state flipped just before the call.
         */
        void onClick(View view, boolean isClicked);
    }

    public TitleBarBottom(Context context) {
        this(context, null);
    }

    public TitleBarBottom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a null root, the inflated view's own layout params are dropped, so `addView`
        // supplies MATCH_PARENT in both directions.
        rootView = RelativeLayout.inflate(context, R.layout.im_nim_ui_title_bar_bottom, null);
        addView(rootView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        readAttributes(attrs, defStyleAttr);

    }

    private void bindViews() {
        leftTextView = (TextView) rootView.findViewById(R.id.tv_left_text);
        titleView = (TextView) rootView.findViewById(R.id.tv_center_title);
        bottomTitleView = (TextView) rootView.findViewById(R.id.tv_bottom_title);
        rightTextView = (TextView) rootView.findViewById(R.id.tv_right_text);
        dividerView = (ImageView) rootView.findViewById(R.id.iv_title_divide);
        imageView = (ImageView) rootView.findViewById(R.id.image);
        rightImageView = (ImageView) rootView.findViewById(R.id.iv_right);
        rightButtonView = (ImageView) rootView.findViewById(R.id.title_tv_right_btn);
        applyStyle();

    }

    private void applyStyle() {
        leftTextView.setText(leftText);
        leftTextView.setTextColor(sideTextColor);
        leftTextView.setCompoundDrawablesWithIntrinsicBounds(leftStartIcon, null, leftEndIcon, null);
        titleView.setText(titleText);
        titleView.setTextColor(titleColor);
        rightTextView.setText(rightText);
        rightTextView.setTextColor(sideTextColor);
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(rightStartIcon, null, rightEndIcon, null);
        // Hidden only when the `show_bottom_title` attribute is false. It defaults to true.
        bottomTitleView.setVisibility(showBottomTitle ? View.VISIBLE : View.GONE);
        setBackgroundColor(barColor);
        bindClickListeners();
    }

    public void readAttributes(AttributeSet attrs, int defStyleAttr) {
        // Missing attributes fall back as follows: both text colours become black, the bar colour
        // comes from the theme resource, and the bottom title is shown. Strings and drawables stay
        // null. The TypedArray is recycled only after all reads.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBarBottom, defStyleAttr, 0);
        leftText = typedArray.getString(R.styleable.TitleBarBottom_left_text);
        leftStartIcon = typedArray.getDrawable(R.styleable.TitleBarBottom_left_start_icon);
        leftEndIcon = typedArray.getDrawable(R.styleable.TitleBarBottom_left_end_icon);
        titleText = typedArray.getString(R.styleable.TitleBarBottom_title_text);
        rightText = typedArray.getString(R.styleable.TitleBarBottom_right_text);
        rightStartIcon = typedArray.getDrawable(R.styleable.TitleBarBottom_right_start_icon);
        rightEndIcon = typedArray.getDrawable(R.styleable.TitleBarBottom_right_end_icon);
        titleColor = typedArray.getColor(R.styleable.TitleBarBottom_title_bar_text_color, Color.BLACK);
        sideTextColor = typedArray.getColor(R.styleable.TitleBarBottom_side_text_color, Color.BLACK);
        barColor = typedArray.getColor(R.styleable.TitleBarBottom_title_bar_bg, this.getResources().getColor(R.color.im_theme_title_bar_color));
        showBottomTitle = typedArray.getBoolean(R.styleable.TitleBarBottom_show_bottom_title, true);
        typedArray.recycle();
        setGravity(Gravity.CENTER_VERTICAL);
        bindViews();
    }

    /**
     * The right button's icon, visibility and listener are all set here. Nothing else in this
     * class shows it.
     */
    public void setRightButton(int resId, OnClickListener listener) {
        rightButtonView.setImageResource(resId);
        rightButtonView.setVisibility(VISIBLE);
        rightButtonView.setOnClickListener(listener);
    }

    /**
     * Public, so it can be called again. Rebinding replaces the listeners but keeps the toggle
     * flags.
     */
    public void bindClickListeners() {
        leftTextView.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                leftClicked = !leftClicked;
                if (TitleBarBottom.this.onLeftTextClickListener != null) {
                    TitleBarBottom.this.onLeftTextClickListener.onClick(TitleBarBottom.this.leftTextView, leftClicked);
                } else {
                    // If the context is not an Activity, such as a wrapped context, the tap only
                    // flips the flag.
                    Context context = TitleBarBottom.this.getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });
        titleView.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                titleClicked = !titleClicked;
                if (TitleBarBottom.this.onTitleTextClickListener != null) {
                    TitleBarBottom.this.onTitleTextClickListener.onClick(TitleBarBottom.this.titleView, titleClicked);
                }
            }
        });
        rightTextView.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                rightClicked = !rightClicked;
                if (TitleBarBottom.this.rightTextClickListener != null) {
                    TitleBarBottom.this.rightTextClickListener.onClick(TitleBarBottom.this.rightTextView, rightClicked);
                }
            }
        });
    }

    /**
     * Returns the text currently displayed, which may differ from the cached `titleText` if the
     * view was changed directly.
     */
    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * This takes a color value, not a resource id.
     */
    public void setBg(int color) {
        setBackgroundColor(color);
    }

    public void setDivideVisible(boolean b) {
        if (b) {
            dividerView.setVisibility(GONE);
        } else {
            dividerView.setVisibility(VISIBLE);
        }
    }

    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setImageListener(OnClickListener l) {
        imageView.setOnClickListener(l);
    }

    public void setImageVis(int visibility) {
        if (visibility != View.VISIBLE) {
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    /**
     * The end drawable is kept from `leftEndIcon`. Unlike `setRightIcon`, the `leftStartIcon`
     * field is not updated.
     */
    public void setLeftIcon(Drawable icon) {
        leftTextView.setCompoundDrawablesWithIntrinsicBounds(icon, null, leftEndIcon, null);
    }

    public void setLeftTextColor(int color) {
        leftTextView.setTextColor(color);
    }

    public void setLeftTextVisible(int visible) {
        leftTextView.setVisibility(visible);
    }

    public void setMinTitleColor(int color) {
        bottomTitleView.setTextColor(color);
    }

    public void setMinTitleDrawable(Drawable drawable) {
        bottomTitleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * The field is always overwritten. Null or empty input leaves the view's text and visibility
     * as they were, so it cannot hide the subtitle.
     */
    public void setMinTitleText(String str) {
        minTitle = str;
        if (str != null && !str.equals("")) {
            bottomTitleView.setText(minTitle);
            bottomTitleView.setVisibility(VISIBLE);
        }
    }

    public void setOnLeftTextClick(ClickCallback onLeftTextClickListener) {
        this.onLeftTextClickListener = onLeftTextClickListener;
    }

    public void setOnRightImageClick(OnClickListener listener) {
        rightImageView.setOnClickListener(listener);
    }

    /**
     * Like the other callback setters, this only stores the callback, so it takes effect on the
     * next tap with no rebinding.
     */
    public void setOnRightTextClick(ClickCallback rightTextClickListener) {
        this.rightTextClickListener = rightTextClickListener;
    }

    public void setOnTitleTextClick(ClickCallback onTitleTextClick) {
        this.onTitleTextClickListener = onTitleTextClick;
    }

    /**
     * Both the field and the view change, and the right end drawable is kept.
     */
    public void setRightIcon(Drawable icon) {
        rightStartIcon = icon;
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(icon, null, rightEndIcon, null);
    }

    public void setRightImageIco(int resouceid) {
        rightImageView.setImageResource(resouceid);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    /**
     * A null input is shown as an empty string. If no subtitle text is set, the bottom title is
     * hidden even when `show_bottom_title` was true. Setting a non-empty subtitle afterwards shows
     * it again.
     */
    public void setTitle(String str) {
        if (str == null) {
            str = "";
        }
        titleText = str;
        titleView.setText(str);
        if (minTitle == null || minTitle.equals("")) {
            setmMinTitleVisiable(GONE);
        }
    }

    /**
     * This replaces all compound drawables on the title, so it clears any right drawable.
     * `setTitleRightDraw` clears the left one in the same way.
     */
    public void setTitleLeftDraw(Drawable leftDraw) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(leftDraw, null, null, null);
    }

    public void setTitleRightDraw(Drawable rightDraw) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDraw, null);
    }

    /**
     * Updates both the cached field and the view. The same holds for `setmRightText` below.
     */
    public void setmLeftText(String leftText) {
        this.leftText = leftText;
        leftTextView.setText(leftText);
    }

    /**
     * Overrides the visibility set by `applyStyle`, `setMinTitleText` or `setTitle` until one of
     * them runs again.
     */
    public void setmMinTitleVisiable(int visiable) {
        bottomTitleView.setVisibility(visiable);
    }

    public void setmRightText(String rightText) {
        this.rightText = rightText;
        rightTextView.setText(rightText);
    }
}
