/*
 * Routes in-app link strings. http and https links are announced as link results, while other
 * strings go through the inherited UriHelper processing, where the processor registered here
 * handles the hh scheme's navigation room/enter route. That route turns query parameters into room
 * info, either directly or after a background lookup by room number, and announces it as a room
 * result. Both outcomes are broadcast as NormalEventNOTIFY_URI_PARSE_RESULT events carrying a
 * UriResult, so listeners receive the parsed data, not the caller.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.valnetec.base.http.model.ResultParams;
import com.valnetec.base.log.SLog;
import com.valnetec.base.utils.Call;
import com.valnetec.base.utils.UriHelper;
import com.valnetec.voiceroom.info.BaseRoomInfo;
import com.hh.core.entity.info.RoomInfo;

import java.util.Arrays;
import java.util.List;

public class HHUriRouter extends UriHelper {

    private static final String TAG = "HHUri";

    /**
     * Created on the first getInstance call. The constructor reads the context from
     * RoomAppManager, so that context must be available by then.
     */
    private static HHUriRouter instance = null;

    private final Context context;

    public static HHUriRouter getInstance() {
        if (instance == null) {
            synchronized (HHUriRouter.class) {
                if (instance == null) {
                    instance = new HHUriRouter();
                }
            }
        }
        return instance;
    }

    private HHUriRouter() {
        context = RoomAppManager.getContext();
        UriProcessor processor = new DefaultProcessor(context);
        register(processor);
    }

    public static class UriResult {
        public static final int TYPE_ROOM = 1;
        public static final int TYPE_LINK = 2;
        /**
         * TYPE_ROOM results carry room info as data, either a BaseRoomInfo or a looked-up
         * RoomInfo. TYPE_LINK results carry the original URL string.
         */
        public final int type;
        public final Object data;

        public UriResult(int type, Object data) {
            this.type = type;
            this.data = data;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "type=" + type +
                    ", data=" + data +
                    '}';
        }
    }

    public static class DefaultProcessor extends UriProcessor {

        public static final String SCHEME_HH = "hh";
        public static final String AUTHORITY_NAVIGATION = "navigation";

        public DefaultProcessor(Context context) {
            super(context);
            // enterRoomCallback is already set at this point, because field initializers run right
            // after super(context) and before this line.
            addURI(AUTHORITY_NAVIGATION, "room/enter", 1, enterRoomCallback);
        }

        private final Call.Callable2<String, Uri, Boolean> enterRoomCallback = new Call.Callable2<String, Uri, Boolean>() {
            @Override
            public Boolean call(String scheme, Uri uri) {
                final boolean ret;
                // A non-empty rid takes priority over room_id. room_id is read with -1 as its
                // default, and pwd is attached to the room in both cases.
                String rid = uri.getQueryParameter("rid");
                final int roomId = AppUtils.parseIntOrDefault(uri.getQueryParameter("room_id"), -1);
                final String password = uri.getQueryParameter("pwd");
                final Call.Callable<BaseRoomInfo, Void> onRoomInfo = new Call.Callable<BaseRoomInfo, Void>() {
                    @Override
                    public Void call(BaseRoomInfo roomInfo) {
                        AppUtils.distributeEvent("NormalEventNOTIFY_URI_PARSE_RESULT", new UriResult(UriResult.TYPE_ROOM, roomInfo));
                        return null;
                    }
                };

                if (!TextUtils.isEmpty(rid)) {
                    BaseRoomInfo roomInfo = new BaseRoomInfo();
                    roomInfo.setRoomId(roomId);
                    roomInfo.setRid(rid);
                    roomInfo.setPassword(password);
                    onRoomInfo.call(roomInfo);
                    ret = true;
                } else if (roomId > 0) {
                    // 只有房间号时，先在后台按房间号查询房间信息
                    AppUtils.getThreadPool().longer().execute(new Runnable() {
                        @Override
                        public void run() {
                            ResultParams<List<RoomInfo>> result = CoreProxy.getService(RoomListService.class).getRoomsByType(roomId, null);
                            if (result.code == 0) {
                                List<RoomInfo> data = result.data;
                                if (data == null || data.isEmpty()) {
                                    SLog.e(TAG, "search room by id result is empty,roomId = " + roomId + ",uri = " + uri);
                                    return;
                                }
                                // Only the first room of the lookup result is used.
                                RoomInfo roomInfo = data.get(0);
                                roomInfo.setPassword(password);
                                onRoomInfo.call(roomInfo);
                            } else {
                                SLog.i(TAG, "search room by id result error," + "code = " + result.code + ",msg = " + result.msg + ",uri = " + uri);
                            }
                        }
                    });
                    ret = true;
                } else {
                    ret = false;
                }
                return ret;
            }
        };


        @Override
        public boolean process(final String uriStr) {
            // A null or empty string is not handled and returns false.
            boolean ret = false;
            if (!TextUtils.isEmpty(uriStr)) {
                if (!uriStr.startsWith("http://") && !uriStr.startsWith("https://")) {
                    ret = super.process(uriStr);
                } else {
                    AppUtils.distributeEvent("NormalEventNOTIFY_URI_PARSE_RESULT", new UriResult(UriResult.TYPE_LINK, uriStr));
                    ret = true;
                }
            }
            return ret;
        }

        @Override
        public List<String> getSupportSchemes() {
            return Arrays.asList(SCHEME_HH);
        }
    }
}
