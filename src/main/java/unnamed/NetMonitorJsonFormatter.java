/*
 * Turns a network-record entity into a flat JSON string with eleven fixed keys, putting a default
 * value in place of each null field so every key is always present.
 */
package unnamed;

import com.privetix.netmonitorsdk.entity.APUploadNetEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class NetMonitorJsonFormatter {

    /**
     * A null entity is not checked, so it fails at the first getter call.
     */
    public static String toJson(APUploadNetEntity apUploadNetEntity) {
        JSONObject cyNetWorkDataJsonObject = new JSONObject();
        try {
            cyNetWorkDataJsonObject.put("req_url", apUploadNetEntity.getReq_url() == null ? "" : apUploadNetEntity.getReq_url());
            cyNetWorkDataJsonObject.put("req_ip", apUploadNetEntity.getReq_ip() == null ? "" : apUploadNetEntity.getReq_ip());
            cyNetWorkDataJsonObject.put("rsp_time", apUploadNetEntity.getRsp_time() == null ? "" : apUploadNetEntity.getRsp_time());
            // Null status and null timeout flag become "0" rather than an empty string; every
            // other null field becomes "".
            cyNetWorkDataJsonObject.put("rsp_status", apUploadNetEntity.getRsp_status() == null ? "0" : apUploadNetEntity.getRsp_status());
            cyNetWorkDataJsonObject.put("network", apUploadNetEntity.getNetwork() == null ? "" : apUploadNetEntity.getNetwork());
            cyNetWorkDataJsonObject.put("device_ip", apUploadNetEntity.getDevice_ip() == null ? "" : apUploadNetEntity.getDevice_ip());
            cyNetWorkDataJsonObject.put("device_sys", apUploadNetEntity.getDevice_sys() == null ? "" : apUploadNetEntity.getDevice_sys());
            cyNetWorkDataJsonObject.put("req_time", apUploadNetEntity.getReq_time() == null ? "" : apUploadNetEntity.getReq_time());
            cyNetWorkDataJsonObject.put("is_timeout", apUploadNetEntity.getIs_timeout() == null ? "0" : apUploadNetEntity.getIs_timeout());
            cyNetWorkDataJsonObject.put("timeout", apUploadNetEntity.getTimeout() == null ? "" : apUploadNetEntity.getTimeout());
            cyNetWorkDataJsonObject.put("rsp_time_other", apUploadNetEntity.getRsp_time_other() == null ? "" : apUploadNetEntity.getRsp_time_other());
        } catch (JSONException e) {
            // A JSONException is printed and swallowed, so the returned string then holds only the
            // keys put before the failure.
            e.printStackTrace();
        }
        // Always returns a JSON object string, even when the try block stops early.
        return cyNetWorkDataJsonObject.toString();
    }

}
