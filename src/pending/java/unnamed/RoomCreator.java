/*
 * Creates a room from a title and optional password. An empty title fails at once; otherwise it
 * connects to the LD server with connect(), then asks RoomListService.joinRoom to create or join
 * the room. Each outcome goes to onCreateRoomResult, which logs it and then, on the UI thread,
 * calls onRoomCreated on code 0 or shows a toast.
 */
package unnamed;

import android.text.TextUtils;

import com.valnetec.base.http.model.ResultParams;
import com.hh.app.R;
import com.hh.core.entity.info.RoomInfo;

/**
 * 房间创建
 */
public class RoomCreator extends RoomConnectorBase {

    private static final String TAG5 = "RoomCreator";

    public static final int REASON_TITLE_EMPTY = 1;//标题为空

    public RoomCreator() {
    }

    /**
     * Blocks on the LD connect and the join call. An empty title returns before any connect.
     */
    public ResultParams<RoomInfo> createRoom(String title, String password) {
        // The password is masked in the log, so the log only shows whether it was null.
        Logger2.info(TAG5, "createRoom title = %s,pwd = %s", title, (password == null ? null : "******"));
        ResultParams<RoomInfo> current = new ResultParams<RoomInfo>();
        if (TextUtils.isEmpty(title)) {
            current.set(-1, "title can't be empty", null);
            onCreateRoomResult(REASON_TITLE_EMPTY, current);
            return current;
        }
        //连接LD服务器
        final ResultParams<Void> retLd = connect();
        if (retLd.code == 0) {
            RoomListService service = CoreProxy.getService(RoomListService.class);
            // current takes the joinRoom result, so the server's code and data decide the UI
            // branch.
            current.set(service.joinRoom(title, password, null));
            onCreateRoomResult(0, current);
            return current;
        } else {
            current.set(-1, "connectLd failed", null);
            // Reason 3 marks an LD connect failure, the same number connectRoom uses.
            onCreateRoomResult(3, current);
            return current;
        }
    }

    /**
     * Does nothing here; it runs on the UI thread only when code is 0.
     */
    protected void onRoomCreated(RoomInfo entity) {
    }

    @Override
    protected boolean onNoNetwork() {
        AppUtils.showToastById(R.string.network_error_msg);
        return true;
    }

    /**
     * reason is only logged. The toast or the onRoomCreated call depends on params.code and runs
     * on the UI thread.
     */
    protected void onCreateRoomResult(int reason, final ResultParams<RoomInfo> params) {
        Logger2.info(TAG5, "onCreateRoomResult reason = %s,params = %s", reason, params);
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (params.code == 0) {
                    onRoomCreated(params.data);
                } else if (params.code == 6) {
                    // Any other nonzero code is shown as a number; for example, code 7 gives
                    // 创建失败(7).
                    AppUtils.showToast("你已达房间创建上限，提高个人等级可创建更多房间");
                } else {
                    AppUtils.showToast(String.format("创建失败(%s)", params.code));
                }
            }
        });
    }
}
