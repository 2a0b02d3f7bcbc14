/*
 * Defines the two sides of the room page. The presenter takes user actions such as seat clicks,
 * sending messages, toggling the mic, opening settings and exiting, and answers seat state
 * queries. The view draws room info, seats, messages, online count, voice status and dialogs, and
 * its runOnUi lets the presenter post work to the UI thread.
 */
package unnamed;

import com.hh.core.entity.info.ActiveBarInfo;
import com.hh.core.entity.info.MessageInfo;
import com.hh.core.entity.info.RoomInfo;
import com.hh.core.entity.info.SeatInfo;

import java.util.List;

public interface RoomPageContract {

    interface RoomPagePresenter extends ReferableHolder {

        void refreshRoom();

        void onSeatClicked(int seatId);

        void onMessageClicked(ChatItemView.StatusClickListener statusListener, int position);

        void sendMessage(String message);

        void exitRoom2();

        boolean isSeatLocked(int seatId);

        void toggleMic();

        boolean isSeatOccupied(int seatId);


        void openSettings();

        void showRoomInfo();

        int getCurrentMode();
    }

    interface RoomPageView {

        void showRoomInfo(RoomInfo roomInfo);

        void setLoading(boolean loading);

        void appendMessages(List<MessageInfo> messages);

        void showOnlineCount(int onlineCount);

        void showRoomDetail(List<Integer> uids, RoomInfo roomInfo, List<SeatInfo> seatInfos);

        void updateSeatAt(SeatInfo seatInfo, int index);

        void updateSeat(SeatInfo seatInfo);

        void showActiveBar(List<ActiveBarInfo> activeBarInfos);

        ChatAdapter getChatAdapter();

        void showStatus(int voiceStatus);

        void showDialog(boolean cancelable, CharSequence message, CharSequence negativeText);

        void hideLoading();

        void runOnUi(Runnable runnable);

        void setStatusText(boolean isCurRoom, CharSequence statusText);

    }

}
