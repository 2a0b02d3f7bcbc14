package com.valnetec.net.manager;

import java.util.Map;

/**
 * Handles the answer of a remote call sent with BaseManager.sendRpcRequestEasy: the code, message
 * and result map, the caller's callback, the whole response and the caller's user data.
 */
public abstract class RPCResult {

    protected abstract void onResult(int code, String msg, Map hr, IOperateCallback op, RPCResponse ctx, Object ud);

    final void deliver(int code, String msg, Map hr, IOperateCallback op, RPCResponse ctx, Object ud) {
        onResult(code, msg, hr, op, ctx, ud);
    }
}
