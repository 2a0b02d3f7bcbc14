/*
 * Connects the client side of the network layer to a service obtained directly from
 * NoUseIPCService.getDefault().onCreate. init creates that service, starts auto-login when the
 * account logic allows it, and registers the inner ClientBinderMocker. Once registered, service
 * callbacks for login, disconnect, kick and token reach the IAccountLogic, and incoming data
 * reaches RpcManager. The other ITransmitter.Client calls forward straight to mNetworkService and
 * print any RemoteException instead of propagating it. init must run before any forwarding method,
 * because mNetworkService stays null until then.
 */
package com.valnetec.voiceroom.net.client;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.renbelia.android.core.job.func.FuncTrace;
import com.valnetec.base.LibBaseContext;
import com.valnetec.base.log.SLog;
import com.valnetec.base.utils.Call;
import com.valnetec.voiceroom.net.aidl.BinderTestament;
import com.valnetec.voiceroom.net.aidl.INetworkClient;
import com.valnetec.voiceroom.net.aidl.INetworkService;
import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.valnetec.voiceroom.net.manager.RpcManager;
import com.valnetec.voiceroom.net.server.IAccountLogic;
import com.valnetec.voiceroom.net.server.ITransmitter;
import com.valnetec.voiceroom.net.server.LDMessage;
import com.valnetec.voiceroom.net.server.NoUseIPCService;
import com.valnetec.voiceroom.net.utils.LDMessageBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class ClientTransmitter implements ITransmitter.Client {
	private static final String TAG = "ClientTransmitter";

	private final Context mContext;
	/**
	 * Callback object handed to the service on registration; unInit must pass this same instance
	 * to unregisterClient.
	 */
	private ClientBinderMocker mClientBinder;
	private INetworkService mNetworkService;
	/**
	 * Selects string or integer uid handling; passed to both the message builder and the service
	 * so the two agree.
	 */
	private final boolean isUidTypeString;
	private final IAccountLogic mAccountLogic;
	private final LDMessageBuilder mMessageBuilder;

	public ClientTransmitter(Context context, boolean isUidTypeString, IAccountLogic accountLogic) {
		mContext = context;
		this.isUidTypeString = isUidTypeString;
		mAccountLogic = accountLogic;
		mClientBinder = new ClientBinderMocker();
		mMessageBuilder = new LDMessageBuilder(this.isUidTypeString);
	}

	@Override
	public void init(Object[] args) {
		// Only assignment of mNetworkService; every forwarding method dereferences it without a
		// null check.
		mNetworkService = NoUseIPCService.getDefault().onCreate(mContext, this.isUidTypeString);
		if (mAccountLogic.canAutoLogin()) {
			mAccountLogic.onTryAutoLogin();
		}

		// Registered with a null testament; the result is only logged, so a failed registration
		// leaves the transmitter running without callbacks.
		boolean result = registerClient(mClientBinder, null);
		SLog.i(TAG, "init registerClient result = " + result);
	}

	@Override
	public void unInit() {
		// Unregisters first, while the service is still alive, and only then destroys it.
		unregisterClient(mClientBinder);
		NoUseIPCService.getDefault().onDestroy();
	}

	/**
	 * Receives service callbacks as a plain object rather than a Binder stub; each method logs and
	 * delegates to mAccountLogic, except onReceive, which feeds RpcManager.
	 */
	class ClientBinderMocker implements INetworkClient {
		private final List<byte[]> mPackList = new ArrayList<byte[]>();

		private ClientBinderMocker() {
		}

		@Override
		public void onLogined(int uid) throws RemoteException {
			SLog.i(TAG, "ClientBinder onLogined eid = " + uid);
			mAccountLogic.onLogined(uid);
		}

		@Override
		public void onDisconnected() throws RemoteException {
			SLog.i(TAG, "ClientBinder onDisconnected");
			mAccountLogic.onDisconnected();
		}

		@Override
		public void onKick(int reason) throws RemoteException {
			SLog.i(TAG, "ClientBinder onKick reasonCode = " + reason);
			mAccountLogic.onKick(reason);
		}

		@Override
		public void onReceive(byte[] data, int offset, int total) throws RemoteException {
			SLog.i(TAG, "ClientBinder onReceive offset = %s,total = %s,data.length = %s", offset, total, data == null ? "data is null" : data.length);
			// Offset and total are only logged: each call's array is treated as one complete
			// message, and null or zero-length arrays are dropped without dispatch.
			if (data != null && data.length != 0) {
				LDMessage msg = mMessageBuilder.unmarshal(data);
				// Runs between unmarshalling and dispatch, so handleMessage receives the message
				// after LDMessage's decompression check.
				LDMessage.checkDecompress(msg);
				RpcManager.getInstance().handleMessage(msg);
			}
		}

		@Override
		public void onStartGetToken() throws RemoteException {
			SLog.i(TAG, "ClientBinder onStartGetToken");
			mAccountLogic.onStartGetToken();
		}

		@Override
		public void onTryAutoLogin() throws RemoteException {
			SLog.i(TAG, "ClientBinder onTryAutoLogin");
			mAccountLogic.onTryAutoLogin();
		}

		@Override
		public IBinder asBinder() {
			return null;
		}

	}

	@Override
	public byte[] buildMessage(short type, short subType, int seq, Object data, int cryptType, int dataLen, Map headerExt) {
		// Delegates to the builder created with this transmitter's uid type.
		return mMessageBuilder.create(type, subType, seq, data, cryptType, dataLen, headerExt);
	}

	@Override
	public boolean registerClient(INetworkClient binder, BinderTestament testament) {
		boolean result = false;
		SLog.i(TAG, "registerClient binder = %s,testament = %s", binder, testament);
		try {
			// A RemoteException is printed and becomes a false return rather than propagating.
			result = mNetworkService.registerClient(binder, testament);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean unregisterClient(INetworkClient binder) {
		boolean result = false;
		SLog.i(TAG, "unregisterClient binder = %s", binder);
		try {
			result = mNetworkService.unregisterClient(binder);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void disconnectLd() {
		SLog.i(TAG, "disconnectLd");
		try {
			mNetworkService.disconnectLd();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void connectLd(String ip, int port, int eid, String eidsign, long ts, String sign) {
		SLog.i(TAG, "connectLd connectLd ip = %s,port = %s,uid = %s,ts = %s", ip, port, eid, ts);
		try {
			mNetworkService.connectLd(ip, port, eid, eidsign, ts, sign);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void connectLdOfStringUid(String ip, int port, String eid, String eidsign, long ts, String sign) {
		SLog.i(TAG, "connectLdOfStringUid connectLd ip = %s,port = %s,uid = %s,ts = %s", ip, port, eid, ts);
		try {
			mNetworkService.connectLdOfStringUid(ip, port, eid, eidsign, ts, sign);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int sendData(byte[] data, int offset, int total) {
		// Chunked sending isn't offered here; callers use the callback overload, which sends the
		// whole array with offset 0 and total equal to its length.
		throw new UnsupportedOperationException("please call sendData(byte[])");
	}

	/**
	 * cb is called once, from the worker thread, with the service result, or -1 when the send
	 * fails with a RemoteException. Null data reports -1 and queues nothing.
	 */
	@Override
    public void sendData(final byte[] data, final IOperateCallback<Void> cb) {
        SLog.i(TAG, "sendData data.length = " + ((data == null) ? "data is null" : data.length));
        final Call.Callable<Integer, Void> callable = new Call.Callable<Integer, Void>() {

            @Override
            public Void call(Integer integer) {
                // A null callback is allowed; the send still happens and its result is dropped.
                if (cb != null && integer != null) {
                    cb.onResult(integer, null, null);
                }
                return null;
            }
        };

        if (data == null) {
            // Reported synchronously on the caller's thread, before sendData returns.
            callable.call(-1);
        } else {
			// The actual send runs on the pool obtained for "coco_send_", so sendData returns
			// before the service sees the bytes.
			LibBaseContext.getThreadPool().single("coco_send_").submit(new Runnable() {

                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    SLog.i(TAG, "send data length = " + data.length);
                    // Stays -1 if the service call throws, so the callback sees -1 both for a
                    // failed call and for a service that itself returns -1.
                    int result = -1;
                    try {
                        result = mNetworkService.sendData(data, 0, data.length);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    callable.call(result);
                    // Timing starts from the value captured before the send, so it covers both the
                    // service call and the callback.
                    FuncTrace.dispatch(start, "method-execution",
                            "void com.valnetec.voiceroom.net.client.ClientTransmitter$2.run()", null, this, this,
                            "ClientTransmitter$2.java:150",
                            "execution(void com.valnetec.voiceroom.net.client.ClientTransmitter$2.run())", "run", null);
                }
            });
        }
	}

	@Override
	public void updateAppStatus(int status) {
		SLog.i(TAG, "updateAppStatus status = %s", status);
		try {
			mNetworkService.updateAppStatus(status);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder asBinder() {
		throw new UnsupportedOperationException();
	}

}
