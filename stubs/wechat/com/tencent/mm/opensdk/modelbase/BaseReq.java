// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): base of the requests sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    /** Type of request, as the WeChat SDK numbers them. */
    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
