package com.valnetec.voiceroom.net.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valnetec.base.log.SLog;

/**
 * The network service in its own process. ClientTransmitterIPC starts and binds it, passing
 * "uid_type_string"; the binder it hands out is the ServerTransmitterIPC's INetworkService.
 */
public class NetworkService extends Service {
    private static final String TAG = "NetworkService";

    @Override
    public void onCreate() {
        super.onCreate();
        SLog.i(TAG, "onCreate");
        ServiceCore.init(new ServerTransmitterIPC(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        readUidType(intent);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        readUidType(intent);
        return ServiceCore.getTransmitter().asBinder();
    }

    private void readUidType(Intent intent) {
        if (intent != null && intent.hasExtra("uid_type_string")) {
            ServiceCore.setUidTypeString(intent.getBooleanExtra("uid_type_string", false));
        }
    }
}
