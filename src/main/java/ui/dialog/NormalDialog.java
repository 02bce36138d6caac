/*
 * Builds a title-and-message dialog with optional confirm and cancel buttons through
 * NormalBuilder. The builder stores texts, color strings, listeners and a content view until
 * create() inflates either the left-aligned layout or the default one. create() shows each part
 * only if its text was set and lets message text win over a custom content view. It also applies
 * one flag to both back-key and tap-outside cancelling. The builder keeps the last dialog it made,
 * so dismiss() and setCancleIsVisibility act on it after create(). NormalDialog itself adds only a
 * show() guard against a finishing Activity.
 */
package ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obtenia.ydlcommon.R;

import app.util.SpanHelper;

public class NormalDialog extends Dialog {

    /**
     * Held for the show() guard only.
     */
    private Context context;

    public NormalDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public NormalDialog(Context context) {
        super(context);
        this.context = context;
    }

    //构建dialog
    public static class NormalBuilder {
        private Context context;
        private String message;
        private String title;
        private View contentView;
        private String confirm_btnText;
        private String cancel_btnText;
        private android.content.DialogInterface.OnClickListener confirm_btnClickListener;
        private android.content.DialogInterface.OnClickListener cancel_btnClickListener;
        /**
         * Color strings go through Color.parseColor, for example "#FF0000". Null or empty keeps
         * the layout's color, and an unparsable value throws IllegalArgumentException in create().
         */
        private String left_color;
        private String right_color;
        private String content_color;
        private String title_color;
        /**
         * Assigned in create(), so it is null until then.
         */
        private Button left_btn;
        /**
         * The last dialog built; dismiss() acts on it.
         */
        private NormalDialog dialog;
        /**
         * Any other value, including null, selects the default layout.
         */
        public String dialog_type;//  "left"  居左显示
        /**
         * Applied to both setCanceledOnTouchOutside and setCancelable in create(), so false also
         * blocks the back key.
         */
        private boolean CanceledOnTouchOutside = true;

        /**
         * When non-empty, create() builds the message with SpanHelper.Companion.boldWords instead
         * of setting plain text.
         */
        private String[] wordsToBold;

        public NormalBuilder(Context context, String dialog_type, boolean CanceledOnTouchOutside) {
            this.context = context;
            this.dialog_type = dialog_type;
            this.CanceledOnTouchOutside = CanceledOnTouchOutside;
        }

        public NormalBuilder(Context context, boolean CanceledOnTouchOutside) {
            this.context = context;
            this.CanceledOnTouchOutside = CanceledOnTouchOutside;
        }

        public NormalBuilder(Context context) {
            this.context = context;
        }

        public NormalBuilder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public NormalBuilder setRight_color(String right_color) {
            this.right_color = right_color;
            return this;
        }

        public NormalBuilder setLeft_color(String left_color) {
            this.left_color = left_color;
            return this;
        }

        public NormalBuilder setContent_color(String content_color) {
            this.content_color = content_color;
            return this;
        }

        public NormalBuilder setTitle_color(String title_color) {
            this.title_color = title_color;
            return this;
        }

        //设置消息正文
        public NormalBuilder setMessage(int messageId) {
            this.message = (String) context.getText(messageId);
            return this;
        }

        public NormalBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        //设置消息正文及加粗关键字
        public NormalBuilder setMessageAndBolds(String message, String [] wordsToBold) {
            this.message = message;
            this.wordsToBold = wordsToBold;
            return this;
        }

        //设置标题
        public NormalBuilder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public NormalBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The listener is called with the dialog and BUTTON_POSITIVE, and the dialog stays open
         * unless the listener dismisses it.
         */
        public NormalBuilder setPositiveButton(int correctNum, android.content.DialogInterface.OnClickListener listener) {
            this.confirm_btnText = (String) context.getText(correctNum);
            this.confirm_btnClickListener = listener;
            return this;
        }

        public NormalBuilder setPositiveButton(String correctStr, android.content.DialogInterface.OnClickListener listener) {
            this.confirm_btnText = correctStr;
            this.confirm_btnClickListener = listener;
            return this;
        }

        public NormalBuilder setNegativeButton(int cancleNum, android.content.DialogInterface.OnClickListener listener) {
            this.cancel_btnText = (String) context.getText(cancleNum);
            this.cancel_btnClickListener = listener;
            return this;
        }

        public NormalBuilder setNegativeButton(String cancleStr, android.content.DialogInterface.OnClickListener listener) {
            this.cancel_btnText = cancleStr;
            this.cancel_btnClickListener = listener;
            return this;
        }

        /**
         * Does nothing before create(); after repeated create() calls only the newest dialog is
         * dismissed.
         */
        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        /**
         * R.id.message is read as a TextView; in the contentView branch it is replaced within its
         * parent by contentView.
         */
        public NormalDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Stored in the builder field, which the click wrappers read when tapped rather than
            // when they are created.
            dialog = new NormalDialog(context, R.style.platform_normaldialog_style);
            View layout;
            // 居左对齐
            if ("left".equals(dialog_type)) {
                layout = inflater.inflate(R.layout.platform_dialog_common_left_layout, null);
            } else {
                layout = inflater.inflate(R.layout.platform_dialog_normal_layout, null);
            }
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));//设置内容视图
            //标题
            TextView st_title = (TextView) layout.findViewById(R.id.title);
            //内容
            TextView st_message = (TextView) layout.findViewById(R.id.message);
            //取消按钮
            left_btn = (Button) layout.findViewById(R.id.cancel_btn);
            //确认按钮
            Button confirm_btn = (Button) layout.findViewById(R.id.confirm_btn);

            // A set title is drawn fake-bold and is recolored only when title_color is non-empty.
            if (title == null || "".equals(title)) {
                st_title.setVisibility(View.GONE);
            } else {
                st_title.setVisibility(View.VISIBLE);
                st_title.setText(title);
                TextPaint tp = st_title.getPaint();
                tp.setFakeBoldText(true);
                if (title_color != null && !"".equals(title_color)) {
                    st_title.setTextColor(Color.parseColor(title_color));
                }
            }
            // Without confirm text the button is hidden, and its listener and color are ignored.
            if (confirm_btnText != null) {
                confirm_btn.setText(confirm_btnText);
                // 下面是对最下面的按钮设置事件的关键代码
                if (confirm_btnClickListener != null) {
                    confirm_btn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            confirm_btnClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }

                if (right_color != null && !"".equals(right_color)) {
                    confirm_btn.setTextColor(Color.parseColor(right_color));
                }
            } else {
                confirm_btn.setVisibility(View.GONE);
            }
            // Null-checked, so the inflated layout may omit cancel_btn.
            if (left_btn != null) {
                if (cancel_btnText != null) {
                    left_btn.setText(cancel_btnText);
                    // 下面是对最下面的按钮设置事件的关键代码
                    if (cancel_btnClickListener != null) {
                        left_btn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Reports BUTTON_NEGATIVE; as with confirm, the dialog stays open
                                // unless the listener dismisses it.
                                cancel_btnClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
                    }
                    if (left_color != null && !"".equals(left_color)) {
                        left_btn.setTextColor(Color.parseColor(left_color));
                    }
                } else {
                    left_btn.setVisibility(View.GONE);
                }

            }

            // Message text wins, and contentView is used only when message is null; an empty
            // string still counts as a message.
            if (message != null) {
                if (content_color != null && !"".equals((content_color))) {
                    st_message.setTextColor(Color.parseColor(content_color));
                }
                // content_color is applied before either path; bold words are used only with a
                // non-empty array.
                if (wordsToBold != null && wordsToBold.length > 0) {
                    st_message.setText(SpanHelper.Companion.boldWords(message, wordsToBold));
                } else {
                    st_message.setText(message);
                }
            } else if (contentView != null) {
                // 设置内容
                ViewGroup messageParent = (ViewGroup) st_message.getParent();
                // contentView takes the message view's place at the same index, which keeps
                // sibling order. It must have no parent yet, since addView rejects a child that
                // already has one.
                int messageIndex = messageParent.indexOfChild(st_message);
                messageParent.removeView(st_message);
                messageParent.addView(contentView, messageIndex, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
            dialog.setCancelable(CanceledOnTouchOutside);
            return dialog;
        }

        /**
         * Acts on the button from the last create(); called before create() it does nothing.
         */
        public NormalBuilder setCancleIsVisibility(int isVisibility) {
            if (left_btn != null) {
                left_btn.setVisibility(isVisibility);
            }
            return this;
        }

    }

    @Override
    public void show() {
        // Skips showing when there is no context or the Activity is finishing.
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }
}
