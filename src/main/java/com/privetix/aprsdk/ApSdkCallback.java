package com.privetix.aprsdk;

/**
 * What the statistics SDK asks the app for: versions and ids that go into each report's header.
 */
public interface ApSdkCallback {

    String getAppVersoin();

    int getGameId();

    String getRecNowAddonVer();

    String getRecNowLoaderVer();

    String getUserId();

    boolean enabledUploadContacts();
}
