/*
 * Declares the room-list HTTP service that CoreProxy registers with a RoomApiManager. Typed room
 * queries return ResultParams and report through IHttpResponseListener. Joining, creating,
 * updating, deleting, following and unfollowing report through IOperateCallback, and all but
 * joining take untyped maps. UserRoomsInfo bundles a user's own and collected rooms, and
 * getCachedUserRooms returns it directly rather than through a callback.
 */
package unnamed;

import com.valnetec.base.http.listener.IHttpResponseListener;
import com.valnetec.base.http.model.ResultParams;
import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.hh.core.entity.info.RoomInfo;

import java.util.List;
import java.util.Map;

public interface RoomListService {

	String PLACEHOLDER_C = "";
	String PLACEHOLDER_B = "";
	String PLACEHOLDER_E = "";
	String PLACEHOLDER_D = "";
	String PLACEHOLDER_G = "";
	String PLACEHOLDER_F = "";


	int DEFAULT_PAGE_TYPE = 1;

	class UserRoomsInfo {
		/**
		 * roomCount is a separate field and is not computed from the two lists.
		 */
		public int roomCount; // 房间个数
		public List<RoomInfo> ownList; // 我的房间列表
		public List<RoomInfo> collectList; // 收藏房间

		@Override
		public String toString() {
			// Prints all three fields. Each list prints through its own toString, and a null list
			// prints as null.
			return "UserRoomsInfo{" +
					"roomCount=" + roomCount +
					", ownList=" + ownList +
					", collectList=" + collectList +
					'}';
		}
	}


	ResultParams<List<RoomInfo>> getRoomsByType(
			int type,
			IHttpResponseListener<List<RoomInfo>> listener);

	ResultParams<UserRoomsInfo> getUserRooms(IHttpResponseListener<UserRoomsInfo> listener);

	ResultParams<List<RoomInfo>> getRoomList(int type, int page,
			IHttpResponseListener<List<RoomInfo>> listener);

	ResultParams<RoomInfo> joinRoom(
			String roomId,
			String password,
			IOperateCallback<RoomInfo> callback
	);

	ResultParams<Map> createRoom(Map params, IOperateCallback<Map> callback);

	UserRoomsInfo getCachedUserRooms();

	ResultParams<Map> updateRoom(Map params, IOperateCallback<Map> callback);

	ResultParams<Map> deleteRoom(Map params, IOperateCallback<Map> callback);

	ResultParams<Map> followRoom(Map param, IOperateCallback<Map> callback);

	ResultParams<Map> unfollowRoom(Map param, IOperateCallback<Map> callback);

}
