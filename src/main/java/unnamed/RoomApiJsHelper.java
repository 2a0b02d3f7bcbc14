/*
 * Wraps a RoomListService for calls made from JavaScript, and provides a fixed error reply and a
 * JSON argument parser.
 */
package unnamed;

import android.text.TextUtils;

import com.valnetec.base.utils.JsonUtils;
import com.valnetec.voiceroom.net.manager.RPCResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供JS调用
 */
public class RoomApiJsHelper {
    private static final String TAG = "RoomApiJS";
    private static final String PARAMS_ERROR_JSON;
    private final RoomListService roomApi;

    static {
        // The params-error reply, status -1, is built once when the class loads and reused after
        // that.
        RPCResponse response = new RPCResponse();
        response.setStatus(-1);
        response.setMsg("params error");
        PARAMS_ERROR_JSON = response.toJSONObject().toString();
    }

    public RoomApiJsHelper(RoomListService roomApi) {
        this.roomApi = roomApi;
    }

    /**
     * Returns null for empty or malformed JSON; parse errors are logged, not thrown.
     */
    private static Map parseJsonArgs(String jsonParams) {
        Map ret = null;
        if (!TextUtils.isEmpty(jsonParams)) {
            try {
                ret = JsonUtils.parserToMap(new JSONObject(jsonParams));
            } catch (JSONException e) {
                e.printStackTrace();
                Logger2.error(TAG, "stringToMapArgs JSONException,jsonParams = " + jsonParams, e);
            }
        }
        return ret;
    }

}
