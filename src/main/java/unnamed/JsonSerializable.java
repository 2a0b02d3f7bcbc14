/*
 * Contract for objects that convert themselves to and from org.json objects and JSON text.
 */
package unnamed;

import org.json.JSONObject;

/**
 * @hide
 */
public interface JsonSerializable {

    String toJsonString();

    void fromJson(JSONObject json);

    JSONObject toJson();
}
