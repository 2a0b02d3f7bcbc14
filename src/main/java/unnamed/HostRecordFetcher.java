package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * [从远端 HTTP DNS 服务实时获取域名的解析记录]
 */
public class HostRecordFetcher {

    private static final String TAG = HostRecordFetcher.class.getName();

    /**
     * 无记录或请求失败时为null
     */
    public HostRecord fetch(String host) {
        String response = new HttpProbe().fetch(DnsConstants.RESOLVE_URL + host);
        if (response == null) {
            return null;
        }
        try {
            JSONObject result = new JSONObject(response);
            JSONArray ips = result.optJSONArray("ips");
            if (ips == null || ips.length() == 0) {
                return null;
            }
            ArrayList<IpRecord> records = new ArrayList<>();
            for (int i = 0; i < ips.length(); i++) {
                JSONObject ip = ips.getJSONObject(i);
                records.add(new IpRecord(ip.getString("ip"), ip.optString("lineId")));
            }
            return new HostRecord(host, result.optInt("ttl", DnsConstants.REFRESH_INTERVAL), records);
        } catch (JSONException e) {
            Logger2.error(TAG, "bad record of " + host);
            return null;
        }
    }
}
