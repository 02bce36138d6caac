/*
 * One-time tip dialog pinned to the top-right corner on a transparent background. Tapping the tip
 * image records through AccountFacade that the tip was shown, then closes the dialog. show()
 * returns without showing when there is no context or the Activity is finishing.
 */
package app.dialog2;

import app.account.AccountFacade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.welreno.im.R;

public class ChatTeamHistoryDialog extends Dialog {

    private Context context;

    private ImageView tipImage;

    public ChatTeamHistoryDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Records the flag before dismissing, so the tip counts as seen even though the dialog itself
     * keeps no state.
     */
    private void onTipClicked(View v) {
        AccountFacade.INSTANCE.setChatTeamHisShowed();
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android only accepts window feature requests
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.im_dialog_chatteam_his);

        tipImage = findViewById(R.id.img_tip);
        tipImage.setOnClickListener(this::onTipClicked);

        // Back press and outside taps cannot close the dialog, which leaves the tip image as the
        // way out that also records the flag.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.RIGHT | Gravity.TOP);
        getWindow().setBackgroundDrawableResource(R.color.im_transparent);
    }

    @Override
    public void show() {
        // For example, calling show() from an Activity that is already finishing returns here
        // instead of opening a window on it.
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            boolean activityFinish = ((Activity) context).isFinishing();
            if (activityFinish) {
                return;
            }
        }
        super.show();
    }
}
