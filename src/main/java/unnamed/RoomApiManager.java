/*
 * Room lookups and room changes run in two styles. List lookups are HTTP requests to the login
 * server, whose base URL comes from a string resource; each builds an anonymous JsonRequestHandler
 * that supplies the request, parses the JSON reply and returns null for any non-zero code. Room
 * changes are RPC calls under app id 4 through sendRpcRequestOrSync. A successful user-rooms query
 * also caches its result for getCachedUserRooms.
 */
package unnamed;

import android.util.Log;

import com.valnetec.base.event.EventManager;
import com.valnetec.base.http.listener.IHttpResponseListener;
import com.valnetec.base.http.model.HttpParameter;
import com.valnetec.base.http.model.HttpRequest;
import com.valnetec.base.http.model.ResultParams;
import com.valnetec.voiceroom.net.manager.BaseManager;
import com.valnetec.voiceroom.net.manager.Command;
import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.valnetec.voiceroom.net.manager.RPCCallable;
import com.valnetec.voiceroom.net.manager.RpcMap;
import com.valnetec.net.utils.MessageUtil;
import com.hh.app.R;
import com.hh.core.entity.info.RoomInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 房间相关逻辑: 包括创建修改room等网络api
 */

public class RoomApiManager extends BaseManager implements RoomListService {

    private static final short APP_ID = 4;
    /**
     * Set only by a successful getUserRooms reply and null before one; a failed reply leaves the
     * previous value in place.
     */
    private RoomListService.UserRoomsInfo mCachedUserRooms;

    @Override
    public RoomListService.UserRoomsInfo getCachedUserRooms() {
        // Returns the last successful result without making a request.
        return mCachedUserRooms;
    }

    @Override
    public ResultParams<RoomListService.UserRoomsInfo> getUserRooms(IHttpResponseListener<RoomListService.UserRoomsInfo> callback) {
        return new JsonRequestHandler<RoomListService.UserRoomsInfo>(callback) {
            @Override
            protected RoomListService.UserRoomsInfo parseResponse(int code, String msg,
                                           JSONObject data) throws Exception {
                RoomListService.UserRoomsInfo ret = parseUserRooms(code, msg, data);
                return ret;
            }

            @Override
            protected HttpRequest getHttpRequest() {
                String url = AppUtils.getString(R.string.sdk_login_server) + "/user_rooms";
                // Identifies the user by openid together with the app and channel keys.
                List<HttpParameter> params = Arrays.asList(new HttpParameter("openid", AppUtils.getOpenId()),
                        new HttpParameter("app", AppUtils.getAppKey()),
                        new HttpParameter("channel", AppUtils.getGameKey()));
                return new HttpRequest(url, params);
            }

            protected RoomListService.UserRoomsInfo parseUserRooms(int code, String msg, JSONObject json) throws Exception {
                RoomListService.UserRoomsInfo ret = null;
                // Only code 0 yields a result: the own and collection arrays become room lists,
                // and roomCount is the own-list size, or 0 when that list is null. E.g. three
                // owned rooms give roomCount 3, whatever the collection holds.
                if (code == 0) {
                    ret = new RoomListService.UserRoomsInfo();
                    ret.ownList = RoomInfoParser.parseRoomInfoList(json.optJSONArray("own"));
                    ret.collectList = RoomInfoParser.parseRoomInfoList(json.optJSONArray("collection"));
                    ret.roomCount = ret.ownList == null ? 0 : ret.ownList.size();
                    mCachedUserRooms = ret;
                }
                return ret;
            }

        }.sendRequest();
    }

    @Override
    public ResultParams<List<RoomInfo>> getRoomList(final int skip, final int limit,
                                                    IHttpResponseListener<List<RoomInfo>> callback) {
        return new JsonRequestHandler<List<RoomInfo>>(callback) {

            @Override
            protected List<RoomInfo> parseResponse(int code, String msg,
                                           JSONObject data) throws Exception {
                return parseRoomList(code, msg, data);
            }

            protected List<RoomInfo> parseRoomList(int code, String msg, JSONObject json) throws Exception {
                List<RoomInfo> ret = null;
                // Any non-zero code returns null, not an empty list.
                if (code == 0) {
                    ret = RoomInfoParser.parseRoomInfoList(json.optJSONArray("roomlist"));
                }
                return ret;
            }

            @Override
            protected HttpRequest getHttpRequest() {
                String url = AppUtils.getString(R.string.sdk_login_server) + "/recommend_rooms";
                // skip and limit are passed through unchanged, so the server pages the recommended
                // list.
                List<HttpParameter> params = Arrays.asList(new HttpParameter("app", AppUtils.getAppKey()),
                        new HttpParameter("channel", AppUtils.getGameKey()),
                        new HttpParameter("skip", skip),
                        new HttpParameter("limit", limit));
                return new HttpRequest(url, params);
            }
        }.sendRequest();
    }

    @Override
    public ResultParams<List<RoomInfo>> getRoomsByType(final int id, IHttpResponseListener<List<RoomInfo>> callback) {
        // Same parsing as getRoomList, but the id goes to the search-by-id endpoint.
        return new JsonRequestHandler<List<RoomInfo>>(callback) {

            @Override
            protected List<RoomInfo> parseResponse(int code, String msg,
                                           JSONObject data) throws Exception {
                return parseRoomList(code, msg, data);
            }

            protected List<RoomInfo> parseRoomList(int code, String msg, JSONObject json) throws Exception {
                List<RoomInfo> ret = null;
                if (code == 0) {
                    ret = RoomInfoParser.parseRoomInfoList(json.optJSONArray("roomlist"));
                }
                return ret;
            }

            @Override
            protected HttpRequest getHttpRequest() {
                String url = AppUtils.getString(R.string.sdk_login_server) + "/search_room_by_id";
                List<HttpParameter> params = Arrays.asList(new HttpParameter("app", AppUtils.getAppKey()),
                        new HttpParameter("channel", AppUtils.getGameKey()),
                        new HttpParameter("id", id));
                return new HttpRequest(url, params);
            }
        }.sendRequest();
    }

    @Override
    public ResultParams<Map> createRoom(Map args, IOperateCallback<Map> callback) {
        // Forwards the caller's args unchanged and supplies no result parser; updateRoom,
        // deleteRoom, followRoom and unfollowRoom do the same.
        return sendRpcRequestOrSync(APP_ID, "", args, callback, null);
    }

    @Override
    public ResultParams<RoomInfo> joinRoom(String id, String pwd, IOperateCallback<RoomInfo> callback) {
        // Sends the id as title, along with the password and kind 1, and parses the reply through
        // the callable below.
        return sendRpcRequestOrSync(APP_ID, "room.create", RpcMap.create("title", id).add("pwd", pwd).add("kind", 1),
                callback,
                new RPCCallable<RoomInfo>() {
                    @Override
                    public RoomInfo call(int rcode, String msg, Map args) {
                        return parseCreateResult(rcode, msg, args);
                    }

                    public RoomInfo parseCreateResult(int rcode, String msg, Map args) {
                        Log.e("tracer", "call: "+rcode+msg );
                        RoomInfo room = null;
                        // Only rcode 0 builds a RoomInfo from the roominfo map and broadcasts
                        // RoomEvent_ROOM_CREATE_SUCCESS with no payload; other codes return null
                        // and broadcast nothing.
                        if (rcode == 0) {
                            room = new RoomInfo();
                            Map info = MessageUtil.parseDataToMap(args, "roominfo");
                            room.onParseRoomInfo(info);
                            EventManager.defaultAgent().distribute("RoomEvent_ROOM_CREATE_SUCCESS", null);
                        }
                        return room;
                    }
                });
    }

    @Override
    public ResultParams<Map> updateRoom(Map args, IOperateCallback<Map> callback) {
        return sendRpcRequestOrSync(APP_ID, "", args, callback, null);
    }

    @Override
    public ResultParams<Map> deleteRoom(Map args, IOperateCallback<Map> callback) {
        return sendRpcRequestOrSync(APP_ID, "", args, callback, null);
    }

    @Override
    public ResultParams<Map> followRoom(Map args, IOperateCallback<Map> callback) {
        return sendRpcRequestOrSync(APP_ID, "", args, callback, null);
    }

    @Override
    public ResultParams<Map> unfollowRoom(Map args, IOperateCallback<Map> callback) {
        return sendRpcRequestOrSync(APP_ID, "", args, callback, null);
    }

    @Override
    public List<Command> getCommands() {
        // Returns null instead of a list, so no pushed commands are subscribed, and
        // handleRpcMessage answers none.
        return null;
    }

    @Override
    public Map handleRpcMessage(short appId, String fn, Map args) {
        return null;
    }
}
