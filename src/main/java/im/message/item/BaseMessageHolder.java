/*
 * Builds and binds one chat row in two steps. create inflates the shared row layout, finds its
 * views, inflates the subclass's content layout into the content frame and lets the subclass look
 * up its own views. bind then places the row by direction, sets the avatars, bubble background and
 * failed mark, and hands over to bindContentView. Subclasses change the row through the
 * overridable predicates and backgrounds. create must run before bind, because bind uses the views
 * that create found, and bind must run before any method that reads message.
 */
package im.message.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.welreno.im.R;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.welreno.uikit.business.session.module.list.MsgAdapter;

/**
 * One row of the chat: the avatars, the bubble and the failed mark around the content that each kind of message
 * fills in (getContentResId, inflateContentView, bindContentView). Received messages sit on the left, sent ones on
 * the right, middle items (tips) in the middle without heads or bubble.
 */
public abstract class BaseMessageHolder {
    protected final BaseMultiItemFetchLoadAdapter<?, ?> adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;
    protected ImageView avatarLeft;
    protected ImageView avatarRight;
    private LinearLayout body;
    protected FrameLayout contentContainer;
    private View failedMark;
    private TextView audioSmallTip;

    public BaseMessageHolder(BaseMultiItemFetchLoadAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    public abstract int getContentResId();

    public abstract void inflateContentView();

    public abstract void bindContentView();

    /** Builds the row inside parent and returns it. */
    public View create(ViewGroup parent) {
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(R.layout.im_nim_message_item, parent, false);
        body = view.findViewById(R.id.message_item_body);
        avatarLeft = view.findViewById(R.id.message_item_portrait_left);
        avatarRight = view.findViewById(R.id.message_item_portrait_right);
        contentContainer = view.findViewById(R.id.message_item_content);
        failedMark = view.findViewById(R.id.message_item_alert);
        audioSmallTip = view.findViewById(R.id.message_item_audio_tip);
        // Attaching to contentContainer means the content views already exist when
        // inflateContentView searches for them.
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        inflateContentView();
        // The listener sits on the content frame, so a tap on an avatar or on the row's margins
        // does not reach onItemClick.
        contentContainer.setOnClickListener(v -> onItemClick());
        return view;
    }

    public void bind(IMMessage message) {
        this.message = message;
        boolean middle = isMiddleItem();
        boolean received = isReceivedMessage();
        // Example: a received text gets START and a sent one gets END; a middle item is centred
        // whatever its direction.
        body.setGravity(middle ? android.view.Gravity.CENTER_HORIZONTAL
                : received ? android.view.Gravity.START : android.view.Gravity.END);
        // An avatar shows only on a non-middle row, on the sender's side, and only when
        // isShowHeadImage allows it. Every other case sets GONE, so a row that is bound again
        // never keeps an earlier avatar.
        avatarLeft.setVisibility(!middle && received && isShowHeadImage() ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(!middle && !received && isShowHeadImage() ? View.VISIBLE : View.GONE);
        // Middle rows and holders that turn off the bubble get no background at all.
        if (middle || !isShowBubble()) {
            contentContainer.setBackground(null);
        } else {
            contentContainer.setBackgroundResource(received ? leftBackground() : rightBackground());
        }
        // Only sent messages whose status is fail show the mark; received messages never show it.
        failedMark.setVisibility(!received && message.getStatus() == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
        // The tip is reset to hidden on every bind, before bindContentView, which may show it
        // again through showAudioSmallTip.
        audioSmallTip.setVisibility(View.GONE);
        bindContentView();
    }

    public boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    public boolean isMiddleItem() {
        return false;
    }

    public boolean isShowBubble() {
        return true;
    }

    public boolean isShowHeadImage() {
        return true;
    }

    public int leftBackground() {
        return R.drawable.im_message_left_bg;
    }

    public int rightBackground() {
        return R.drawable.im_message_right_bg;
    }

    public boolean shouldDisplayReceipt() {
        return true;
    }

    public void onItemClick() {
    }

    /**
     * Searches the whole row, not only the content frame, and works only after create has set
     * view.
     */
    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    protected MsgAdapter getMsgAdapter() {
        // Throws ClassCastException if the adapter given to the constructor is not a MsgAdapter.
        return (MsgAdapter) adapter;
    }

    protected void hideItemBg() {
        contentContainer.setBackground(null);
    }

    protected void hideHead() {
        avatarLeft.setVisibility(View.GONE);
        avatarRight.setVisibility(View.GONE);
    }

    protected void setAvatarLeftInVisibity() {
        avatarLeft.setVisibility(View.GONE);
    }

    protected void setAvatarRightInVisibity() {
        avatarRight.setVisibility(View.GONE);
    }

    protected void showAudioSmallTip() {
        audioSmallTip.setVisibility(View.VISIBLE);
    }

    protected void hideAudioSmallTip() {
        audioSmallTip.setVisibility(View.GONE);
    }
}
