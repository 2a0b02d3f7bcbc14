package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hh.app.room.seat.SeatView;
import com.hh.core.entity.info.RoomInfo;
import com.hh.core.entity.info.SeatInfo;
import com.privetix.hunter.voicerecptionhall.R;
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomUpdateUIEvent;
import com.privetix.skeleton.modules.gift.entity.GiftEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The room page of the common room types (room type 1 and the default: CommonVoiceRoomFragment;
 * room type 2, the dispatch-order room: DispatchOrderVoiceRoomFragment). Both share one layout:
 * the host seat, the boss seat and two rows of guest seats, the bottom bar with the three left
 * buttons, the mic buttons and the message/face/gift buttons. This base draws the seats, keeps the
 * room presenter (CommonVoiceRoomPresenter) and offers the bottom-bar steps the pages combine in
 * resetState for the user's role (seat holder, host, manager, VIP, member).
 * Written from the two pages and CommonVoiceRoomPresenter.
 */
public abstract class BaseCommonVoiceRoomFragment extends BaseVoiceRoomFragment implements VoiceRoomView2 {

    /** Seat view ids by seat index: 0 the host, 1 the boss, 2.. the guest seats. */
    private static final int[] SEAT_IDS = {
        R.id.seat_host, R.id.seat_boss, R.id.seat_custom_1, R.id.seat_custom_2, R.id.seat_custom_3,
        R.id.seat_custom_4, R.id.seat_custom_5, R.id.seat_custom_6
    };

    private static final int[] SEAT_NAME_IDS = {
        R.id.seat_host_tv_name, R.id.seat_boss_tv_name, R.id.seat_custom_1_tv_name,
        R.id.seat_custom_2_tv_name, R.id.seat_custom_3_tv_name, R.id.seat_custom_4_tv_name,
        R.id.seat_custom_5_tv_name, R.id.seat_custom_6_tv_name
    };

    /** The seat layer the avatar is drawn on (loadSeatAvatar), and the avatar frame layer. */
    private static final int FLAG_AVATAR = 4;
    private static final int FLAG_FRAME = 8;

    /** The room presenter of the common rooms; the pages attach it in onViewCreated. */
    protected final CommonVoiceRoomPresenter presenter = new CommonVoiceRoomPresenter();

    /** Set by VoiceRoomUpdateUIEvent: the next drawn seat rebuilds the bottom bar first. */
    private boolean needsUpdate = false;

    @Override
    public int getLayoutId() {
        return R.layout.vroom1_voice_room_common;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this);
        }
    }

    /** The role or the room changed: the bottom bar is rebuilt now, and the seats once more if asked. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUpdateEvent(VoiceRoomUpdateUIEvent event) {
        resetState();
        if (event.getNeedUpdateSeats()) {
            refreshSeats();
        }
        needsUpdate = event.getNeedToUpdate();
    }

    public boolean isNeedsUpdate() {
        return needsUpdate;
    }

    public void setNeedsUpdate(boolean needsUpdate) {
        this.needsUpdate = needsUpdate;
    }

    /** The full room info is loaded: the presenter sets up the room's operate manager with it. */
    @Override
    public void onLoadStart() {
        presenter.initDataSource();
        super.onLoadStart();
    }

    @Override
    public void initPresenter() {
        bindSeatClick();
        initMicDownButton();
        View mic = findView(R.id.iv_mic);
        if (mic != null) {
            mic.setOnClickListener(new MicOpenClickListener(this));
        }
        super.initPresenter();
    }

    /** Loads the room's data into the presenter once the page is attached to it. */
    public void initData() {
        presenter.initDataSource();
    }

    // ---- seats

    @Nullable
    private SeatView seatView(int index) {
        return index >= 0 && index < SEAT_IDS.length ? (SeatView) findView(SEAT_IDS[index]) : null;
    }

    /** Draws seat `position`: the member's nickname, avatar and frame, or the empty seat. */
    @Override
    public void setSeatInfo(SeatInfo seatInfo, int position) {
        super.setSeatInfo(seatInfo, position);
        if (isVisibleState() || position >= SEAT_IDS.length) {
            return;
        }
        SeatView seat = seatView(position);
        TextView name = findView(SEAT_NAME_IDS[position]);
        VoiceRoomOperateEntity entity = VoiceRoomManager.Companion.getRoomInfoManager().getOperateEntityByUid(seatInfo.uid);
        VoiceRoomMemberEntity member = entity != null ? entity.getRoomMemberEntity() : null;
        if (seatInfo.uid > 0 && member != null) {
            if (name != null) {
                name.setText(member.getNickname());
            }
            if (seat != null) {
                String portrait = member.getPortraits() != null ? member.getPortraits().normal_220 : "";
                loadSeatAvatar(portrait, seat, FLAG_AVATAR);
                if (member.getAvatarBoxIdFormat() != null && !TextUtils.isEmpty(member.getAvatarBoxIdFormat().circle_normal)) {
                    loadSeatImage(member.getAvatarBoxIdFormat().circle_normal, seat, FLAG_FRAME);
                } else {
                    seat.removeMantle(FLAG_FRAME);
                }
            }
        } else {
            if (name != null) {
                name.setText("");
            }
            if (seat != null) {
                seat.removeMantle(FLAG_AVATAR);
                seat.removeMantle(FLAG_FRAME);
                seat.stopSpeakAnimation();
            }
        }
    }

    /** A tap on a common seat: the seat and its member go to onSeatClicked. */
    public void bindSeatClick() {
        for (int i = 0; i < SEAT_IDS.length; i++) {
            final int index = i;
            View seat = findView(SEAT_IDS[i]);
            if (seat == null) {
                continue;
            }
            seat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastDoubleClickById(v.getId(), 500) || index >= getSeats().size()) {
                        return;
                    }
                    SeatInfo info = getSeats().get(index);
                    if (info == null) {
                        return;
                    }
                    VoiceRoomOperateEntity entity = VoiceRoomManager.Companion.getRoomInfoManager().getOperateEntityByUid(info.uid);
                    onSeatClicked(info, index, entity != null ? entity : new VoiceRoomOperateEntity());
                }
            });
        }
    }

    /** A seat was tapped: the page is told which seat and whose (showSeatNickname). */
    public void onSeatClicked(SeatInfo seatInfo, int index, VoiceRoomOperateEntity entity) {
        VoiceRoomMemberEntity member = entity.getRoomMemberEntity();
        showSeatNickname(index, member != null ? member.getBid() : "");
    }

    /** Who speaks: the seats of the uids in `list` animate, the others stop. */
    public void onSpeakingListUpdate(@Nullable List<Integer> list, @Nullable RoomInfo roomInfo, @Nullable List<SeatInfo> seatInfos) {
        if (isVisibleState() || seatInfos == null) {
            return;
        }
        for (int i = 0; i < seatInfos.size() && i < SEAT_IDS.length; i++) {
            SeatInfo info = seatInfos.get(i);
            SeatView seat = seatView(i);
            if (seat == null) {
                continue;
            }
            if (info != null && info.uid > 0 && list != null && list.contains(info.uid)
                && !info.isSilenced && !isSpeakingDisabled(info.uid)) {
                seat.startSpeakAnimation();
            } else {
                seat.stopSpeakAnimation();
            }
        }
    }

    /** The message list needs room below the host seat while the guest seat rows show. */
    public boolean isTopMarginNeeded() {
        View rows = findView(R.id.ll_seat_1);
        return rows != null && rows.getVisibility() == View.VISIBLE;
    }

    /** Rebuilds the bottom bar and the seats after `delayMillis`. */
    public void delayRefresh(long delayMillis) {
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isVisibleState()) {
                    resetState();
                    refreshSeats();
                }
            }
        }, delayMillis);
    }

    /** Shows (open) or hides the guest seat rows. */
    public void setSeatLayoutVisible(boolean open) {
        int visibility = open ? View.VISIBLE : View.GONE;
        View row1 = findView(R.id.ll_seat_1);
        View row2 = findView(R.id.ll_seat_2);
        if (row1 != null) {
            row1.setVisibility(visibility);
        }
        if (row2 != null) {
            row2.setVisibility(visibility);
        }
    }

    /** The room's seat count or its open speaking changed: the seat rows follow the seat count. */
    public void setAuctionOpenState(int seatCount, boolean openSpeaking) {
        setSeatLayoutVisible(seatCount > 0);
    }

    /** The seat layout changed (auction on or off): the seats are drawn again. */
    public void updateSeatLayout() {
        refreshSeats();
    }

    /** The number in a queue changed: the buttons showing it are rebuilt. */
    public void onCountChanged(int change) {
        resetState();
    }

    /** The leave-seat button: the own seat is left. */
    public void initMicDownButton() {
        View micDown = findView(R.id.iv_mic_down);
        if (micDown == null) {
            return;
        }
        micDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeatPlugin plugin = CoreProxy.getService(SeatPlugin.class);
                if (plugin == null || ClickGuard.isFastDoubleClickById(v.getId(), 500) || plugin.getSeats() == null) {
                    return;
                }
                for (SeatInfo seat : plugin.getSeats()) {
                    if (seat != null && seat.uid == AppUtils.getUid()) {
                        plugin.leaveSeat(seat.sdkOpenid, null);
                        return;
                    }
                }
            }
        });
    }

    /** A room status (auction step) arrived; the common base rebuilds the bar for it. */
    public void sendStatusMessage(int status) {
        resetState();
    }

    /** The left button's kind changed (other room types); the common rooms rebuild their bar. */
    public void onLeftBtnChanged(int leftBtnType, String bid) {
        resetState();
    }

    /** Hides the dispatch-order icons of the bottom bar. */
    public void hideDispatchIcons() {
        showView(R.id.iv_dispatch_order, false);
        showView(R.id.view_dispatch_order_rot, false);
    }

    // ---- the bottom-bar steps the pages combine in resetState

    private void showView(int id, boolean visible) {
        View target = findView(id);
        if (target != null) {
            target.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setLeftButton(int textId, int layoutId, boolean visible) {
        showView(textId, visible);
        showView(layoutId, visible);
    }

    /** A member who holds a seat: the left buttons go, the mic and leave-seat buttons show. */
    public void hideLeftBtnOneAndShowCommon() {
        setLeftButton(R.id.tv_left_btn_one, R.id.tv_left_btn_one_layout, false);
        setLeftButton(R.id.tv_left_btn_two, R.id.tv_left_btn_two_layout, false);
        showView(R.id.iv_left_btn_host_mic, false);
        showView(R.id.iv_mic, true);
        showView(R.id.iv_mic_down, true);
    }

    /** The host on the host seat: the host's own mic button shows. */
    public void hideSeatLeftButtons() {
        showView(R.id.iv_left_btn_host_mic, true);
    }

    /** Host and managers: button one (the mic queue). */
    public void refreshLeftBtnOne() {
        setLeftButton(R.id.tv_left_btn_one, R.id.tv_left_btn_one_layout, true);
    }

    /** Host and managers: button two (the boss-seat queue). */
    public void refreshBtnTwo() {
        setLeftButton(R.id.tv_left_btn_two, R.id.tv_left_btn_two_layout, true);
    }

    /** Super managers off the seats: button three. */
    public void refreshBtnThree() {
        setLeftButton(R.id.tv_left_btn_three, R.id.tv_left_btn_three_layout, true);
    }

    /** Members: button one (apply for a guest seat) shows, button two is rebuilt by the next step. */
    public void hideLeftBtnTwoAlt() {
        setLeftButton(R.id.tv_left_btn_one, R.id.tv_left_btn_one_layout, true);
        setLeftButton(R.id.tv_left_btn_two, R.id.tv_left_btn_two_layout, false);
    }

    /** VIP members (and super managers): button two (queue for the boss seat). */
    public void refreshBtnTwoAlt() {
        setLeftButton(R.id.tv_left_btn_two, R.id.tv_left_btn_two_layout, true);
    }

    /** Members who are not VIP cannot queue for the boss seat: button two stays hidden. */
    public void refreshBtnOneAlt() {
        setLeftButton(R.id.tv_left_btn_two, R.id.tv_left_btn_two_layout, false);
    }

    /** A member's bottom bar: the message, face and gift buttons; no button three. */
    public void showMemberBar() {
        showView(R.id.ll_btn, true);
        setLeftButton(R.id.tv_left_btn_three, R.id.tv_left_btn_three_layout, false);
    }

    /** The host's and managers' bottom bar: the message, face and gift buttons. */
    public void showHostBar() {
        showView(R.id.ll_btn, true);
    }

    /** Shows (enabled) or hides the status text over the seats, e.g. "加载中" while loading. */
    @Override
    public void setStatus(boolean enabled, String text) {
        TextView status = findView(R.id.vroom1_tv_room_status);
        if (status != null) {
            status.setText(text);
            status.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    // ---- VoiceRoomView2: what CommonVoiceRoomPresenter asks of the common rooms

    /** An auction can start: the bar is rebuilt for it. */
    @Override
    public void startAuction() {
        resetState();
    }

    @Override
    public void showAuctionResult(@Nullable HunterVoiceRoomAuctionEntity result, @Nullable GiftEntity gift) {
        resetState();
    }

    @Override
    public void showBidder(String name) {
        showToast(name);
    }

    /** The dispatch counts (current orders, orders waiting for pay) arrived. */
    @Override
    public void updateBid(int index, int amount) {
        if (amount <= 0) {
            hideDispatchIcons();
        }
    }

    /** The room has the auction open. */
    @Override
    public boolean isAuctionActive() {
        VoiceRoomBaseInfoEntity info = getBaseInfo();
        return info != null && info.getVoiceRoom() != null && info.getVoiceRoom().getOpenAuction() == 1;
    }

    /** The room is a dispatch-order room (room type "2"), where dispatch orders are kept. */
    @Override
    public boolean isAuctionEnded() {
        VoiceRoomBaseInfoEntity info = getBaseInfo();
        return info != null && info.getVoiceRoom() != null && "2".equals(info.getVoiceRoom().getRoomType());
    }
}
