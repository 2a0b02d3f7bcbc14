// Plain stand-in of the OpenInstall attribution SDK (com.fm.openinstall) for this app (the real SDK is not rebuilt here), written from its callers.
package com.fm.openinstall.model;

/** The channel and custom data that an install or wakeup link carried. */
public class AppData {

    private String channel;
    private String data;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    /** The link's custom data (JSON), or null when there is none. */
    public String getData() {
        return data;
    }
}
