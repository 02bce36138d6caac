/*
 * Builds a two-button prompt dialog from a fixed layout, tuned through chained setters that each
 * return the same instance. The one-argument constructor inflates the layout and keeps references
 * to its title, icon, message, buttons and divider. The setters then change those views directly,
 * so they depend on that constructor. Button and message click wrappers dismiss the dialog before
 * calling the caller's listener. Each button setter shows its own button and then shows the
 * divider only if the other button is not GONE. show() does nothing once the dismiss callback has
 * cleared the context or the Activity is finishing.
 */
package ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenia.ydlcommon.R;

import app.util.ScreenUtils;

/**
 * @ClassName CommonDialog.java
 * @Description:普通的dialog
 */
public class CommonDialog extends Dialog {

    /**
     * Read by show(); the dismiss callback sets it to null, after which show() returns without
     * showing.
     */
    private Context context;
    private TextView titleView;
    private ImageView iconView;
    private TextView messageView;
    private Button cancelButton;
    private Button confirmButton;
    private View divider;//两个按钮间的分割线

    /**
     * 使用自定义的style创建dialog
     */
    public CommonDialog(Context context) {
        super(context, R.style.platform_normaldialog_style);
        this.context = context;
        // Inflated without a parent, so the MATCH_PARENT width and WRAP_CONTENT height given to
        // setContentView below set its size.
        View view = LayoutInflater.from(context).inflate(
                R.layout.platform_dialog_common_layout, null);//加载自定义的layout
        titleView = (TextView) view.findViewById(R.id.title);
        iconView = (ImageView) view.findViewById(R.id.img_tip);
        messageView = (TextView) view.findViewById(R.id.message);
        cancelButton = (Button) view.findViewById(R.id.cancel_btn);
        divider = (View) view.findViewById(R.id.view_vertical_line);
        confirmButton = (Button) view.findViewById(R.id.confirm_btn);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));//设置内容视图
    }

    /**
     * 只保存context，不加载布局；theme参数不被使用
     */
    public CommonDialog(Context context, int theme) {
        // No views are bound here, so every setter except setDismissible, setCancelVisibility and
        // setDismissCallback needs the one-argument constructor.
        super(context, R.style.platform_normaldialog_style);
        this.context = context;
    }

    public static CommonDialog create(Context context) {
        return new CommonDialog(context);
    }

    /**
     * One flag drives both back-key cancelling and tap-outside cancelling, so this method cannot
     * set them apart.
     */
    public CommonDialog setDismissible(boolean dismiss) {
        this.setCancelable(dismiss);
        this.setCanceledOnTouchOutside(dismiss);
        return this;
    }

    public CommonDialog setCancelVisibility(int visibility) {
        // The only null-guarded view setter; after the two-argument constructor it does nothing.
        if (cancelButton != null) {
            cancelButton.setVisibility(visibility);
        }
        return this;

    }

    /**
     * 设置内容文本颜色
     * titleColor 内容文本颜色id
     */
    public CommonDialog setMessageColor(int titleColor) {
        // titleColor is a color resource id resolved through the dialog's resources, not an ARGB
        // value.
        messageView.setTextColor(this.getContext().getResources().getColor(titleColor));
        return this;
    }

    /**
     * 设置提示图片
     *
     * @param iconId 资源id
     */
    public CommonDialog setIconResource(int iconId) {
        iconView.setImageResource(iconId);
        // Setting an image also makes the icon visible, so callers need not change its visibility
        // separately.
        iconView.setVisibility(View.VISIBLE);
        return this;

    }

    /**
     * 设置取消按钮背景
     *
     * @param background 取消按钮背景
     */
    public CommonDialog setCancelBackground(int background) {
        // GradientDrawable takes eight radii as x/y pairs in the order top-left, top-right,
        // bottom-right, bottom-left, so indices 6 and 7 round the bottom-left corner; the dp value
        // is converted to pixels first.
        GradientDrawable gradientDrawable = new GradientDrawable();
        //只有左下角为10dp的圆角，其余为0
        gradientDrawable.
                setCornerRadii(new float[]{0, 0, 0, 0, 0, 0,
                        ScreenUtils.dipToPx(getContext(), 10), ScreenUtils.dipToPx(getContext(), 10)});
        gradientDrawable.setColor(this.getContext().getResources().getColor(background));
        cancelButton.setBackground(gradientDrawable);
        return this;
    }

    public CommonDialog setCancelTextColor(int cancelTextColor) {
        cancelButton.setTextColor(this.getContext().getResources().getColor(cancelTextColor));
        return this;

    }

    //设置按钮文字，监听
    public CommonDialog setCancelButton(String text, final View.OnClickListener listener) {

        cancelButton.setText(text);
        // The wrapper dismisses first and then calls listener, so a null listener still closes the
        // dialog; a later call replaces this wrapper.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        cancelButton.setVisibility(View.VISIBLE);
        // A confirm button that is INVISIBLE rather than GONE still counts, so the divider stays
        // visible.
        if (confirmButton.getVisibility() == View.GONE) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        return this;

    }

    /**
     * 设置内容文本
     */
    public CommonDialog setMessageText(String text) {
        // A null text leaves the current message in place instead of clearing it.
        if (text != null) {
            messageView.setText(text);
        }
        return this;

    }

    /**
     * 设置内容文本颜色
     */
    public CommonDialog setMessageTextColor(int color) {

        messageView.setTextColor(this.getContext().getResources().getColor(color));
        return this;
    }

    /**
     * 设置内容文本点击监听
     */

    public CommonDialog setMessageClickListener(final View.OnClickListener listener) {


        // Tapping the message dismisses the dialog before the listener runs, the same as the
        // buttons.
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * 设置内容文本动画
     */

    public CommonDialog shakeMessage(boolean isAnimation) {
        // Only true starts the shake; false does not stop one already running.
        if (isAnimation == true) {
            messageView.startAnimation(AnimationUtils.loadAnimation(this.getContext(),
                    R.anim.platform_shake_smail));
        }
        return this;

    }

    /**
     * 设置内容文本对齐方式
     */
    public CommonDialog setMessageGravity(int aline) {
        // aline takes android.view.Gravity flags, for example Gravity.CENTER.
        messageView.setGravity(aline);
        return this;
    }

    public CommonDialog setDismissCallback(final DialogInterface.OnDismissListener listener) {
        // Replaces any earlier dismiss listener. Clearing context makes every later show() a
        // no-op, so this dialog cannot be shown again. listener is called without a null check and
        // must be non-null.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CommonDialog.this.context = null;
                listener.onDismiss(dialog);
            }
        });
        return this;
    }

    /********************
     * 设置确定按钮背景颜色
     *
     * @param backgroud 背景颜色
     */
    public CommonDialog setConfirmBackground(int backgroud) {
        // Indices 4 and 5 are the bottom-right x/y pair, the mirror of the cancel button's
        // bottom-left rounding.
        GradientDrawable gradientDrawable = new GradientDrawable();
        //只有右下角为10dp的圆角，其余为0
        gradientDrawable.
                setCornerRadii(new float[]{0, 0, 0, 0, ScreenUtils.dipToPx(getContext(), 10), ScreenUtils.dipToPx(getContext(), 10),
                        0, 0});
        gradientDrawable.setColor(this.getContext().getResources().getColor(backgroud));
        confirmButton.setBackground(gradientDrawable);
        return this;

    }

    public CommonDialog setConfirmTextColor(int confirmTextColor) {
        confirmButton.setTextColor(this.getContext().getResources().getColor(confirmTextColor));
        return this;
    }

    //设置按钮文字，监听
    public CommonDialog setConfirmButton(String text, final View.OnClickListener listener) {
        confirmButton.setText(text);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        confirmButton.setVisibility(View.VISIBLE);
        // Mirror of setCancelButton: the divider is shown only if cancel is not GONE.
        if (cancelButton.getVisibility() == View.GONE) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public CommonDialog setTitleText(String text) {
        // Null or empty hides the title view entirely rather than showing a blank row.
        if (text == null || "".equals(text)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(text);
            //在主title上设置加粗
            TextPaint tp = titleView.getPaint();
            // Fake bold draws the glyphs heavier without needing a bold font.
            tp.setFakeBoldText(true);
        }
        return this;
    }

    @Override
    public void show() {
        if (context == null) {
            return;
        }
        // Showing over a finishing Activity would attach a window to one that is going away, so
        // the call is dropped.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }

    public CommonDialog setTitleColor(int titleColor) {
        // Like the other color setters, titleColor must be a color resource id.
        titleView.setTextColor(this.getContext().getResources().getColor(titleColor));
        return this;
    }

}
