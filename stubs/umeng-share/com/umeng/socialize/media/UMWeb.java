// Stand-in for the Umeng share SDK (com.umeng.socialize, share-core), which the registry does not serve.
// A web page to share. The stand-in only keeps it.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
