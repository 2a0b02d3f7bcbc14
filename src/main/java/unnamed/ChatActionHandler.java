/*
 * Reacts to clicks from chat rows of a ChatAdapter shown on a page. An avatar click opens
 * ChatHeadOperateDialog for the sender of that message, and onStatusClick may ask MessagePlugin to
 * reload one. It also answers seat and room-master queries; time and content clicks do nothing.
 */
package unnamed;

import com.valnetec.base.utils.NetworkUtils;
import com.hh.app.R;
import com.hh.app.room.ChatHeadOperateDialog;
import com.hh.common.base.ui.BasePageUI;
import com.hh.core.entity.info.BaseUserInfo;
import com.hh.core.entity.info.MessageInfo;

import im.coco.room.sdk.message.CocoMessage;

public class ChatActionHandler {

    private final BasePageUI page;
    private final ChatAdapter adapter;

    public ChatActionHandler(BasePageUI page, ChatAdapter adapter) {
        this.page = page;
        this.adapter = adapter;
    }

    public void onTimeClick(ChatItemView.TimeTextReceiver timeView, int position) {

    }

    public void onAvatarClick(ChatItemView.AvatarClickListener clickView, int position) {
        // Guards against stale positions before getItem, which would throw on them.
        if (0 <= position && position < adapter.getCount()) {
            MessageInfo item = adapter.getItem(position);
            BaseUserInfo userInfo = item.user;
            // Own messages and messages without a user open nothing.
            if (userInfo != null && userInfo.getUid() != AppUtils.getUid()) {
                new ChatHeadOperateDialog(page, userInfo.getUid()).showDialog();
            }
        }
    }

    public void onStatusClick(ChatItemView.StatusClickListener listener, int position) {
        CocoMessage.MessageStatus status = listener.getStatus();
        // Only failed messages react to a click (the room SDK marks a failed send as deleted, and
        // loadMessages resends such a message). When offline a toast is shown and nothing is
        // retried.
        if (status.isDeleted()) {
            if (!NetworkUtils.isConnected()) {
                AppUtils.showToastById(R.string.network_error_msg);
            } else {
                CoreProxy.getService(MessagePlugin.class).loadMessages(position, true, null);
            }
        }
    }

    public void onContentClick(ChatItemView.ContentClickListener clickView, int position) {

    }

    public boolean isFeatureEnabled(int position) {
        return CoreProxy.getService(RoomPlugin.class).isSeatOccupied(position);
    }

    public boolean isMasterUid(int uid) {
        // A non-positive uid is never treated as the master, even if the room reports such a
        // master uid.
        return uid > 0 && AppUtils.getRoomInfo().getMasterUid() == uid;
    }

}
