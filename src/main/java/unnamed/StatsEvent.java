/*
 * A map of event fields. The two-argument constructor presets "eid" and "ename", and addParam
 * returns this for chaining.
 */
package unnamed;

import java.util.HashMap;

public class StatsEvent extends HashMap<String, Object> {
  public StatsEvent() {
    super();
  }

  public StatsEvent(final String id, final String msg) {
    super();
    put("eid", id);
    put("ename", msg);
  }

  public StatsEvent addParam(String key, Object value) {
    put(key, value);
    return this;
  }
}
