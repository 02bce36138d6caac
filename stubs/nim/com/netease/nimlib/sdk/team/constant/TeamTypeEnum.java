// Stand-in for the NIM IM SDK's TeamTypeEnum (com.netease.nimlib.sdk.team.constant): normal or advanced team.
package com.netease.nimlib.sdk.team.constant;

public enum TeamTypeEnum {
    Normal,
    Advanced
}
