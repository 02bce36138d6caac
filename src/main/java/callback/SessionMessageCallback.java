/*
 * The chat screen implements it, and its panels call through it to send messages, size the input
 * panel and handle message taps.
 */
package callback;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** What the chat's panels ask of the chat screen. */
public interface SessionMessageCallback {
    boolean sendMessage(IMMessage message);

    void onInputPanelExpand();

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    void onItemFooterClick(IMMessage message);
}
