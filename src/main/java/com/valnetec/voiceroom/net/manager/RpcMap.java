package com.valnetec.voiceroom.net.manager;

import java.util.HashMap;

/** The arguments of a remote call, built in a chain: RpcMap.create("rid", rid).add("pwd", pwd). */
public class RpcMap extends HashMap<String, Object> {

    public static RpcMap create() {
        return new RpcMap();
    }

    public static RpcMap create(String key, Object value) {
        return new RpcMap().add(key, value);
    }

    public RpcMap add(String key, Object value) {
        put(key, value);
        return this;
    }
}
