package com.privetix.skeleton.modules.weex.entity;

/**
 * What a web or weex page sends with a request to the app: the name of the JavaScript callback
 * to answer with, and cbparam, handed back to that callback unchanged.
 */
public class BaseProtocolInfo {

    public String callback;
    public String cbparam;

    public String getCallback() {
        return callback;
    }

    public String getCbparam() {
        return cbparam;
    }
}
