/*
 * A static registry maps attachment classes to message holder classes. holderFor resolves text and
 * tips first, then walks the attachment's class chain upward and returns the first registered
 * holder, falling back to defaultType. startSession picks the team or one-to-one screen by session
 * type.
 */
package router;

import android.content.Context;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.welreno.nimbase.api.model.session.SessionCustomization;
import com.welreno.uikit.business.session.activity.YDLP2PMessageActivity;
import com.welreno.uikit.business.session.activity.YDLTeamMessageActivity;

import java.util.HashMap;
import java.util.Map;

import im.message.item.BaseMessageHolder;
import im.message.item.ChatMessageItem;
import im.message.item.TextMessageItem;
import im.message.item.VideoMessageItem;
import session.SessionConfig;

/**
 * Opens chats and knows which holder draws which message: text and tips have their own, a message with an
 * attachment the holder registered for its attachment class or the nearest superclass, else the default.
 */
public class SessionRouter {
    /**
     * Keys are exact classes; matching through subclasses comes from the walk in holderFor, not
     * from the map. A later registerType with the same key replaces the earlier holder, including
     * the two registered in the static block.
     */
    private static final Map<Class<? extends MsgAttachment>, Class<? extends BaseMessageHolder>> types = new HashMap<>();
    /**
     * Null until registerDefaultType is called.
     */
    private static Class<? extends BaseMessageHolder> defaultType;

    static {
        // The IM's own pictures and videos.
        registerType(ImageAttachment.class, ChatMessageItem.class);
        registerType(VideoAttachment.class, VideoMessageItem.class);
    }

    public static void registerType(Class<? extends MsgAttachment> attachment, Class<? extends BaseMessageHolder> holder) {
        types.put(attachment, holder);
    }

    public static void registerDefaultType(Class<? extends BaseMessageHolder> holder) {
        defaultType = holder;
    }

    public static Class<? extends BaseMessageHolder> holderFor(IMMessage message) {
        // This check comes before the attachment lookup, so a text or tip message gets
        // TextMessageItem even if it carries an attachment.
        if (message.getMsgType() == MsgTypeEnum.text || message.getMsgType() == MsgTypeEnum.tip) {
            return TextMessageItem.class;
        }
        if (message.getAttachment() != null) {
            // Only superclasses are walked, up to Object, and interfaces are not. For example, a
            // subclass of VideoAttachment with no entry of its own resolves to VideoMessageItem.
            for (Class<?> c = message.getAttachment().getClass(); c != null; c = c.getSuperclass()) {
                Class<? extends BaseMessageHolder> holder = types.get(c);
                if (holder != null) {
                    return holder;
                }
            }
        }
        // Reached by any message that is not text or tip and has no attachment or no matching
        // entry; it can be null.
        return defaultType;
    }

    /** Opens the chat with account: a team's chat screen, or the one-to-one screen. */
    public static void startSession(Context context, String account, SessionTypeEnum sessionType,
                                    SessionCustomization customization, IMMessage anchor, SessionConfig config) {
        // Every type other than Team, whatever its value, opens the one-to-one screen.
        if (sessionType == SessionTypeEnum.Team) {
            // The team screen takes one more argument than the one-to-one screen, and null is
            // passed for it.
            YDLTeamMessageActivity.start(context, account, customization, null, anchor, config);
            return;
        }
        YDLP2PMessageActivity.start(context, account, customization, anchor, config);
    }
}
