package com.valnetec.voiceroom.net.manager;

import org.json.JSONObject;

import java.util.Map;

/** The answer to a remote call: its status (0 = success), message and result map (hr). */
public class RPCResponse {

    private int status;
    private String msg;
    private Map hr;

    public RPCResponse() {
    }

    public RPCResponse(int status, String msg, Map hr) {
        this.status = status;
        this.msg = msg;
        this.hr = hr;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map getHr() {
        return hr;
    }

    public void setHr(Map hr) {
        this.hr = hr;
    }

    /** {"status": .., "msg": .., "hr": {..}}; hr is left out when there is none. */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("msg", msg == null ? "" : msg);
            if (hr != null) {
                json.put("hr", new JSONObject(hr));
            }
        } catch (Exception e) {
            // put only fails for non-finite numbers, which status is not.
        }
        return json;
    }
}
