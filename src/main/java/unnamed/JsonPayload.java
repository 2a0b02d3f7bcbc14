/*
 * Pairs a JSONObject with a tag; the chaining setters are package-private, so only same-package
 * code can fill it in.
 */
package unnamed;

import org.json.JSONObject;

public final class JsonPayload {
    private JSONObject json;
    private String tag;

    JsonPayload setTag(String tag){
        this.tag = tag;
        return this;
    }
    JsonPayload setJson(JSONObject json){
        this.json = json;
        return this;
    }

    public JSONObject getJson() {
        return json;
    }

    public String getTag() {
        return tag;
    }
}
