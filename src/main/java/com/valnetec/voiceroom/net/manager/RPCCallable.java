package com.valnetec.voiceroom.net.manager;

import java.util.Map;

/** Turns the answer of a remote call into its result. */
public interface RPCCallable<T> {

    T call(int code, String msg, Map hr);
}
