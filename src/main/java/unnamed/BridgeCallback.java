/*
 * Listener for bridge events: start and end, text messages, callback replies with their ids,
 * requests with headers, and binary payloads tied to a URL.
 */
package unnamed;

import java.util.Map;

public interface BridgeCallback {
    void onStart();
    
    void onMessage(String message);
    
    void onCallback(String callbackId, String data, String responseId);
    
    void onRequest(String url, Map<String, String> headers);
    
    void onBinaryData(String url, byte[] data);
    
    void onEnd();
}
