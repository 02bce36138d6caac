// Stand-in for the NIM IM SDK's AttachStatusEnum (com.netease.nimlib.sdk.msg.constant): the transfer state of an attachment.
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def,
    transferring,
    transferred,
    fail
}
