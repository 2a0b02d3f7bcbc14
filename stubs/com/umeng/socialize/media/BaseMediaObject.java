// Plain stand-in of the Umeng share SDK (com.umeng.socialize) for this app (the real SDK is not rebuilt here), written from its callers.
package com.umeng.socialize.media;

/** Something shared: its title, description and thumbnail. */
public abstract class BaseMediaObject {

    private String title;
    private String description;
    private UMImage thumb;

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
