package com.valnetec.voiceroom.net.server;

import android.content.Context;

import com.valnetec.base.log.SLog;
import com.valnetec.voiceroom.net.aidl.INetworkService;

/**
 * The network service run inside the app's own process, with no binder between: the in-process
 * ClientTransmitter gets its INetworkService from here.
 */
public class NoUseIPCService {
    private static final String TAG = "NoUseIPCService";
    private static final NoUseIPCService DEFAULT = new NoUseIPCService();

    private ServerTransmitter mTransmitter;

    public static NoUseIPCService getDefault() {
        return DEFAULT;
    }

    /** Starts the service once and hands out its interface. */
    public synchronized INetworkService onCreate(Context context, boolean isUidTypeString) {
        if (mTransmitter == null) {
            SLog.i(TAG, "onCreate isUidTypeString = %s", isUidTypeString);
            ServiceCore.setUidTypeString(isUidTypeString);
            mTransmitter = new ServerTransmitter(context);
            ServiceCore.init(mTransmitter);
        }
        return mTransmitter.asService();
    }

    public synchronized void onDestroy() {
        if (mTransmitter != null) {
            SLog.i(TAG, "onDestroy");
            LoginManager.getInstance().logout();
            ServiceCore.init(null);
            mTransmitter = null;
        }
    }
}
