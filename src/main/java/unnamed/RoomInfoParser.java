/*
 * Turns a JSON array of room objects into RoomInfo instances by converting each object to a map
 * and letting RoomInfo read its fields from that map.
 */
package unnamed;

import com.valnetec.base.utils.JsonUtils;
import com.hh.core.entity.info.RoomInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomInfoParser {

    /**
     * 解析[{"a":1,},{"a":2,},...]
     */
    public static List<RoomInfo> parseRoomInfoList(JSONArray jsonArray) {
        // A null array gives an empty list. Entries that are not objects, or whose map conversion
        // returns null, are skipped, so the list can be shorter than the array.
        int length = jsonArray == null ? 0 : jsonArray.length();
        List<RoomInfo> recentRoomInfos = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            if (obj != null) {
                Map m = JsonUtils.parserToMap(obj);
                if (m != null) {
                    RoomInfo roomInfo = new RoomInfo();
                    roomInfo.onParseRoomInfo(m);
                    recentRoomInfos.add(roomInfo);
                }
            }
        }
        return recentRoomInfos;
    }
}
