// Plain stand-in of the OpenInstall attribution SDK (com.fm.openinstall) for this app (the real SDK is not rebuilt here), written from its callers.
package com.fm.openinstall;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

/** The install-attribution entry point. */
public final class OpenInstall {

    private OpenInstall() {
    }

    /**
     * Hands the adapter the data of the link this install came from. Without the attribution
     * service no link is known, so the answer carries no channel and no data (the caller then
     * falls back to the package's own channel).
     */
    public static void getInstall(AppInstallAdapter adapter) {
        adapter.onInstall(new AppData());
    }
}
