// Plain stand-in of the Umeng common SDK (com.umeng.commonsdk) for this app (the real SDK is not rebuilt here), written from its callers.
package com.umeng.commonsdk.framework;

/** A source of report data, and the kinds of business a report belongs to. */
public interface UMLogDataProtocol {

    enum UMBusinessType {
        U_INTERNAL
    }
}
