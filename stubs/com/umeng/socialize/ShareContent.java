// Plain stand-in of the Umeng share SDK (com.umeng.socialize) for this app (the real SDK is not rebuilt here), written from its callers.
package com.umeng.socialize;

import com.umeng.socialize.media.BaseMediaObject;

/** The text and media of one share. */
public class ShareContent {

    public String mText;
    public BaseMediaObject mMedia;
}
