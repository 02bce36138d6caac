/*
 * Builds a message dialog with confirm and cancel buttons from a fixed layout. The Builder
 * collects the title, a message or custom view, button texts, click listeners and hex colour
 * strings through chained setters. create() then inflates the layout into a new NormalDialog and
 * shows, fills or hides each part according to what was set. The Builder keeps the widgets and
 * dialog from its latest create(), so the visibility and duration-message setters and dismiss()
 * only take effect after create(). PlatformDialog itself is a Dialog whose show() declines without
 * a context or over a finishing Activity.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenia.ydlcommon.R;

import ui.dialog.NormalDialog;

public class PlatformDialog extends Dialog {
    /**
     * Kept so show() can check the host; it is null only if a null context was passed in.
     */
    private Context context = null;

    public PlatformDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PlatformDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void show() {
        if (context == null) {
            return;
        }
        // A finishing Activity cannot take a new window, so the dialog is quietly not shown
        // instead of being attached to it.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing())
                return;
        }
        super.show();
    }

    public static class Builder {
        public String dialog_type;
        private Context context;
        private String title;
        private String message;
        private String confirmText;
        private View contentView;
        /**
         * Dialog from the most recent create(); the button callbacks receive it and dismiss()
         * closes it.
         */
        private NormalDialog dialog;
        /**
         * Assigned by create() from the inflated layout, so null until then, like leftButton.
         */
        private TextView messageView;
        private String cancelText;
        private OnClickListener confirmClickListener;
        private OnClickListener cancelClickListener;
        private Button leftButton;
        /**
         * Defaults to true with the one-argument constructor; create() applies it to both outside
         * touches and the back key.
         */
        private boolean canceledOnTouchOutside = true;
        /**
         * Colours are strings for Color.parseColor, such as #FF7766. Null or empty keeps the
         * layout's colour, and an unparsable value makes create() throw IllegalArgumentException.
         */
        private String titleColor;
        private String contentColor;
        private String leftColor;
        private String rightColor;

        public Builder(Context context, String dialog_type, boolean canceledOnTouchOutside) {
            this.context = context;
            this.dialog_type = dialog_type;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
        }

        public Builder(Context context, boolean canceledOnTouchOutside) {
            this.context = context;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
        }

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置取消按钮的可见性
         */
        public Builder setCancleIsVisibility(int visibility) {
            // leftButton exists only after create(), so calling this earlier changes nothing; pass
            // View.VISIBLE, INVISIBLE or GONE.
            if (leftButton != null) {
                leftButton.setVisibility(visibility);
            }
            return this;
        }


        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // getText returns a CharSequence, so the resource must be plain text for the String
            // cast to succeed; the same holds for the other resource-id setters.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the content view
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }


        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int confirmText,
                                         OnClickListener listener) {
            this.confirmText = (String) context.getText(confirmText);
            this.confirmClickListener = listener;
            return this;
        }

        @SuppressLint("WrongViewCast")
        public NormalDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // instantiate the dialog with the custom Theme
            // 实例化弹窗，同时指定其主题
            dialog = new NormalDialog(context,
                    R.style.platform_normaldialog_style);

            View layout = null;
            layout = inflater.inflate(
                    R.layout.platform_dialog_normal_layout,
                    null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // set the dialog title 设置弹框的标题
            TextView mTitle = (TextView) layout.findViewById(R.id.title);
            messageView = (TextView) layout.findViewById(R.id.message);
            leftButton = (Button) layout.findViewById(R.id.cancel_btn);


            Button mPositiveButton = (Button) layout
                    .findViewById(R.id.confirm_btn);
            // The title row shows only for a non-empty title and is removed from the layout
            // otherwise; a shown title is drawn fake-bold.
            if (!"".equals(title) && title != null) {
                mTitle.setVisibility(View.VISIBLE);
                mTitle.setText(title);
                mTitle.getPaint().setFakeBoldText(true);//设置字体加粗
                if (titleColor == null || "".equals(titleColor)) {

                } else {
                    mTitle.setTextColor(Color.parseColor(titleColor));
                }

            } else {
                mTitle.setVisibility(View.GONE);
            }


            // set the confirm button
            if (confirmText != null) {
                mPositiveButton.setText(confirmText);
                // The wrapper only forwards the click with BUTTON_POSITIVE; nothing here dismisses
                // the dialog, so the listener must do that if wanted.
                if (confirmClickListener != null) {
                    mPositiveButton
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    confirmClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }

                if (rightColor == null || "".equals(rightColor)) {

                } else {
                    mPositiveButton.setTextColor(Color.parseColor(rightColor));
                }

            } else
                // if no confirm button just set the visibility to GONE
            {
                // Without confirm text the button is hidden, even if a listener was given.
                mPositiveButton.setVisibility(View.GONE);
            }


            // set the cancel button
            if (leftButton != null) {
                // The cancel button follows the same rules: it is hidden without text, and its
                // listener gets BUTTON_NEGATIVE without the dialog being closed here.
                if (cancelText != null) {
                    leftButton.setText(cancelText);
                    if (cancelClickListener != null) {
                        leftButton
                                .setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        cancelClickListener.onClick(dialog,
                                                DialogInterface.BUTTON_NEGATIVE);
                                    }
                                });
                    }
                    if (leftColor == null || "".equals(leftColor)) {

                    } else {
                        leftButton.setTextColor(Color.parseColor(leftColor));
                    }

                    // if no cancel button just set the visibility to GONE
                } else {
                    leftButton.setVisibility(View.GONE);
                }
            }

            // set the content message   设置message信息
            if (message != null) {
                // A set message wins; the custom content view is used only when no message was
                // given.
                messageView.setText(message);
                if (contentColor == null || "".equals(contentColor)) {

                } else {
                    messageView.setTextColor(Color.parseColor(contentColor));
                }


            }
            // if no message set
            else if (contentView != null) {
                // add the contentView to the dialog body
                ViewGroup messageParent = (ViewGroup) messageView.getParent();
                // The content view takes the message view's position in the same parent, so the
                // surrounding views keep their order, and the message view is detached.
                int messageIndex = messageParent.indexOfChild(messageView);
                messageParent.removeView(messageView);
                messageParent
                        .addView(contentView, messageIndex, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }


            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // Cancelable is tied to the same flag, so a builder with canceledOnTouchOutside false
            // also ignores the back key.
            dialog.setCancelable(canceledOnTouchOutside);
            return dialog;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(String confirmText,
                                         OnClickListener listener) {
            this.confirmText = confirmText;
            this.confirmClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int cancelText,
                                         OnClickListener listener) {
            this.cancelText = (String) context.getText(cancelText);
            this.cancelClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(String cancelText,
                                         OnClickListener listener) {
            this.cancelText = cancelText;
            this.cancelClickListener = listener;
            return this;
        }

        public void setMessageToMedicalView(String duration) {

            // The span starts after the three characters newline, 请 and 在. For duration 15分钟, of
            // length 4, it colours indices 3 to 7, which is exactly the duration. This acts only
            // after create(), since messageView is null before.
            String text = "\n请在" + duration + "内完成支付，超时将会自动取消\n";
            SpannableString msp = new SpannableString(text);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7766")), 3, 3 + duration.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //分别设置
            if (messageView != null) {
                messageView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                messageView.setText(msp);

            }
        }

        public void setMessageToTextView(String duration) {
            String text = "\n已为您锁定问诊名额，请在" + duration + "内完成支付，超时名额自动取消\n";
            SpannableString msp = new SpannableString(text);
            // Here the prefix before the duration is 13 characters, so for 30分钟 the coloured span
            // is 13 to 17.
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7766")), 13, 13 + duration.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //分别设置
            if (messageView != null) {
                messageView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                messageView.setText(msp);

            }
        }

        /**
         * The colour setters only store strings; they are parsed when create() runs.
         */
        public Builder setTitle_color(String titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setContent_color(String contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public Builder setLeft_color(String leftColor) {
            this.leftColor = leftColor;
            return this;
        }

        public Builder setRight_color(String rightColor) {
            this.rightColor = rightColor;
            return this;
        }

        public void dismiss() {
            // Before create() there is no dialog, and this does nothing.
            if (dialog != null) {
                dialog.dismiss();
            }
        }


    }
}
