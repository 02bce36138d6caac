/*
 * Progress dialog whose window fills the screen and whose layout is inflated in onCreate. The
 * message lives in a field: setMessage only stores it, updateMessage also writes it to the view,
 * and onCreate applies the stored text once the message view is found, so a message set before
 * showing still appears.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welreno.im.R;

public class LoadingDialog extends Dialog {

    private String message;
    private Context context;
    private int layoutResId;
    private TextView messageView;

    public LoadingDialog(Context context, int theme, int layoutResId) {
        super(context, theme);
        this.context = context;
        // The window is stretched to MATCH_PARENT in both directions before any content is set.
        WindowManager.LayoutParams layoutParams = getWindow()
                .getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        this.layoutResId = layoutResId;
    }

    private void refreshMessage() {
        // An empty message leaves the view's visibility and text as the layout defines them;
        // before onCreate messageView is null and nothing happens.
        if (messageView != null && !TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void updateMessage(String message) {
        this.message = message;
        refreshMessage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutResId);

        messageView = (TextView) findViewById(R.id.easy_progress_dialog_message);
        refreshMessage();
    }

    public LoadingDialog(Context context, int layoutResId, String message) {
        // Takes a caller-chosen layout, which needs the easy_progress_dialog_message view for any
        // text to show.
        this(context, R.style.easy_dialog_style, layoutResId);
        setMessage(message);
    }

    public LoadingDialog(Context context, String message) {
        this(context, R.style.easy_dialog_style, R.layout.im_nim_easy_progress_dialog);
        setMessage(message);
    }

    public LoadingDialog(Context context) {
        this(context, R.style.easy_dialog_style, R.layout.im_nim_easy_progress_dialog);
    }

}
