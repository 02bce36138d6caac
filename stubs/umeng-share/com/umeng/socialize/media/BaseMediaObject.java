// Stand-in for the Umeng share SDK (com.umeng.socialize, share-core), which the registry does not serve.
// What a share carries: title, description and thumbnail. The stand-in only keeps them.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    protected String title;
    protected String description;
    protected UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
