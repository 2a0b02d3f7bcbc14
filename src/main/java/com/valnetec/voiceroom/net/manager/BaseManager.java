package com.valnetec.voiceroom.net.manager;

import android.os.Handler;
import android.os.Looper;

import com.valnetec.base.http.model.ResultParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A service speaking to the server through RpcManager. It sends calls (sendRpcRequestEasy,
 * sendRpcRequestOrSync) and, between init and unInit, answers the server's calls named by
 * getCommands in handleRpcMessage. Several managers may share an app id: a call goes to each one
 * whose commands name its function, and the first answer that is not null is sent back.
 */
public abstract class BaseManager implements IManager, RpcManager.RpcHandler {

    /** How long a call without callback waits for its answer. */
    private static final long SYNC_TIMEOUT_SECONDS = 15;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final Map<Short, List<BaseManager>> MANAGERS = new HashMap<>();

    /** Seqs of this manager's asynchronous calls whose answer has not come yet. */
    private final Set<Integer> mPendingSeqs = Collections.synchronizedSet(new HashSet<Integer>());

    private static final RpcManager.RpcHandler DISPATCHER = new RpcManager.RpcHandler() {
        @Override
        public Map handleRpcMessage(short appId, String fn, Map args) {
            List<BaseManager> managers;
            synchronized (MANAGERS) {
                List<BaseManager> list = MANAGERS.get(appId);
                managers = list == null ? Collections.<BaseManager>emptyList() : new ArrayList<>(list);
            }
            Map answer = null;
            for (BaseManager manager : managers) {
                if (manager.handles(appId, fn)) {
                    Map result = manager.handleRpcMessage(appId, fn, args);
                    if (answer == null) {
                        answer = result;
                    }
                }
            }
            return answer;
        }
    };

    /** The server's calls this manager answers; null or empty for none. */
    public List<Command> getCommands() {
        return Collections.emptyList();
    }

    /** Answers one call of the server; the returned map goes back to it (null = no answer). */
    @Override
    public Map handleRpcMessage(short appId, String fn, Map args) {
        return null;
    }

    private boolean handles(short appId, String fn) {
        List<Command> commands = getCommands();
        if (commands == null) {
            return false;
        }
        for (Command command : commands) {
            if (command != null && command.appId == appId && (command.fn == null || command.fn.equals(fn))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void init() {
        List<Command> commands = getCommands();
        if (commands == null) {
            return;
        }
        synchronized (MANAGERS) {
            for (Command command : commands) {
                if (command == null) {
                    continue;
                }
                List<BaseManager> list = MANAGERS.get(command.appId);
                if (list == null) {
                    list = new ArrayList<>();
                    MANAGERS.put(command.appId, list);
                    RpcManager.getInstance().register(command.appId, DISPATCHER);
                }
                if (!list.contains(this)) {
                    list.add(this);
                }
            }
        }
    }

    @Override
    public void unInit() {
        synchronized (MANAGERS) {
            for (Map.Entry<Short, List<BaseManager>> entry : new ArrayList<>(MANAGERS.entrySet())) {
                entry.getValue().remove(this);
                if (entry.getValue().isEmpty()) {
                    MANAGERS.remove(entry.getKey());
                    RpcManager.getInstance().unregister(entry.getKey(), DISPATCHER);
                }
            }
        }
    }

    /**
     * Sends a call; the answer goes to result (unless the callback has been cancelled meanwhile),
     * together with the callback, for it to notify. Returns the call's seq.
     */
    protected int sendRpcRequestEasy(int appId, String fn, Map args, final IOperateCallback callback, final RPCResult result) {
        final int[] seq = new int[1];
        seq[0] = RpcManager.getInstance().sendRequest((short) appId, fn, args, new RpcManager.ResponseListener() {
            @Override
            public void onResponse(int code, String msg, Map data) {
                mPendingSeqs.remove(seq[0]);
                if (result == null || (callback != null && callback.isCancel())) {
                    return;
                }
                result.deliver(code, msg, data, callback, new RPCResponse(code, msg, data), null);
            }
        });
        mPendingSeqs.add(seq[0]);
        return seq[0];
    }

    /**
     * Sends a call whose answer callable turns into the result. With a callback the call is
     * asynchronous: the callback gets the result and the returned params say only that it was
     * sent. Without one this waits for the answer and returns it.
     */
    protected <T> ResultParams<T> sendRpcRequestOrSync(int appId, String fn, Map args,
                                                       final IOperateCallback<T> callback, final RPCCallable<T> callable) {
        final ResultParams<T> params = new ResultParams<>();
        if (callback != null) {
            final int[] seq = new int[1];
            seq[0] = RpcManager.getInstance().sendRequest((short) appId, fn, args, new RpcManager.ResponseListener() {
                @Override
                public void onResponse(int code, String msg, Map data) {
                    mPendingSeqs.remove(seq[0]);
                    if (callback.isCancel()) {
                        return;
                    }
                    T value = callable == null ? null : callable.call(code, msg, data);
                    notifyCallback(callback, code, msg, value);
                }
            });
            mPendingSeqs.add(seq[0]);
            return params.set(0, "sent");
        }
        final CountDownLatch latch = new CountDownLatch(1);
        int seq = RpcManager.getInstance().sendRequest((short) appId, fn, args, new RpcManager.ResponseListener() {
            @Override
            public void onResponse(int code, String msg, Map data) {
                params.set(code, msg, callable == null ? null : callable.call(code, msg, data));
                latch.countDown();
            }
        });
        try {
            if (!latch.await(SYNC_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                RpcManager.getInstance().cancel(seq);
                params.set(-1, "timeout");
            }
        } catch (InterruptedException e) {
            RpcManager.getInstance().cancel(seq);
            Thread.currentThread().interrupt();
            params.set(-1, "interrupted");
        }
        return params;
    }

    /**
     * Drops the answers still awaited for the asynchronous calls that owner (this manager) sent,
     * so their callbacks are never called. Another owner's calls are not this manager's to drop.
     */
    public void removeAllCallbacks(Object owner) {
        if (owner != this) {
            return;
        }
        List<Integer> seqs;
        synchronized (mPendingSeqs) {
            seqs = new ArrayList<>(mPendingSeqs);
            mPendingSeqs.clear();
        }
        for (Integer seq : seqs) {
            RpcManager.getInstance().cancel(seq);
        }
    }

    /** Gives the callback its result on the main thread, unless it is null or cancelled. */
    @SuppressWarnings("unchecked")
    protected void notifyCallback(final IOperateCallback callback, final int code, final String msg, final Object data) {
        if (callback == null || callback.isCancel()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onResult(code, msg, data);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (!callback.isCancel()) {
                        callback.onResult(code, msg, data);
                    }
                }
            });
        }
    }
}
