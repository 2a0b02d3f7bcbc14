package com.valnetec.voiceroom.net.manager;

import android.util.SparseArray;

import com.valnetec.base.log.SLog;
import com.valnetec.voiceroom.net.client.NetworkClient;
import com.valnetec.voiceroom.net.server.LDMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Remote calls over the LD connection. A request names its app (the message cmd), a function and
 * its arguments and waits for the answer with the same seq; the server also calls functions of the
 * app's managers, registered per app id, and gets their answer back the same way.
 */
public final class RpcManager {
    private static final String TAG = "RpcManager";

    /** Message types of the RPC layer. */
    public static final short TYPE_REQUEST = 10;
    public static final short TYPE_RESPONSE = 11;
    public static final short TYPE_PUSH = 12;

    /** Codes of failures found on this side. */
    public static final int CODE_SEND_FAILED = -1001;
    public static final int CODE_DISCONNECTED = -1002;

    private static final RpcManager INSTANCE = new RpcManager();

    /** Gets the answer of one request. */
    public interface ResponseListener {
        void onResponse(int code, String msg, Map data);
    }

    /** A manager answering the server's calls for its app; returns the answer data or null. */
    public interface RpcHandler {
        Map handleRpcMessage(short appId, String fn, Map args);
    }

    private final AtomicInteger mSeq = new AtomicInteger();
    private final Map<Integer, ResponseListener> mPending = new HashMap<>();
    private final SparseArray<RpcHandler> mHandlers = new SparseArray<>();

    public static RpcManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(short appId, RpcHandler handler) {
        mHandlers.put(appId, handler);
    }

    public synchronized void unregister(short appId, RpcHandler handler) {
        if (mHandlers.get(appId) == handler) {
            mHandlers.remove(appId);
        }
    }

    /** Sends a call; returns its seq. The listener may be null when no answer is wanted. */
    public int sendRequest(short appId, String fn, Map args, final ResponseListener listener) {
        final int seq = mSeq.incrementAndGet();
        Map<String, Object> body = new HashMap<>();
        body.put("fn", fn);
        body.put("args", args);
        if (listener != null) {
            synchronized (mPending) {
                mPending.put(seq, listener);
            }
        }
        byte[] data = NetworkClient.buildMessage(TYPE_REQUEST, appId, seq, NetworkClient.getEid(), 0, 0, body);
        NetworkClient.sendData(data, new IOperateCallback<Void>(null) {
            @Override
            public void onResult(int code, String msg, Void result) {
                // A send's own result is no answer; only a failure is one by itself.
                if (code < 0) {
                    ResponseListener pending = take(seq);
                    if (pending != null) {
                        pending.onResponse(CODE_SEND_FAILED, "send failed: " + code, null);
                    }
                }
            }
        });
        return seq;
    }

    /** Drops the wait for an answer. */
    public void cancel(int seq) {
        take(seq);
    }

    /** Fails every waiting request, e.g. when the connection is lost. */
    public void failAll(String reason) {
        Map<Integer, ResponseListener> pending;
        synchronized (mPending) {
            pending = new HashMap<>(mPending);
            mPending.clear();
        }
        for (ResponseListener listener : pending.values()) {
            listener.onResponse(CODE_DISCONNECTED, reason, null);
        }
    }

    private ResponseListener take(int seq) {
        synchronized (mPending) {
            return mPending.remove(seq);
        }
    }

    /** A message from the connection: an answer to a request or a call from the server. */
    public void handleMessage(LDMessage msg) {
        if (msg == null) {
            return;
        }
        Map body = msg.body;
        if (msg.type == TYPE_RESPONSE) {
            ResponseListener listener = take(msg.seq);
            if (listener == null) {
                SLog.w(TAG, "no request waits for seq = %s", msg.seq);
                return;
            }
            Object code = body == null ? null : body.get("code");
            Object data = body == null ? null : body.get("data");
            listener.onResponse(code instanceof Number ? ((Number) code).intValue() : CODE_SEND_FAILED,
                    body == null ? "empty response" : (String) body.get("msg"),
                    data instanceof Map ? (Map) data : null);
        } else if (msg.type == TYPE_PUSH) {
            RpcHandler handler;
            synchronized (this) {
                handler = mHandlers.get(msg.cmd);
            }
            if (handler == null) {
                SLog.w(TAG, "no handler for app %s", msg.cmd);
                return;
            }
            Object fn = body == null ? null : body.get("fn");
            Object args = body == null ? null : body.get("args");
            Map answer = handler.handleRpcMessage(msg.cmd, fn == null ? null : String.valueOf(fn),
                    args instanceof Map ? (Map) args : new HashMap());
            if (answer != null) {
                Map<String, Object> reply = new HashMap<>();
                reply.put("code", 0);
                reply.put("data", answer);
                NetworkClient.sendData(NetworkClient.buildMessage(TYPE_RESPONSE, msg.cmd, msg.seq,
                        NetworkClient.getEid(), 0, 0, reply), null);
            }
        } else {
            SLog.w(TAG, "unknown message %s", msg);
        }
    }
}
