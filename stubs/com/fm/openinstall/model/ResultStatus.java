// Plain stand-in of the OpenInstall attribution SDK (com.fm.openinstall) for this app (the real SDK is not rebuilt here), written from its callers.
package com.fm.openinstall.model;

/** How a request to the attribution service ended: done, refused by the service, or failed. */
public enum ResultStatus {
    SUCCESS,
    FAIL,
    ERROR
}
