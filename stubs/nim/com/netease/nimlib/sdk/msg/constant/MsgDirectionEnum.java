// Stand-in for the NIM IM SDK's MsgDirectionEnum (com.netease.nimlib.sdk.msg.constant): sent (Out) or received (In).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out,
    In
}
