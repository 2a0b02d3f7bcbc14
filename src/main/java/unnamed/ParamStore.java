/*
 * Reads string values from a map the caller supplies.
 */
package unnamed;

import java.util.HashMap;

public class ParamStore {
    private HashMap<String, String> params;

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
    public String getParam(String key) {
        // With no map, every key gives an empty string; once a map is set, a missing key gives
        // null.
        return params!=null?params.get(key):"";
    }

}
