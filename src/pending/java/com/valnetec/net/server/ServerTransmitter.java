/*
 * Relays network events to clients running in the same process and gives those clients an
 * INetworkService they can call without IPC. Each event method walks the Registrar of clients and
 * calls the matching INetworkClient callback on every client the registrar reports alive. Clients
 * that are not alive are unregistered during that walk. Requests made through asService() go to
 * the LoginManager and AscManager singletons. The app signature string and the LoginManager setup
 * are both prepared in the constructor, before asService() can be handed out.
 */
package com.valnetec.net.server;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.valnetec.base.log.SLog;
import com.valnetec.base.utils.Call;
import com.valnetec.base.utils.Registrar;
import com.valnetec.net.aidl.BinderTestament;
import com.valnetec.net.aidl.INetworkClient;
import com.valnetec.net.aidl.INetworkService;
import com.valnetec.net.utils.MessageUtil;

public class ServerTransmitter implements ITransmitter.Server {
    private static final String TAG = "ServerTransmitter";

    private final ServerBinderMocker mServiceBinder;
    private final Context mContext;

    /**
     * Registry of in-process clients. It is filled and emptied through ServerBinderMocker's
     * register and unregister, and pruned by the event methods whenever isAlive rejects a client.
     */
    private final Registrar<INetworkClient> mClientList;
    /**
     * Signature string from MessageUtil.getSignInfo. It is computed once and passed as the last
     * argument of every startConnectLD call, whichever uid type is used.
     */
    private final String mAppMd5;

    public ServerTransmitter(Context context) {
        this.mContext = context;
        mServiceBinder = new ServerBinderMocker();
        // The anonymous subclass keeps Registrar's own liveness test, because isAlive only
        // delegates to super.
        mClientList = new Registrar<INetworkClient>(){
            @Override
            public boolean isAlive(INetworkClient element) {
                return super.isAlive(element);
            }
        };
        this.mAppMd5 = MessageUtil.getSignInfo(context);
        // Calling init here means LoginManager has been initialised with this context before any
        // disconnect, connect or status request arrives through asService().
        LoginManager.getInstance().init(this.mContext);
    }

    @Override
    public void executeStickTestament() {
    }

    @Override
    public void onLogined(final int uid) {
        // Every event method follows this pattern: visit each registered client, deliver the
        // callback to those isAlive accepts, and unregister the rest. A RemoteException from one
        // client is logged and the walk moves on to the next client.
        mClientList.foreach(new Call.Callable<INetworkClient, Boolean>() {
            @Override
            public Boolean call(INetworkClient client) {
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
        mClientList.foreach(new Call.Callable<INetworkClient, Boolean>() {
            @Override
            public Boolean call(INetworkClient client) {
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
        mClientList.foreach(new Call.Callable<INetworkClient, Boolean>() {
            @Override
            public Boolean call(INetworkClient client) {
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

    /**
     * The ranged form is refused so callers hand over the whole message. The single-array overload
     * below supplies offset 0 and the full length itself.
     */
    @Override
    public void onReceive(byte[] data, int offset, int total) {
        throw new UnsupportedOperationException("please call onReceive(byte[])");
    }

    @Override
    public void onReceive(final byte[] data) {
        // Null and empty payloads are dropped before any client is visited, so clients never get a
        // zero-length onReceive from this class.
        if(data == null || data.length == 0){
            return;
        }

        mClientList.foreach(new Call.Callable<INetworkClient, Boolean>() {
            @Override
            public Boolean call(INetworkClient client) {
                if (mClientList.isAlive(client)) {
                    try {
                        // In-process delivery passes the whole message in one call. A 10-byte
                        // array reaches each client as (data, 0, 10); ServerTransmitterIPC instead
                        // splits it into segments.
                        client.onReceive(data,0,data.length);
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
        mClientList.foreach(new Call.Callable<INetworkClient, Boolean>() {
            @Override
            public Boolean call(INetworkClient client) {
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
        mClientList.foreach(new Call.Callable<INetworkClient, Boolean>() {
            @Override
            public Boolean call(INetworkClient client) {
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
        // This variant has no Binder to return; in-process callers reach the service side through
        // asService() instead.
        throw new UnsupportedOperationException("ServerTransmitter not ipc");
    }

    public INetworkService asService(){
        return mServiceBinder;
    }

    /**
     * In-process INetworkService implementation, so local clients use the same interface as remote
     * ones. Its asBinder returns null, and each request goes straight to mClientList, LoginManager
     * or AscManager.
     */
    class ServerBinderMocker implements INetworkService{

        private ServerBinderMocker() {}

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public boolean registerClient(INetworkClient iNetworkClient, BinderTestament binderTestament) throws RemoteException {
            SLog.i(TAG,"ServiceBinder registerClient binder = %s,testament = %s",iNetworkClient,binderTestament);
            // The testament is only logged; the registrar stores the client alone. A null client
            // returns false without touching the registry.
            return iNetworkClient == null ? false : mClientList.register(iNetworkClient);
        }

        @Override
        public boolean unregisterClient(INetworkClient iNetworkClient) throws RemoteException {
            SLog.i(TAG,"ServiceBinder unregisterClient binder = %s",iNetworkClient);
            return iNetworkClient == null ? false : mClientList.unregister(iNetworkClient);
        }

        @Override
        public void disconnectLd() throws RemoteException {
            SLog.i(TAG,"ServiceBinder disconnectLd");
            LoginManager.getInstance().logout();
        }

        @Override
        public void connectLd(String ip, int port, int uid, String cert, long time, String session) throws RemoteException {
            SLog.i(TAG,"ServiceBinder connectLd ip = %s,port = %s,uid = %s,ts = %s",ip,port,uid,time);
            LoginManager.getInstance().startConnectLD(ip,port,uid,cert,time,session,mAppMd5);
        }

        @Override
        public void connectLdOfStringUid(String ip, int port, String uid, String cert, long time, String session) throws RemoteException {
            SLog.i(TAG,"ServiceBinder connectLdOfStringUid ip = %s,port = %s,uid = %s,ts = %s",ip,port,uid,time);
            // This is the same as connectLd except that the uid is a String, which selects the
            // other startConnectLD overload.
            LoginManager.getInstance().startConnectLD(ip,port,uid,cert,time,session,mAppMd5);
        }

        @Override
        public int sendData(byte[] data, int offset, int total) throws RemoteException {
            SLog.i(TAG,"ServiceBinder sendData offset = %s,total = %s,data.length = %s",offset,total,data == null? "data is null" : data.length);

            // offset and total are only logged, so every call is treated as one complete message.
            // sendData(new byte[0], 0, 0) or a null array returns -1 without sending; anything
            // else returns what AscManager.sendMessage returns.
            return data == null || data.length == 0 ? -1 : AscManager.getInstance().sendMessage(data);
        }

        @Override
        public void updateAppStatus(int status) throws RemoteException {
            SLog.i(TAG,"ServiceBinder updateAppStatus status = %s",status);
            LoginManager.getInstance().setAppStatus(status);
        }
    }
}
