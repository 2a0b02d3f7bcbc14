/*
 * Converts clipboard text, HTML and a bit-flag type to and from a JSON string keyed pbText, pbHtml
 * and pbType. toJson writes only pbType 0 for a null object. fromJson returns null for empty or
 * malformed input and leaves absent keys at their defaults.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PasteboardInfo {
    private String text;
    private String html;
    /**
     * Bit set: addFlags ORs bits in and hasFlag tests them. For example, type 1 after addFlags(2)
     * becomes 3, and hasFlag(2) is then true.
     */
    private int type;

    public static String toJson(PasteboardInfo pasteboardInfo){
        JSONObject json = new JSONObject();
        try{
            if(pasteboardInfo==null){
                json.put("pbType",0);
            }else{
                // A null text or HTML leaves that key out, because JSONObject.put with a null
                // value removes the mapping.
                json.put("pbText",pasteboardInfo.text);
                json.put("pbHtml",pasteboardInfo.html);
                json.put("pbType",pasteboardInfo.type);
            }
        }catch (JSONException ignore) {
        }
        return json.toString();
    }

    public static PasteboardInfo fromJson(String json){
        if(TextUtils.isEmpty(json)){
            return null;
        }
        PasteboardInfo pasteboardInfo = new PasteboardInfo();
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.has("pbText")) {
                pasteboardInfo.setText(obj.optString("pbText"));
            }
            if (obj.has("pbHtml")) {
                pasteboardInfo.setHtml(obj.optString("pbHtml"));
            }
            if (obj.has("pbType")) {
                pasteboardInfo.setType(obj.optInt("pbType"));
            }
        } catch (JSONException ignore) {
            pasteboardInfo = null;
        }
        return pasteboardInfo;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public int getType() {
        return type;
    }

    public void addFlags(int flag){
        this.type |= flag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean hasFlag(int flag){
        return (this.type & flag) != 0;
    }
}
