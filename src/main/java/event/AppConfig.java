package event;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** What the chat does when a message's avatar or receipt is tapped (NimServices.setSessionListener). */
public interface AppConfig {
    void onAvatarClicked(Context context, IMMessage message);

    void onAvatarLongClicked(Context context, IMMessage message);

    void onAckMsgClicked(Context context, IMMessage message);
}
