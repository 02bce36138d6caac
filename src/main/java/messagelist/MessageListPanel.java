/*
 * Drives a RecyclerView of one chat through MsgAdapter. History is queried from MsgService in
 * pages of PAGE, with the adapter's item count as the offset, and handed to the adapter as older
 * messages. Live and sent messages go through addMessage, which keeps only those of the current
 * session. updateSession empties the list and loads again for the new params. fetchMoreCallback,
 * when set, runs after each page arrives.
 */
package messagelist;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.welreno.im.R;
import com.welreno.uikit.business.session.module.list.MsgAdapter;

import java.util.List;

import params.SessionParams;

/**
 * The chat's message list: loads the newest history page when it opens and an older page each time more is asked
 * for, adds sent and received messages of this chat in time order and keeps the newest in view.
 */
public class MessageListPanel {
    private static final int PAGE = 20;

    private SessionParams params;
    private final RecyclerView listView;
    private final MsgAdapter adapter = new MsgAdapter();
    private Runnable fetchMoreCallback;
    public final LinearLayoutManager layoutManager;

    public MessageListPanel(SessionParams params, View root, IMMessage anchor, boolean recordOnly, boolean remote) {
        this.params = params;
        listView = root.findViewById(R.id.messageListView);
        layoutManager = new LinearLayoutManager(root.getContext());
        // Stacking from the end keeps a short history against the bottom of the list, where new
        // rows appear.
        layoutManager.setStackFromEnd(true);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        // The first page is requested as soon as the panel exists; with an empty adapter the
        // offset is 0, which gives the newest page.
        onFetchMoreRequested();
    }

    public void updateSession(SessionParams params, IMMessage anchor) {
        this.params = params;
        // Clearing before the query sets the offset back to 0. Without it, after 40 rows of the
        // old chat, the new chat's query would skip its own newest 40 messages.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        onFetchMoreRequested();
    }

    public MessageListPanel setFetchMoreCallback(Runnable callback) {
        fetchMoreCallback = callback;
        return this;
    }

    /** Loads the page of history before the messages shown (the newest page when none are shown). */
    public void onFetchMoreRequested() {
        // The offset is the number of rows already shown; for example, with 40 rows shown, this
        // asks for the next 20 messages back from the newest.
        NIMClient.getService(MsgService.class)
                .queryMessageList(params.account, params.sessionType, adapter.getItemCount(), PAGE)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> older) {
                        adapter.fetchedOlder(older);
                        if (fetchMoreCallback != null) {
                            fetchMoreCallback.run();
                        }
                    }

                    // On a failure or an exception the list keeps what it already shows, and
                    // fetchMoreCallback does not run.
                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    public void applyBackground(String uri, int color) {
        if (!TextUtils.isEmpty(uri)) {
            // createFromPath reads a local file path; when the file cannot be decoded it yields
            // null, and the list is left with no background.
            listView.setBackground(android.graphics.drawable.Drawable.createFromPath(Uri.parse(uri).getPath()));
        } else if (color != 0) {
            listView.setBackgroundColor(color);
        } else {
            listView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /** Adds the received messages that belong to this chat. */
    public void addMessages(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            addMessage(message);
        }
    }

    public void addMessage(IMMessage message) {
        if (isMine(message)) {
            adapter.putMessage(message);
        }
    }

    public void onMessageSent(IMMessage message) {
        addMessage(message);
        scrollToEnd();
    }

    private boolean isMine(IMMessage message) {
        // Both must match: a message with the same id under another session type does not belong
        // to this chat.
        return message.getSessionType() == params.sessionType && TextUtils.equals(message.getSessionId(), params.account);
    }

    public void scrollToEnd() {
        // Guards the empty list, where the last position would be -1.
        if (adapter.getItemCount() > 0) {
            listView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void notifyReceiptChanged() {
        adapter.notifyDataSetChanged();
    }

    public boolean hasPendingInput() {
        return false;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPanelExpanded() {
        scrollToEnd();
    }

    public void onPausePanel() {
    }

    public void onResumePanel() {
        adapter.notifyDataSetChanged();
    }

    public void release() {
        // Detaching the adapter lets the RecyclerView release its rows' views when the screen
        // ends.
        listView.setAdapter(null);
    }
}
