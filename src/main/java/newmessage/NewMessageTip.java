/*
 * Shows a banner over a message list with the sender's avatar and the message text, and hides it
 * after 5 seconds. Its views are inflated lazily on the first showNewMessageTip into the list
 * container. Tapping the banner scrolls the RecyclerView to the adapter's last item and hides it.
 * The hide runs on the supplied handler, and release cancels any pending hide.
 */
package newmessage;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.emoji.TipDisplayer;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.welreno.im.R;
import com.welreno.nimbase.common.ui.imageview.HeadImageView;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseFetchLoadAdapter;

import message.MessageConverter;

/**
 * Tip shown for a newly received message
 */

public class NewMessageTip {
    private Context context;

    private View rootView;

    private RecyclerView recyclerView;

    private BaseFetchLoadAdapter adapter;

    private View tipView;

    private HeadImageView tipAvatar;

    private TextView tipText;

    private Handler handler;

    /**
     * Posted delayed on handler; it only hides, so tipView must already be inflated when it runs.
     */
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            tipView.setVisibility(View.GONE);
        }
    };

    public NewMessageTip(Context context, View rootView, RecyclerView recyclerView,
                         BaseFetchLoadAdapter adapter, Handler uiHandler) {
        this.context = context;
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.handler = uiHandler;
    }

    private void initViews() {
        // The layout is inflated and attached to this container, which is why tipView is looked up
        // in the container. It runs once, guarded by the tipView null check.
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.message_activity_list_view_container);
        View.inflate(context, R.layout.im_nim_new_message_tip_layout, container);
        tipView = container.findViewById(R.id.new_message_tip_layout);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(adapter.getLastItemPosition());
                tipView.setVisibility(View.GONE);
            }
        });
        tipText = (TextView) tipView.findViewById(R.id.new_message_tip_text_view);
        tipAvatar = (HeadImageView) tipView.findViewById(R.id.new_message_tip_head_image_view);
    }

    private void cancelHideTask() {
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
        }
    }

    /**
     * Cancels a pending hide so it cannot run after the owner is torn down; the tip's visibility
     * is left as it is.
     */
    public void release() {
        cancelHideTask();
    }

    public void showNewMessageTip(IMMessage message) {
        if (tipView == null) {
            initViews();
        }
        String fromAccount = message.getFromAccount();
        // An empty or null sender falls back to the default avatar.
        if (!TextUtils.isEmpty(fromAccount)) {
            tipAvatar.loadAvatar(fromAccount);
        } else {
            // defaultIcon
            tipAvatar.showDefaultAvatar();
        }
        TipDisplayer.showText(context, tipText, MessageConverter.getContent(message), 0);
        tipView.setVisibility(View.VISIBLE);
        // Removing before posting restarts the timer, e.g. messages at 0 s and 3 s hide the tip at
        // 8 s, not 5 s.
        handler.removeCallbacks(hideTask);
        int DELAY_HIDE_TIME = 5 * 1000;
        handler.postDelayed(hideTask, DELAY_HIDE_TIME);
    }
}
