// Stand-in for the NIM IM SDK's MsgTypeEnum (com.netease.nimlib.sdk.msg.constant): the kind of message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef,
    text,
    image,
    audio,
    video,
    location,
    file,
    avchat,
    notification,
    tip,
    robot,
    custom
}
