// Stand-in for the NIM IM SDK's SessionTypeEnum (com.netease.nimlib.sdk.msg.constant): the kind of conversation.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None,
    P2P,
    Team,
    System,
    ChatRoom
}
