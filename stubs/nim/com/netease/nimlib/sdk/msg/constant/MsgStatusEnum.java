// Stand-in for the NIM IM SDK's MsgStatusEnum (com.netease.nimlib.sdk.msg.constant): where a message stands.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    draft,
    sending,
    success,
    fail,
    read,
    unread
}
