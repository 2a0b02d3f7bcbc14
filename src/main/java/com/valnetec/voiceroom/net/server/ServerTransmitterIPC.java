/*
 * Carries the same network-service events across process boundaries. The INetworkService.Stub
 * returned by asBinder receives client calls over Binder, and each event method fans the matching
 * INetworkClient callback out to every client held by ClientBinderDeathRecipient. Clients register
 * with a BinderTestament, and executeStickTestament hands off to that registry. Incoming messages
 * are split by Packetizer into several onReceive calls per client. Outgoing messages arrive as
 * chunks through sendData, which buffers them per calling process and sends the joined message
 * once the last chunk is in.
 */
package com.valnetec.voiceroom.net.server;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.valnetec.base.log.SLog;
import com.valnetec.base.utils.Call;
import com.valnetec.voiceroom.net.aidl.BinderTestament;
import com.valnetec.voiceroom.net.aidl.INetworkClient;
import com.valnetec.voiceroom.net.aidl.INetworkService;
import com.valnetec.net.utils.MessageUtil;
import com.valnetec.voiceroom.net.utils.Packetizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerTransmitterIPC implements ITransmitter.Server {

    private static final String TAG = "ServerTransmitterIPC";

    private final Context mContext;

    private final ServiceBinder mServiceBinder;

    /**
     * Client registry: besides register, unregister, foreach and isAlive, it stores a testament
     * per client and runs them through executeStickTestament.
     */
    private final ClientBinderDeathRecipient mClientList;

    private final String mAppMd5;

    public ServerTransmitterIPC(Context context) {
        mContext = context;
        mServiceBinder = new ServiceBinder();
        mClientList = new ClientBinderDeathRecipient(context);
        mAppMd5 = MessageUtil.getSignInfo(context);
        // LoginManager is initialised before the Stub is handed out, so every forwarded login call
        // finds it ready.
        LoginManager.getInstance().init(mContext);
    }

    /**
     * Delegates to the client registry, which holds each client's BinderTestament.
     */
    @Override
    public void executeStickTestament() {
        //ipc专属方法
        mClientList.executeStickTestament();
    }

    @Override
    public void onLogined(final int eid) {
        // Each fan-out has the same shape: call the callback on live clients, log a
        // RemoteException and move on, and unregister clients that isAlive rejects. The extra
        // argument of Callable2 is not used.
        mClientList.foreach(new Call.Callable2<INetworkClient, Object, Boolean>() {
            @Override
            public Boolean call(INetworkClient sender, Object extra) {
                if (mClientList.isAlive(sender)) {
                    try {
                        sender.onLogined(eid);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        SLog.e(TAG, "onLogined RemoteException ", e);
                    }
                } else {
                    mClientList.unregister(sender);
                }
                return false;
            }
        });
    }

    @Override
    public void onDisconnected() {
        mClientList.foreach(new Call.Callable2<INetworkClient, Object, Boolean>() {
            @Override
            public Boolean call(INetworkClient sender, Object extra) {
                if (mClientList.isAlive(sender)) {
                    try {
                        sender.onDisconnected();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        SLog.e(TAG, "onDisconnected RemoteException ", e);
                    }
                } else {
                    mClientList.unregister(sender);
                }
                return false;
            }
        });
    }

    @Override
    public void onKick(final int reasonCode) {
        mClientList.foreach(new Call.Callable2<INetworkClient, Object, Boolean>() {
            @Override
            public Boolean call(INetworkClient sender, Object extra) {
                if (mClientList.isAlive(sender)) {
                    try {
                        sender.onKick(reasonCode);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        SLog.e(TAG, "onKick RemoteException ", e);
                    }
                } else {
                    mClientList.unregister(sender);
                }
                return false;
            }
        });
    }

    /**
     * Only the whole-message form is accepted; slicing is done internally by onReceive(byte[]).
     */
    @Override
    public void onReceive(byte[] data, int tlen, int flen) {
        throw new UnsupportedOperationException("please call onReceive(byte[])");
    }

    @Override
    public void onReceive(final byte[] data) {
        // Unlike the in-process transmitter, null and empty input are still delivered, each as one
        // call with offset and total 0.
        mClientList.foreach(new Call.Callable2<INetworkClient, Object, Boolean>() {
            @Override
            public Boolean call(INetworkClient sender, Object extra) {
                if (mClientList.isAlive(sender)) {
                    try {
                        if (data == null) {
                            sender.onReceive(null, 0, 0);
                        } else if (data.length == 0) {
                            sender.onReceive(data, 0, 0);
                        } else {
                            // offset is the running count of bytes already sent to this client and
                            // total is the full length, so offset plus packet length reaches total
                            // on the last slice. If packetize split 10 bytes into 4, 4 and 2, the
                            // calls would be (p1, 0, 10), (p2, 4, 10) and (p3, 8, 10).
                            int offset = 0;
                            for (byte[] packet : Packetizer.packetize(data)) {
                                sender.onReceive(packet, offset, data.length);
                                offset += packet.length;
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        SLog.e(TAG, "onReceive 1 params RemoteException ", e);
                    }
                } else {
                    mClientList.unregister(sender);
                }
                return false;
            }
        });
    }

    @Override
    public void onStartGetToken() {
        mClientList.foreach(new Call.Callable2<INetworkClient, Object, Boolean>() {
            @Override
            public Boolean call(INetworkClient sender, Object extra) {
                if (mClientList.isAlive(sender)) {
                    try {
                        sender.onStartGetToken();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        SLog.e(TAG, "onStartGetToken RemoteException ", e);
                    }
                } else {
                    mClientList.unregister(sender);
                }
                return false;
            }
        });
    }

    @Override
    public void onTryAutoLogin() {
        mClientList.foreach(new Call.Callable2<INetworkClient, Object, Boolean>() {
            @Override
            public Boolean call(INetworkClient sender, Object extra) {
                if (mClientList.isAlive(sender)) {
                    try {
                        sender.onTryAutoLogin();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        SLog.e(TAG, "onTryAutoLogin RemoteException ", e);
                    }
                } else {
                    mClientList.unregister(sender);
                }
                return false;
            }
        });
    }

    /**
     * Returns the Stub, so it can be handed out as the IBinder through which other processes call
     * INetworkService.
     */
    @Override
    public IBinder asBinder() {
        return mServiceBinder;
    }

    /**
     * Receives INetworkService calls from other processes; they run on Binder threads of this
     * process.
     */
    class ServiceBinder extends INetworkService.Stub {

        /**
         * Holds, per calling process, the chunks of one outgoing message between sendData calls,
         * so a message's chunks must arrive in order, starting at offset 0, before that process
         * starts another message.
         */
        private final Map<Integer, List<byte[]>> mPackLists = new HashMap<>();

        private ServiceBinder() {}

        @Override
        public boolean registerClient(INetworkClient binder, BinderTestament testament) throws RemoteException {
            SLog.i(TAG, "ServiceBinder registerClient binder = %s,testament = %s", binder, testament);
            // A null client is refused with false; otherwise the client and its testament are
            // stored in the registry.
            return binder != null ? mClientList.register(binder, testament) : false;
        }

        @Override
        public boolean unregisterClient(INetworkClient binder) throws RemoteException {
            SLog.i(TAG, "ServiceBinder unregisterClient binder = %s", binder);
            return binder != null ? mClientList.unregister(binder) : false;
        }

        @Override
        public void disconnectLd() throws RemoteException {
            SLog.i(TAG, "ServiceBinder disconnectLd");
            LoginManager.getInstance().logout();
        }

        @Override
        public void connectLd(String apiHost, int apiPort, int uid, String cookieAsc, long ts, String salt) throws RemoteException {
            SLog.i(TAG, "ServiceBinder connectLd ip = %s,port = %s,uid = %s,ts = %s"
                    , apiHost, apiPort, uid, ts);
            // Both connect variants forward to LoginManager with the sign value computed once at
            // construction; only the uid type differs.
            LoginManager.getInstance().startConnectLD(apiHost, apiPort, uid, cookieAsc, ts, salt, mAppMd5);
        }

        @Override
        public void connectLdOfStringUid(String apiHost, int apiPort, String uid, String cookieAsc, long ts, String salt) throws RemoteException {
            SLog.i(TAG, "ServiceBinder connectLdOfStringUid ip = %s,port = %s,uid = %s,ts = %s"
                    , apiHost, apiPort, uid, ts);
            LoginManager.getInstance().startConnectLD(apiHost, apiPort, uid, cookieAsc, ts, salt, mAppMd5);
        }

        @Override
        public synchronized int sendData(byte[] data, int tlen, int flen) throws RemoteException {
            // tlen is the chunk's offset and flen the message's total length, as the log labels
            // show.
            SLog.i(TAG, "ServiceBinder sendData offset = %s,total = %s,data.length = %s"
                    , tlen, flen, data == null ? "data is null" : data.length);
            // Binder.getCallingPid identifies the client process, so each process assembles its
            // own message separately.
            List<byte[]> packList = mPackLists.get(Binder.getCallingPid());
            if (packList == null) {
                packList = new ArrayList<>();
                mPackLists.put(Binder.getCallingPid(), packList);
            }
            // An offset of 0 starts a new message and discards anything left over from the
            // previous one; the list is not cleared after a send.
            if (tlen == 0)
                packList.clear();
            // A chunk is kept only if it is non-null and the total length is non-zero.
            if (data != null && flen != 0)
                packList.add(data);
            // The message is complete when this chunk ends exactly at total, or when data is null,
            // which flushes whatever is buffered. With total 10 sent as 4, 4 and 2 bytes: (c1, 0,
            // 10) gives 4 + 0 ≠ 10 and returns 1, and (c2, 4, 10) gives 8 ≠ 10 and returns 1. Then
            // (c3, 8, 10) gives 2 + 8 = 10, so the three chunks are joined and sent.
            boolean isContinue = data == null || data.length + tlen == flen;
            // Every chunk before the last returns 1; the last returns AscManager's result for the
            // joined message.
            int status = 1;
            if (isContinue) {
                byte[] packs = Packetizer.repack(packList);
                status = AscManager.getInstance().sendMessage(packs);
            }
            return status;
        }

        @Override
        public void updateAppStatus(int status) throws RemoteException {
            SLog.i(TAG, "ServiceBinder updateAppStatus status = %s", status);
            LoginManager.getInstance().setAppStatus(status);
        }
    }
}
