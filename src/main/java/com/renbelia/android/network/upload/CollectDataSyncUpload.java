/*
 * Implements IUpload by passing the context, file name and headers straight to this instance's
 * ReportUploader and returning its result.
 */
package com.renbelia.android.network.upload;

import android.content.Context;

import com.renbelia.android.network.IUpload;

import java.util.Map;

import unnamed.ReportUploader;

public class CollectDataSyncUpload implements IUpload {

    ReportUploader mRequestUpLoader = new ReportUploader();

    @Override
    public boolean upload(Context ctx, String fileName, Map<String, String> heads) {
        return mRequestUpLoader.upload(ctx, fileName, heads);
    }
}
