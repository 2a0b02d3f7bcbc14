package com.renbelia.android.network;

import android.content.Context;

import java.util.Map;

/**
 * Sends one batch of collected monitoring data for the given APM id; true when the server took it.
 */
public interface IUpload {

    boolean upload(Context ctx, String fileName, Map<String, String> heads);
}
