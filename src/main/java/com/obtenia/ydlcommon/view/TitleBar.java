/*
 * A title bar view that inflates one layout holding a left text, a centre title, a right image, a
 * right text, a standalone image and a divider, reads styled attributes into public fields, and
 * pushes those fields into the child views. Each constructor runs the same steps in order:
 * inflate, look up the children, initAttributes, then refreshViews, which applies the fields and
 * installs click handlers through initClickListeners. Each click handler flips a per-view toggle
 * flag and passes it to an optional TitleBarClickListener. Most setters write straight to the
 * child views, and only some also update the fields that refreshViews reads back.
 */
package com.obtenia.ydlcommon.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenia.ydlcommon.R;

import l5.BitmapTint;

import app.util.ScreenUtils;

public class TitleBar extends RelativeLayout {

    public TextView leftTextView;

    public String leftText;//左边文字内容
    public String title;
    public String rightText;

    public Drawable leftStartIcon;
    public Drawable leftEndIcon;
    public Drawable rightIcon;


    public Drawable rightEndIcon;
    public Drawable rightStartIcon;
    public int titleColor;
    public int sideTextColor;
    public int divideColor;

    /**
     * Tint for the default back icon. The attribute default 0xffffff acts as the "not set" marker
     * that getLeftStartIcon compares against.
     */
    public int leftStartIconColor;

    public ImageView imageView;
    public TextView titleView;
    public ImageView rightImageView;
    public TextView rightTextView;
    public View divideView;

    /**
     * Each flag flips on every click of its view and is never reset, so it alternates true, false,
     * true from the first click onward.
     */
    public boolean leftTextToggled = false;
    public TitleBarClickListener leftTextClickListener;

    public boolean titleToggled = false;
    public TitleBarClickListener titleClickListener;

    public boolean rightTextToggled = false;
    public TitleBarClickListener rightTextClickListener;

    public TitleBarClickListener rightImageClickListener;

    public TitleBar(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views as children of the bar, so the
        // lookups below find them whether they go through view or this.
        View view = inflater.inflate(R.layout.platform_ui_title_bar, this);
        imageView = view.findViewById(R.id.image);
        leftTextView = view.findViewById(R.id.tv_left_text);//左边文字内容
        titleView = (TextView) findViewById(R.id.tv_center_title);//中间
        rightImageView = view.findViewById(R.id.iv_right);//右边图标
        rightTextView = view.findViewById(R.id.tv_right_text);//右边文字内容
        divideView = view.findViewById(R.id.iv_title_divide);
        // With null attrs and a zero style, every field takes the theme values or the fallback
        // colors given in initAttributes.
        initAttributes(null, 0);
        refreshViews();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.platform_ui_title_bar, this);
        imageView = view.findViewById(R.id.image);
        leftTextView = view.findViewById(R.id.tv_left_text);
        titleView = (TextView) findViewById(R.id.tv_center_title);
        rightImageView = view.findViewById(R.id.iv_right);
        rightTextView = view.findViewById(R.id.tv_right_text);
        divideView = view.findViewById(R.id.iv_title_divide);
        initAttributes(attrs, 0);
        refreshViews();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.platform_ui_title_bar, this);
        imageView = view.findViewById(R.id.image);
        leftTextView = view.findViewById(R.id.tv_left_text);
        titleView = (TextView) findViewById(R.id.tv_center_title);
        rightImageView = view.findViewById(R.id.iv_right);
        rightTextView = view.findViewById(R.id.tv_right_text);
        divideView = view.findViewById(R.id.iv_title_divide);
        initAttributes(attrs, defStyleAttr);
        refreshViews();
    }

    public void initAttributes(AttributeSet attrs, int defStyle) {
        // A defStyleRes of 0 means only the attrs and the defStyleAttr theme attribute supply
        // values. Missing strings and drawables come back null and are applied as empty or absent.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.Platform_TitleBar, defStyle, 0);
        leftText = ta.getString(R.styleable.Platform_TitleBar_pa_left_text);
        leftStartIcon = ta.getDrawable(R.styleable.Platform_TitleBar_pa_left_start_icon);
        leftEndIcon = ta.getDrawable(R.styleable.Platform_TitleBar_pa_left_end_icon);
        rightIcon = ta.getDrawable(R.styleable.Platform_TitleBar_pa_right_iv);
        title = ta.getString(R.styleable.Platform_TitleBar_pa_title_text);
        rightText = ta.getString(R.styleable.Platform_TitleBar_pa_right_text);
        rightStartIcon = ta.getDrawable(R.styleable.Platform_TitleBar_pa_right_start_icon);
        rightEndIcon = ta.getDrawable(R.styleable.Platform_TitleBar_pa_right_end_icon);
        titleColor = ta.getColor(R.styleable.Platform_TitleBar_pa_title_bar_text_color, 0xff3c3c3c);
        sideTextColor = ta.getColor(R.styleable.Platform_TitleBar_pa_side_text_color, 0xff3c3c3c);
        divideColor = ta.getColor(R.styleable.Platform_TitleBar_pa_bm_line_color, getResources().getColor(R.color.platform_divide_color));
        leftStartIconColor = ta.getColor(R.styleable.Platform_TitleBar_pa_left_start_icon_color, 0xffffff);
        // The TypedArray must be recycled once all values are read. No reads may follow this line.
        ta.recycle();
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void resetRightImageMargin() {
        // The cast holds because the child sits directly in this RelativeLayout. Calling
        // setLayoutParams again is what makes the changed margin take effect on the next layout.
        LayoutParams layoutParams = (LayoutParams) rightImageView.getLayoutParams();
        layoutParams.rightMargin = 0;
        rightImageView.setLayoutParams(layoutParams);
    }

    public void setRightImageLeftMargin() {
        LayoutParams layoutParams = (LayoutParams) rightImageView.getLayoutParams();
        // The value is in raw pixels, not converted from dp, so its visual size changes with
        // screen density.
        layoutParams.leftMargin = 30;
        rightImageView.setLayoutParams(layoutParams);
    }

    /**
     * Because refreshViews calls this method, a later refreshViews replaces any handler set
     * through setLeftListener, setLeftImageListener or setRightImageListener.
     */
    public void initClickListeners() {
        leftTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before the callback runs, so the first click reports true.
                leftTextToggled = !leftTextToggled;
                if (leftTextClickListener != null) {
                    leftTextClickListener.onClick(leftTextView, leftTextToggled);
                } else {
                    // without a listener the left text acts as a back button
                    Context context = getContext();
                    // Nothing happens when the view's context is not itself an Activity, for
                    // example a wrapped context.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                titleToggled = !titleToggled;
                if (titleClickListener != null) {
                    titleClickListener.onClick(titleView, titleToggled);
                }
            }
        });
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rightTextToggled = !rightTextToggled;
                if (rightTextClickListener != null) {
                    rightTextClickListener.onClick(rightTextView, rightTextToggled);
                }
            }
        });
        rightImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightImageClickListener != null) {
                    // No toggle state is kept for the right image, so listeners always receive
                    // true.
                    rightImageClickListener.onClick(v, true);
                }
            }
        });
    }

    public void refreshViews() {
        leftTextView.setText(leftText);
        leftTextView.setTextColor(sideTextColor);
        // getLeftStartIcon may decode and tint a new bitmap on every refresh.
        leftTextView.setCompoundDrawablesWithIntrinsicBounds(getLeftStartIcon(), null, leftEndIcon, null);

        titleView.setText(title);
        titleView.setTextColor(titleColor);

        rightImageView.setImageDrawable(rightIcon);
        rightTextView.setText(rightText);
        rightTextView.setTextColor(sideTextColor);
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(rightStartIcon, null, rightEndIcon, null);
        divideView.setBackgroundColor(divideColor);
        initClickListeners();
    }
    /**
     * Returns a tinted copy of the default back icon only when a tint color was set and no left
     * start icon exists. When an icon was given, it is returned untinted even if a color is also
     * set.
     */
    public Drawable getLeftStartIcon() {
        // with a tint color but no icon, tint the default back icon
        if (leftStartIconColor != 0xffffff && leftStartIcon == null) {
            Resources resources = getResources();
            Bitmap bitmap = BitmapTint.tint(
                    BitmapFactory.decodeResource(resources, R.drawable.platform_common_back),
                    leftStartIconColor);
            return new BitmapDrawable(resources, bitmap);
        } else {
            return leftStartIcon;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setDivideBg(int colorid) {
        this.divideView.setBackgroundColor(colorid);
    }

    public void setDivideHidden(boolean flag) {
        if (flag) {
            this.divideView.setVisibility(GONE);
        } else {
            this.divideView.setVisibility(VISIBLE);
        }
    }

    public void setDivideVisible(int visible) {
        this.divideView.setVisibility(visible);
    }

    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setImageListener(OnClickListener onClickListener) {
        imageView.setOnClickListener(onClickListener);
    }

    public void setImageVis(int visible) {
        if (visible != VISIBLE) {
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    public void setImage_right(Drawable drawable) {
        rightImageView.setImageDrawable(drawable);
    }

    public void setLeftIcon(Drawable drawable) {
        // The drawable is not stored in leftStartIcon, so a later refreshViews puts back the
        // attribute icon.
        leftTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, leftEndIcon, null);
    }

    public void setLeftImageListener(OnClickListener onClickListener) {
        // Replacing the click handler drops the toggle callback and the finish-Activity fallback
        // installed by initClickListeners.
        leftTextView.setOnClickListener(onClickListener);
    }

    public void setLeftListener(OnClickListener onClickListener) {
        leftTextView.setOnClickListener(onClickListener);
    }

    public void setLeftTextColor(int colorid) {
        leftTextView.setTextColor(colorid);
    }

    public void setLeftTextVisible(int visible) {
        leftTextView.setVisibility(visible);
    }

    public void setOnLeftTextClick(TitleBarClickListener clickListener) {
        leftTextClickListener = clickListener;
    }

    public void setOnRightTextClick(TitleBarClickListener clickListener) {
        rightTextClickListener = clickListener;
    }

    public void setOnTitleTextClick(TitleBarClickListener clickListener) {
        titleClickListener = clickListener;
    }

    public void setPaddingLeft(int padding) {
        try {
            // If dpToPx throws, the stack trace is printed and the padding stays as it was.
            imageView.setPadding(ScreenUtils.dpToPx(padding), 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setRightIcon(Drawable drawable) {
        // The icon is stored in the field so that a later refreshViews keeps it.
        rightStartIcon = drawable;
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, rightEndIcon, null);
    }

    public void setRightImageListener(OnClickListener onClickListener) {
        rightImageView.setOnClickListener(onClickListener);
    }

    public void setRightImageVisibility(int visibility) {
        rightImageView.setVisibility(visibility);
    }

    public void setRightTextColor(int colorid) {
        rightTextView.setTextColor(colorid);
    }

    public void setRightTextEnable(boolean flag) {
        rightTextView.setEnabled(flag);
    }

    public void setRightTextVisiable(int visible) {
        rightTextView.setVisibility(visible);
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public void setTitleColor(int c) {
        titleView.setTextColor(c);
    }

    public void setmLeftText(String str) {
        // TextUtils.isEmpty is true for null and for an empty string. In that case the view is
        // hidden and leftText keeps its old value. A non-empty string does not change visibility,
        // so a view hidden here stays hidden.
        if (TextUtils.isEmpty(str)) {
            leftTextView.setVisibility(View.GONE);
        } else {
            leftText = str;
            leftTextView.setText(leftText);
        }
    }

    public void setmRightImageClick(TitleBarClickListener clickListener) {
        rightImageClickListener = clickListener;
    }

    public void setmRightText(String str) {
        rightText = str;
        rightTextView.setText(rightText);
    }

    /**
     * Receives the clicked view and that view's current toggle state.
     */
    public static interface TitleBarClickListener {
        void onClick(View v, boolean toggled);
    }
}
