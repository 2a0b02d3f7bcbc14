/*
 * Builds a serializable holder of three channel strings from JSON text. Each field starts as an
 * empty string and changes only when the JSON object has that key, so a null or empty input yields
 * three empty strings.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelInfo implements Serializable {
    private String market = "";
    private String channelCode = "";
    private String bind = "";

    /**
     * Throws JSONException when non-empty text is not a valid JSON object, instead of returning
     * the defaults; a missing key keeps its empty default.
     */
    public static ChannelInfo parse(String json) throws JSONException {
        ChannelInfo channelInfo = new ChannelInfo();
        if (!TextUtils.isEmpty(json)) {
            JSONObject channelJson = new JSONObject(json);
            if (channelJson.has("market")) {
                channelInfo.setMarket(channelJson.optString("market"));
            }
            if (channelJson.has("channelCode")) {
                channelInfo.setChannelCode(channelJson.optString("channelCode"));
            }
            if (channelJson.has("bind")) {
                channelInfo.setBind(channelJson.optString("bind"));
            }
        }
        return channelInfo;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getBind() {
        return bind;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setBind(String bind) {
        this.bind = bind;
    }
}
