package com.valnetec.voiceroom.net.server;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.valnetec.base.log.SLog;
import com.valnetec.base.utils.Call;
import com.valnetec.voiceroom.net.aidl.BinderTestament;
import com.valnetec.voiceroom.net.aidl.INetworkClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote clients of the network service, each with the testament it registered. When a
 * client's process dies its testament is carried out; sticky ones are kept and carried out again
 * by executeStickTestament.
 */
class ClientBinderDeathRecipient extends RemoteCallbackList<INetworkClient> {
    private static final String TAG = "ClientBinderDeathRecipient";

    private final Context mContext;
    private final List<BinderTestament> mStickTestaments = new ArrayList<>();

    ClientBinderDeathRecipient(Context context) {
        mContext = context;
    }

    public boolean isAlive(INetworkClient client) {
        IBinder binder = client == null ? null : client.asBinder();
        return binder != null && binder.isBinderAlive();
    }

    public void foreach(Call.Callable2<INetworkClient, Object, Boolean> callable) {
        int count = beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                Boolean stop = callable.call(getBroadcastItem(i), getBroadcastCookie(i));
                if (stop != null && stop) {
                    break;
                }
            }
        } finally {
            finishBroadcast();
        }
    }

    @Override
    public void onCallbackDied(INetworkClient callback, Object cookie) {
        SLog.i(TAG, "onCallbackDied client = %s,testament = %s", callback, cookie);
        if (cookie instanceof BinderTestament) {
            BinderTestament testament = (BinderTestament) cookie;
            if (testament.stick) {
                synchronized (mStickTestaments) {
                    mStickTestaments.add(testament);
                }
            }
            execute(testament);
        }
    }

    public void executeStickTestament() {
        List<BinderTestament> testaments;
        synchronized (mStickTestaments) {
            testaments = new ArrayList<>(mStickTestaments);
        }
        for (BinderTestament testament : testaments) {
            execute(testament);
        }
    }

    private void execute(BinderTestament testament) {
        try {
            testament.execute(mContext);
        } catch (Exception e) {
            SLog.e(TAG, "execute testament failed " + testament, e);
        }
    }
}
