package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取请求结果的Json回调
 */
public abstract class JsonHttpCallback extends TextResponseHandler {

    /**
     * Content that is not a JSON object goes to onFailure with code 0, and onJson is not called.
     */
    @Override
    public void onResponse(String content) {
        try {
            JSONObject object = new JSONObject(content);
            onJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(0, e.getLocalizedMessage());
        }
    }

    /**
     * 接收到json回调
     * @param json json对象
     */
    public abstract void onJson(JSONObject json);
}
