// Plain stand-in of the OpenInstall attribution SDK (com.fm.openinstall) for this app (the real SDK is not rebuilt here), written from its callers.
package com.fm.openinstall.activity;

import android.support.v7.app.AppCompatActivity;

import com.fm.openinstall.model.AppData;

/**
 * A screen that a wakeup link may open. No attribution service is reachable here, so no wakeup
 * data ever arrives; subclasses may still take it in onWakeUp.
 */
public class OpenInstallAppCompatActivity extends AppCompatActivity {

    public void onWakeUp(AppData appData) {
    }
}
