/*
 * Builds a dialog of three tappable text rows through TrendBuilder: the title, the message and a
 * confirm view. create() wires each row's text and listener to a new TrendDialog. The button
 * setters write the same fields as setTitle, setMessage and setbottom, so whichever call comes
 * last decides a row's text. Every row reports BUTTON_POSITIVE, so a listener shared between rows
 * cannot tell them apart by that argument, and no row dismisses the dialog. TrendDialog adds only
 * a show() guard against a finishing Activity.
 */
package ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenia.ydlcommon.R;

public class TrendDialog extends Dialog {

    /**
     * Read only by the show() guard.
     */
    private Context context;

    public TrendDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public TrendDialog(Context context) {
        super(context);
        this.context = context;
    }

    //构建dialog
    public static class TrendBuilder {
        private Context context;
        /**
         * First row text; also written by setFirstButton.
         */
        private String title;
        /**
         * Second row text; also written by setSecondButton, and it wins over contentView in
         * create().
         */
        private String message;
        /**
         * Third row text; also written by setThridButton and setbottom.
         */
        private String confirm_btnText;
        private View contentView;

        private android.content.DialogInterface.OnClickListener first_btnClickListener;
        private android.content.DialogInterface.OnClickListener send_btnClickListener;
        private android.content.DialogInterface.OnClickListener thirid_btnClickListener;

        public TrendBuilder(Context context) {
            this.context = context;
        }

        public TrendBuilder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        //设置标题
        public TrendBuilder setTitle(int message) {
            this.title = (String) context.getText(message);
            return this;
        }

        public TrendBuilder setTitle(String message) {
            this.title = message;
            return this;
        }

        //设置消息正文
        public TrendBuilder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public TrendBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Sets only the third row's text and keeps any listener that setThridButton set earlier.
         */
        public TrendBuilder setbottom(int num) {
            this.confirm_btnText = (String) context.getText(num);
            return this;
        }

        public TrendBuilder setbottom(String str) {
            this.confirm_btnText = str;
            return this;
        }

        /**
         * Overwrites the title text, so a later setTitle changes this row's text but keeps the
         * listener.
         */
        public TrendBuilder setFirstButton(int btn, android.content.DialogInterface.OnClickListener listener) {
            this.title = (String) context.getText(btn);
            this.first_btnClickListener = listener;
            return this;
        }

        public TrendBuilder setFirstButton(String str, android.content.DialogInterface.OnClickListener listener) {
            this.title = str;
            this.first_btnClickListener = listener;
            return this;
        }

        /**
         * Its text replaces any setMessage value and makes the message row tappable.
         */
        public TrendBuilder setSecondButton(int btn, android.content.DialogInterface.OnClickListener listener) {
            this.message = (String) context.getText(btn);
            this.send_btnClickListener = listener;
            return this;
        }

        public TrendBuilder setSecondButton(String str, android.content.DialogInterface.OnClickListener listener) {
            this.message = str;
            this.send_btnClickListener = listener;
            return this;
        }

        public TrendBuilder setThridButton(int btn, android.content.DialogInterface.OnClickListener listener) {
            this.confirm_btnText = (String) context.getText(btn);
            this.thirid_btnClickListener = listener;
            return this;
        }

        public TrendBuilder setThridButton(String str, android.content.DialogInterface.OnClickListener listener) {
            this.confirm_btnText = str;
            this.thirid_btnClickListener = listener;
            return this;
        }

        public TrendDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // final so that the click wrappers capture this exact dialog.
            final TrendDialog dialog = new TrendDialog(context, R.style.platform_normaldialog_style);
            View layout = inflater.inflate(R.layout.platform_dialog_trend_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));//设置内容视图
            // 设置按钮
            if (title != null) {
                ((TextView) layout.findViewById(R.id.title))
                        .setText(title);
                // 下面是对最下面的按钮设置事件的关键代码
                if (first_btnClickListener != null) {
                    ((TextView) layout.findViewById(R.id.title))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Each of the three rows passes BUTTON_POSITIVE; dismissing is
                                    // left to the listener.
                                    first_btnClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                ((TextView) layout.findViewById(R.id.title)).setVisibility(View.GONE);
            }
            // Without third-row text the confirm view is hidden, even if a listener was set.
            if (confirm_btnText != null) {
                ((TextView) layout.findViewById(R.id.confirm_btn))
                        .setText(confirm_btnText);
                // 下面是对最下面的按钮设置事件的关键代码
                if (thirid_btnClickListener != null) {
                    ((TextView) layout.findViewById(R.id.confirm_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    thirid_btnClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
            }
            // Message text takes precedence over contentView, and with neither the message view is
            // hidden. contentView replaces all children of message_layout. It must have no parent,
            // since addView rejects a child that already has one.
            if (message != null) {
                // 设置内容
                ((TextView) layout.findViewById(R.id.message))
                        .setText(message);
                if (send_btnClickListener != null) {
                    ((TextView) layout.findViewById(R.id.message))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    send_btnClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else if (contentView != null) {
                // 设置内容
                ((RelativeLayout) layout.findViewById(R.id.message_layout))
                        .removeAllViews();
                ((RelativeLayout) layout.findViewById(R.id.message_layout))
                        .addView(
                                contentView,
                                new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                ((TextView) layout.findViewById(R.id.message)).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            // Tap-outside cancel is fixed on; the builder offers no way to change it.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

    }

    @Override
    public void show() {
        // Returns without showing when there is no context or the Activity is finishing.
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }
}
