// Plain stand-in of the OpenInstall attribution SDK (com.fm.openinstall) for this app (the real SDK is not rebuilt here), written from its callers.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

/** Hears the data of the link that led to this install. */
public abstract class AppInstallAdapter {

    public abstract void onInstall(AppData appData);
}
