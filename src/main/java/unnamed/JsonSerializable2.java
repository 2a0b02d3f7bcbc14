package unnamed;

import org.json.JSONObject;

/**
 * 可与{@link JSONObject}相互转换的数据
 */
public interface JsonSerializable2 {

    /**
     * @return 数据的{@code key}
     */
    String getKey();

    /**
     * @return converted to {@link JSONObject}
     */
    JSONObject toJson();

    /**
     * parse data from {@code json}
     */
    void fromJson(JSONObject json);
}
