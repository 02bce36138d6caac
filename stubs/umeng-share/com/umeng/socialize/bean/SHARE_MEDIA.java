// Stand-in for the Umeng share SDK (com.umeng.socialize, share-core), which the registry does not serve.
// Only the platforms the app names are here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
