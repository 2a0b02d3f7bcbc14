package com.renbelia.android.network.cloudrule;

/**
 * The request for the monitoring rules kept in the cloud; the app hands one to the APM config.
 */
public class RuleSyncRequest {

    public RuleSyncRequest() {
    }
}
