// Stand-in for the Umeng share SDK (com.umeng.socialize, share-core), which the registry does not serve.
// A WeChat mini program to share: its web page fallback, page path and original id. The stand-in only keeps it.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {

    private final String url;
    private String path;
    private String userName;

    public UMMin(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
