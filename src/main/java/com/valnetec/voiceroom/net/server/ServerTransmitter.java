/*
 * Relays network-service events to client callbacks within one process, and exposes an
 * INetworkService implementation whose calls go straight to the login and message managers.
 * Clients join through asService().registerClient, which adds them to a Registrar. Each event
 * method (onLogined, onKick, onReceive and the rest) walks that registrar and invokes the matching
 * callback on every client that isAlive reports as live. It logs a RemoteException without
 * stopping the walk, and unregisters clients that are no longer live. No Binder is involved:
 * asBinder throws, and the service object's asBinder returns null.
 */
package com.valnetec.voiceroom.net.server;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.valnetec.base.log.SLog;
import com.valnetec.base.utils.Call;
import com.valnetec.base.utils.Registrar;
import com.valnetec.voiceroom.net.aidl.BinderTestament;
import com.valnetec.voiceroom.net.aidl.INetworkClient;
import com.valnetec.voiceroom.net.aidl.INetworkService;
import com.valnetec.net.utils.MessageUtil;

public class ServerTransmitter implements ITransmitter.Server {

    private static final String TAG = "ServerTransmitter";

    private final Context mContext;

    private final ServerBinderMocker mServiceBinder;

    /**
     * Registered client callbacks, shared by the event fan-out methods below and by
     * ServerBinderMocker's register and unregister calls.
     */
    private final Registrar<INetworkClient> mClientList;

    /**
     * Obtained once from MessageUtil.getSignInfo and passed unchanged to every startConnectLD
     * call.
     */
    private final String mAppMd5;

    public ServerTransmitter(Context context) {
        mContext = context;
        mServiceBinder = new ServerBinderMocker();
        // The anonymous subclass only delegates isAlive to Registrar, so liveness follows the base
        // class's rule exactly.
        mClientList = new Registrar<INetworkClient>() {
            @Override
            public boolean isAlive(INetworkClient layer) {
                return super.isAlive(layer);
            }
        };
        mAppMd5 = MessageUtil.getSignInfo(context);
        // Initialises the LoginManager singleton as part of construction, before any service call
        // can reach it through mServiceBinder.
        LoginManager.getInstance().init(mContext);
    }

    /**
     * Has no work to do in-process; the IPC transmitter delegates this call to its client
     * registry.
     */
    @Override
    public void executeStickTestament() {
        //ipc专属方法
    }

    @Override
    public void onLogined(final int eid) {
        mClientList.foreach(new Call.Callable<INetworkClient, Boolean>() {
            @Override
            public Boolean call(INetworkClient sender) {
                // A client that is no longer live is dropped instead of called, so the list
                // shrinks as clients go away; a RemoteException from a live client is only logged,
                // and the walk goes on to the next client.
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
        mClientList.foreach(new Call.Callable<INetworkClient, Boolean>() {
            @Override
            public Boolean call(INetworkClient sender) {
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
        mClientList.foreach(new Call.Callable<INetworkClient, Boolean>() {
            @Override
            public Boolean call(INetworkClient sender) {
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
     * The sliced form is not accepted here; callers must hand over the whole message through
     * onReceive(byte[]).
     */
    @Override
    public void onReceive(byte[] data, int tlen, int flen) {
        throw new UnsupportedOperationException("please call onReceive(byte[])");
    }

    @Override
    public void onReceive(final byte[] data) {
        // Null or empty payloads are dropped here, so clients never see a zero-length receive from
        // this transmitter.
        if (data == null || data.length == 0) {
            return;
        }
        mClientList.foreach(new Call.Callable<INetworkClient, Boolean>() {
            @Override
            public Boolean call(INetworkClient sender) {
                if (mClientList.isAlive(sender)) {
                    try {
                        // The whole buffer goes out in one call with offset 0 and total equal to
                        // its length, e.g. a 300-byte message arrives as onReceive(data, 0, 300).
                        sender.onReceive(data, 0, data.length);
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
        mClientList.foreach(new Call.Callable<INetworkClient, Boolean>() {
            @Override
            public Boolean call(INetworkClient sender) {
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
        mClientList.foreach(new Call.Callable<INetworkClient, Boolean>() {
            @Override
            public Boolean call(INetworkClient sender) {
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
     * No Binder backs this transmitter, so requesting one fails; asService gives the in-process
     * interface instead.
     */
    @Override
    public IBinder asBinder() {
        throw new UnsupportedOperationException("ServerTransmitter not ipc");
    }

    /**
     * Returns the single service object created in the constructor; clients registered through it
     * end up in mClientList.
     */
    public INetworkService asService() {
        return mServiceBinder;
    }

    /**
     * Implements INetworkService as plain method calls: register and unregister edit mClientList,
     * the connect and status calls go to LoginManager, and sendData goes to AscManager.
     */
    class ServerBinderMocker implements INetworkService {

        private ServerBinderMocker() {}

        @Override
        public boolean registerClient(INetworkClient binder, BinderTestament testament) throws RemoteException {
            SLog.i(TAG, "ServiceBinder registerClient binder = %s,testament = %s", binder, testament);
            // A null client is refused with false; otherwise the result is whatever
            // Registrar.register reports. The testament is only logged.
            return binder != null ? mClientList.register(binder) : false;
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
            // Both connect variants pass the same stored sign value; they differ only in whether
            // uid is an int or a String.
            LoginManager.getInstance().startConnectLD(apiHost, apiPort, uid, cookieAsc, ts, salt, mAppMd5);
        }

        @Override
        public void connectLdOfStringUid(String apiHost, int apiPort, String uid, String cookieAsc, long ts, String salt) throws RemoteException {
            SLog.i(TAG, "ServiceBinder connectLdOfStringUid ip = %s,port = %s,uid = %s,ts = %s"
                    , apiHost, apiPort, uid, ts);
            LoginManager.getInstance().startConnectLD(apiHost, apiPort, uid, cookieAsc, ts, salt, mAppMd5);
        }

        @Override
        public int sendData(byte[] data, int tlen, int flen) throws RemoteException {
            // tlen and flen are logged as offset and total but are otherwise unused here: the
            // whole of data is sent as one message.
            SLog.i(TAG, "ServiceBinder sendData offset = %s,total = %s,data.length = %s"
                    , tlen, flen, data == null ? "data is null" : data.length);
            // Returns -1 for null or empty data without touching AscManager; otherwise returns the
            // result of sendMessage.
            return data == null || data.length == 0 ? -1 : AscManager.getInstance().sendMessage(data);
        }

        @Override
        public void updateAppStatus(int status) throws RemoteException {
            SLog.i(TAG, "ServiceBinder updateAppStatus status = %s", status);
            LoginManager.getInstance().setAppStatus(status);
        }

        @Override
        public IBinder asBinder() {
            // No Binder backs this object, so there is none to return.
            return null;
        }
    }
}
