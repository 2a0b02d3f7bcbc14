/*
 * Serves network events and requests across processes through Binder. asBinder hands out a
 * ServiceBinder stub, and remote clients register through it with a BinderTestament kept by
 * ClientBinderDeathRecipient. Events from the server side are fanned out to live clients, and
 * clients that are not alive are unregistered during the walk. Large payloads are split in both
 * directions. onReceive cuts outgoing data into segments tagged with a running offset and the full
 * length. sendData collects incoming segments per calling process and passes the rebuilt message
 * to AscManager only once the last one arrives.
 */
package com.valnetec.net.server;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.valnetec.base.log.SLog;
import com.valnetec.base.utils.Call;
import com.valnetec.net.aidl.BinderTestament;
import com.valnetec.net.aidl.INetworkClient;
import com.valnetec.net.aidl.INetworkService;
import com.valnetec.net.utils.MessageUtil;
import com.valnetec.net.utils.Packetizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerTransmitterIPC implements ITransmitter.Server {
    private static final String TAG = "ServerTransmitterIPC";

    /**
     * The stub returned by asBinder; its methods run on binder threads on behalf of other
     * processes.
     */
    private final ServiceBinder mServiceBinder;
    private final Context mContext;

    /**
     * Tracks remote clients together with their testaments, answers isAlive checks during event
     * fan-out, and runs executeStickTestament.
     */
    private final ClientBinderDeathRecipient mClientList;
    private final String mAppMd5;

    public ServerTransmitterIPC(Context context) {
        this.mContext = context;
        mServiceBinder = new ServiceBinder();
        mClientList = new ClientBinderDeathRecipient(context);
        this.mAppMd5 = MessageUtil.getSignInfo(context);
        LoginManager.getInstance().init(this.mContext);
    }

    @Override
    public void executeStickTestament() {
        // Delegated entirely to the client registry, which holds the testaments supplied to
        // registerClient.
        mClientList.executeStickTestament();
    }

    @Override
    public void onLogined(final int uid) {
        // Same walk as the in-process variant. The testament argument that foreach passes in is
        // not consulted by any event method here.
        mClientList.foreach(new Call.Callable2<INetworkClient, Object, Boolean>() {
            @Override
            public Boolean call(INetworkClient client, Object testament) {
                if (mClientList.isAlive(client)) {
                    try {
                        client.onLogined(uid);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        SLog.e(TAG,"onLogined RemoteException " ,e);
                    }
                } else {
                    mClientList.unregister(client);
                }
                return false;
            }
        });
    }

    @Override
    public void onDisconnected() {
        mClientList.foreach(new Call.Callable2<INetworkClient, Object, Boolean>() {
            @Override
            public Boolean call(INetworkClient client, Object testament) {
                if (mClientList.isAlive(client)) {
                    try {
                        client.onDisconnected();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        SLog.e(TAG,"onDisconnected RemoteException " ,e);
                    }
                } else {
                    mClientList.unregister(client);
                }
                return false;
            }
        });
    }

    @Override
    public void onKick(final int code) {
        mClientList.foreach(new Call.Callable2<INetworkClient, Object, Boolean>() {
            @Override
            public Boolean call(INetworkClient client, Object testament) {
                if (mClientList.isAlive(client)) {
                    try {
                        client.onKick(code);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        SLog.e(TAG,"onKick RemoteException " ,e);
                    }
                } else {
                    mClientList.unregister(client);
                }
                return false;
            }
        });
    }

    @Override
    public void onReceive(byte[] data, int offset, int total) {
        throw new UnsupportedOperationException("please call onReceive(byte[])");
    }

    @Override
    public void onReceive(final byte[] data) {
        // Unlike the in-process class, null and empty payloads still reach every live client: null
        // becomes onReceive(null, 0, 0) and an empty array becomes onReceive(data, 0, 0).
        mClientList.foreach(new Call.Callable2<INetworkClient, Object, Boolean>() {
            @Override
            public Boolean call(INetworkClient client, Object testament) {
                if (mClientList.isAlive(client)) {
                    try {
                        if (data == null) {
                            client.onReceive(null, 0, 0);
                        } else if (data.length == 0) {
                            client.onReceive(data, 0, 0);
                        } else {
                            // Each segment carries the offset where it starts and the full message
                            // length as total. If a 10-byte array came back as segments of 6 and 4
                            // bytes, a client would get (seg1, 0, 10) and then (seg2, 6, 10).
                            List<byte[]> datas = Packetizer.packetize(data);
                            int offset = 0;
                            // The try encloses this whole loop, so a RemoteException on one
                            // segment skips the remaining segments for that client, and the walk
                            // moves on.
                            for (byte[] segment : datas) {
                                client.onReceive(segment, offset, data.length);
                                offset += segment.length;
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        SLog.e(TAG,"onReceive 1 params RemoteException " ,e);
                    }
                } else {
                    mClientList.unregister(client);
                }
                return false;
            }
        });
    }

    @Override
    public void onStartGetToken() {
        mClientList.foreach(new Call.Callable2<INetworkClient, Object, Boolean>() {
            @Override
            public Boolean call(INetworkClient client, Object testament) {
                if (mClientList.isAlive(client)) {
                    try {
                        client.onStartGetToken();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        SLog.e(TAG,"onStartGetToken RemoteException " ,e);
                    }
                } else {
                    mClientList.unregister(client);
                }
                return false;
            }
        });
    }

    @Override
    public void onTryAutoLogin() {
        mClientList.foreach(new Call.Callable2<INetworkClient, Object, Boolean>() {
            @Override
            public Boolean call(INetworkClient client, Object testament) {
                if (mClientList.isAlive(client)) {
                    try {
                        client.onTryAutoLogin();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        SLog.e(TAG,"onTryAutoLogin RemoteException ",e);
                    }
                } else {
                    mClientList.unregister(client);
                }
                return false;
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return mServiceBinder;
    }

    /**
     * Binder-side INetworkService. Requests are forwarded to the registry, LoginManager or
     * AscManager, and segmented sendData calls are reassembled.
     */
    class ServiceBinder extends INetworkService.Stub {

        /**
         * Holds, per calling process, the chunks of the message currently being received, in
         * arrival order.
         */
        private final Map<Integer, List<byte[]>> mPackLists = new HashMap<Integer, List<byte[]>>();

        private ServiceBinder() {}

        @Override
        public boolean registerClient(INetworkClient iNetworkClient, BinderTestament binderTestament) throws RemoteException {
            SLog.i(TAG,"ServiceBinder registerClient binder = %s,testament = %s",iNetworkClient,binderTestament);
            // Unlike the in-process variant, the testament is stored with the client in
            // ClientBinderDeathRecipient.
            return iNetworkClient == null ? false : mClientList.register(iNetworkClient,binderTestament);
        }

        @Override
        public boolean unregisterClient(INetworkClient iNetworkClient) throws RemoteException {
            SLog.i(TAG,"ServiceBinder unregisterClient binder = %s",iNetworkClient);
            return iNetworkClient == null ? false : mClientList.unregister(iNetworkClient);
        }

        @Override
        public void disconnectLd() throws RemoteException {
            SLog.i(TAG, "ServiceBinder disconnectLd");
            LoginManager.getInstance().logout();
        }

        @Override
        public void connectLd(String ip, int port, int uid, String cert, long time, String session) throws RemoteException {
            SLog.i(TAG, "ServiceBinder connectLd ip = %s,port = %s,uid = %s,ts = %s", ip, port, uid, time);
            LoginManager.getInstance().startConnectLD(ip, port, uid, cert, time, session,mAppMd5);
        }

        @Override
        public void connectLdOfStringUid(String ip, int port, String uid, String cert, long time, String session) throws RemoteException {
            SLog.i(TAG, "ServiceBinder connectLdOfStringUid ip = %s,port = %s,uid = %s,ts = %s", ip, port, uid, time);
            LoginManager.getInstance().startConnectLD(ip, port, uid, cert, time, session,mAppMd5);
        }

        /**
         * synchronized on this stub so concurrent binder threads do not modify mPackLists or its
         * lists at the same time.
         */
        @Override
        public synchronized int sendData(byte[] data, int offset, int total) throws RemoteException {
            SLog.i(TAG,"ServiceBinder sendData offset = %s,total = %s,data.length = %s",offset,total,data == null? "data is null" : data.length);
            // Keying by calling pid keeps chunks from different processes apart. Clients within
            // one process still share a single list.
            List<byte[]> packList = mPackLists.get(Binder.getCallingPid());
            if (packList == null) {
                packList = new ArrayList<byte[]>();
                mPackLists.put(Binder.getCallingPid(), packList);
            }
            // A chunk at offset 0 starts a new message, so any unfinished chunks from the same
            // process are thrown away.
            if (offset == 0) {
                // 重置list
                packList.clear();
            }

            // A chunk is kept only when it is non-null and the declared total is non-zero.
            if (data != null && total != 0) {
                packList.add(data);
            }

            // Example for a 10-byte message sent as 6 and 4 bytes. The call (c1, 0, 10) gives 6 +
            // 0 ≠ 10 and returns 1. The call (c2, 6, 10) gives 4 + 6 = 10 and falls through to
            // send both chunks.
            if (data != null && (data.length + offset) != total) {
                // 未接受完成
                return 1;
            }

            // Null data skips both the append and the completeness test, so it sends whatever is
            // already buffered. The list stays in the map after sending until that process next
            // sends at offset 0.
            byte[] realData = Packetizer.repack(packList);

            return AscManager.getInstance().sendMessage(realData);
        }

        @Override
        public void updateAppStatus(int status) throws RemoteException {
            SLog.i(TAG,"ServiceBinder updateAppStatus status = %s",status);
            LoginManager.getInstance().setAppStatus(status);
        }
    }
}
