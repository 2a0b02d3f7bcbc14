// Plain stand-in of the Weex SDK (com.taobao.weex) for this app (the real SDK is not rebuilt here), written from its callers.
package com.taobao.weex;

import java.util.HashMap;
import java.util.Map;

/** The runtime's settings; no runtime is loaded here, so the map is empty. */
public class WXEnvironment {

    /** Whether the runtime connects to the debug server at sRemoteDebugProxyUrl; kept, no runtime connects. */
    public static boolean sDebugServerConnectable;
    public static String sRemoteDebugProxyUrl;

    public static Map<String, String> getConfig() {
        return new HashMap<>();
    }
}
