/*
 * Implementations receive each outgoing message and return its push text and the extra key-value
 * payload.
 */
package push;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/** Makes the push text and payload of a message that is sent. */
public interface PushProvider {
    String getPushContent(IMMessage message);

    Map<String, Object> getPushPayload(IMMessage message);
}
