package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hh.app.room.seat.SeatView;
import com.hh.core.entity.info.MessageInfo;
import com.hh.core.entity.info.RoomInfo;
import com.hh.core.entity.info.SeatInfo;
import com.hh.core.entity.message.VoiceRoomCustomMessageWrap;
import com.hh.core.entity.message.parse.MessageParse;
import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager;
import com.privetix.hunter.voicerecptionhall.R;
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomWeeklyListEntity;
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomFaceEvent;
import com.privetix.hunter.voicerecptionhall.view.activity.VoiceRoomActivity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.gift.entity.GiftEntity;
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomExpressEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTagEntity;
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The room page of a voice room, one per room type (CommonVoiceRoomFragment,
 * DispatchOrderVoiceRoomFragment, MakeFriendVoiceRoomFragment, SingerVoiceRoomFragment,
 * RadioVoiceRoomFragment). VoiceRoomActivity shows it as the middle page of its pager and drives
 * it through IVoiceRoomPanel and the load hooks: onLoadStart when the full room info is loaded,
 * onLoadEnd when the room info was refreshed, onEventBind when a refresh of the seats is asked.
 * The room presenters drive it as their VoiceRoomView. This base inflates the page's layout,
 * keeps the seats the seat plugin reports and hands each to setSeatInfo, keeps the room's input
 * panel, the own mute state and the line-up dialog; the pages draw their own seats, gift lines
 * and panels. Written from the pages, the presenters and the activity.
 */
public abstract class BaseVoiceRoomFragment extends BaseVoiceDialogFragment implements VoiceRoomView, IVoiceRoomPanel {

    /** True while the page has no view (before onViewCreated, after onDestroyView). */
    private boolean viewGone = true;

    /** The seats as last drawn, by seat index. */
    private final List<SeatInfo> seats = new ArrayList<>();

    /** The room's input panel, made on first use inside the page's root view. */
    private VoiceRoomKeyboardManager inputPanel;

    private boolean inputPanelShowing = false;

    /** The weekly top list the activity handed over last. */
    private VoiceRoomWeeklyListEntity weeklyTop;

    /** Gets the result of the next room request the page sends (sendRoomRequest). */
    private Function2<? super Integer, ? super String, Unit> resultListener;

    /** The face list being loaded for the face panel, until the page's view goes. */
    private Disposable faceRequest;

    /** The adapter of the room's message list (the public screen), while the page has a view. */
    private MessageMultiTypeBase messageAdapter;

    private boolean watchingMessages;

    /** The room's message service hands over its whole list on each change, from its own thread. */
    private final MessagePlugin.MessageListener messageListener = (messages, canLoadMore) -> {
        List<MessageInfo> shown;
        synchronized (messages) {
            shown = new ArrayList<>(messages);
        }
        new Handler(Looper.getMainLooper()).post(() -> addMessages(shown, true));
    };

    /** The name the page logs under. */
    public abstract String getTagName();

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewGone = false;
        Logger2.debug(getTagName(), "onViewCreated");
        initPresenter();
        View gift = view.findViewById(R.id.iv_send_gift);
        if (gift != null) {
            gift.setOnClickListener(v -> showGiftListView());
        }
        View face = view.findViewById(R.id.iv_send_face);
        if (face != null) {
            face.setOnClickListener(v -> loadExpressions());
        }
        RecyclerView messages = getRecyclerView();
        if (messages != null) {
            messageAdapter = createMessageAdapter();
            if (messages.getLayoutManager() == null) {
                messages.setLayoutManager(new LinearLayoutManager(view.getContext()));
            }
            messages.setAdapter(messageAdapter);
            watchMessages();
        }
    }

    /** The message list follows the room's message service once that is up (it starts with the room SDK). */
    private void watchMessages() {
        MessagePlugin messageService = CoreProxy.getService(MessagePlugin.class);
        if (messageAdapter != null && !watchingMessages && messageService != null) {
            watchingMessages = true;
            messageService.registerListener(messageListener);
            messageListener.onMessagesLoaded(messageService.getMessages(), false);
        }
    }

    /** Loads the faces the room offers; they open in the face panel (showExpressions). */
    private void loadExpressions() {
        if (faceRequest != null) {
            faceRequest.dispose();
        }
        faceRequest = VoiceRoomService.Companion.getInstance().getFaceList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> showExpressions(result.getList() != null ? result.getList() : new ArrayList<>()),
                        error -> showExpressionError(error.getMessage()));
    }

    @Override
    public void onDestroyView() {
        viewGone = true;
        if (watchingMessages) {
            CoreProxy.getService(MessagePlugin.class).unregisterListener(messageListener);
            watchingMessages = false;
        }
        messageAdapter = null;
        if (faceRequest != null) {
            faceRequest.dispose();
            faceRequest = null;
        }
        if (inputPanel != null) {
            inputPanel.runPendingTasks();
            inputPanel = null;
        }
        inputPanelShowing = false;
        super.onDestroyView();
    }

    /**
     * True while the page cannot draw: it has no view or is no longer added to its activity. The
     * pages skip their view work then.
     */
    public boolean isVisibleState() {
        return viewGone || !isAdded();
    }

    /** Sets up what the page's seats and buttons need once its view exists: draws the seats. */
    public void initPresenter() {
        refreshSeats();
    }

    /**
     * Rebuilds what depends on the user's role in the room. The base part is the input panel,
     * whose danmaku switch follows the user's nobility; the pages rebuild their buttons.
     */
    public void resetState() {
        if (inputPanel != null) {
            inputPanel.updateNobilityState();
        }
    }

    /** The seats as last drawn. */
    public List<SeatInfo> getSeats() {
        return seats;
    }

    /** The room info the room's info manager holds, null before the room is entered. */
    @Nullable
    public VoiceRoomBaseInfoEntity getBaseInfo() {
        return VoiceRoomManager.Companion.getRoomInfoManager().getRoomBaseInfoEntity();
    }

    /** The screen that holds the room's info and tabs (VoiceRoomActivity), when it is one. */
    @Nullable
    public VoiceRoomInfoView getInfoView() {
        FragmentActivity activity = getActivity();
        return activity instanceof VoiceRoomInfoView ? (VoiceRoomInfoView) activity : null;
    }

    /** Where the page's room actions (tab, status, empty view) go: the hosting screen. */
    @Nullable
    public VoiceRoomInfoView getActionHandler() {
        return getInfoView();
    }

    /** The room's message list in the page layout. */
    @Nullable
    public RecyclerView getRecyclerView() {
        View root = getView();
        return root != null ? (RecyclerView) root.findViewById(R.id.rv_message_list) : null;
    }

    /** The main-thread handler the page posts its delayed view work to. */
    public Handler getMainHandler() {
        return getHandler();
    }

    /** Opens the room's line-up dialog on the given tab (1 boss queue, 2 mic queue, 3 the host's list). */
    public void switchTab(int tab) {
        showSeatBadge(tab, 1, -100);
    }

    @Nullable
    public VoiceRoomWeeklyListEntity getWeeklyTop() {
        return weeklyTop;
    }

    private VoiceRoomKeyboardManager inputPanel() {
        View root = getView();
        if (inputPanel == null && root instanceof ViewGroup) {
            inputPanel = new VoiceRoomKeyboardManager(getMContext(), (ViewGroup) root);
            inputPanel.setFragmentManager(getChildFragmentManager());
            // the typed text goes to the room as the user's room text message (2001)
            inputPanel.setSendClickListener(content -> {
                VoiceRoomCustomMessageWrap wrap = new VoiceRoomCustomMessageWrap();
                wrap.setMemberInfo(VoiceRoomManager.Companion.getRoomInfoManager().getSelfOperateEntity());
                wrap.setContent(content);
                wrap.setNeedToShow(true);
                CoreProxy.getService(MessagePlugin.class).sendMessage2(new MessageInfo(RoomMessagePacker.getCurrentUser(),
                        MessageParse.createNotifyTextMessage(2001, wrap)), null);
                return Unit.INSTANCE;
            });
            inputPanel.setEventListener(new KeyboardListener() {
                @Override
                public void onKeyboardShown() {
                    inputPanelShowing = true;
                }

                @Override
                public void onKeyboardHidden() {
                    inputPanelShowing = false;
                }
            });
        }
        return inputPanel;
    }

    /** The bottom bar's message button opens the input panel. */
    public void onInitViews() {
        View input = findView(R.id.iv_send_message);
        if (input != null) {
            input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickGuard.isFastDoubleClickById(v.getId(), 500)) {
                        showInputPanel();
                    }
                }
            });
        }
    }

    /** Loads the picture at url round into layer `flag` of the seat. */
    public void loadSeatAvatar(String url, final SeatView seat, final int flag) {
        if (TextUtils.isEmpty(url) || isVisibleState()) {
            seat.removeMantle(flag);
            return;
        }
        Glide.with(this).load(url).apply(RequestOptions.circleCropTransform()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                seat.setMantle(flag, resource);
            }
        });
    }

    /** Loads the avatar frame at url (not cropped) into layer `flag` of the seat. */
    public void loadSeatImage(String url, final SeatView seat, final int flag) {
        if (TextUtils.isEmpty(url) || isVisibleState()) {
            seat.removeMantle(flag);
            return;
        }
        Glide.with(this).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                seat.setMantle(flag, resource);
            }
        });
    }

    /** Draws the drawable resource resId into layer `flag` of the seat (the empty-seat icons). */
    public void loadSeatResource(int resId, SeatView seat, int flag) {
        Drawable drawable = ContextCompat.getDrawable(getMContext(), resId);
        if (drawable != null) {
            seat.setMantle(flag, drawable);
        }
    }

    /** Scrolls the message list to its last message after delayMillis. */
    public void scrollToBottom(long delayMillis) {
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isVisibleState()) {
                    scrollToEnd();
                }
            }
        }, delayMillis);
    }

    // ---- the load hooks VoiceRoomActivity calls on its pages

    /** The activity asks for a refresh of the room (seats, rocket state). */
    @Override
    public void onEventBind() {
        super.onEventBind();
        refreshSeats();
    }

    // ---- IVoiceRoomPanel: what VoiceRoomActivity asks of its room page

    @Override
    public void onRoomInfoFilled() {
        resetState();
        refreshSeats();
    }

    @Override
    public void onBaseInfoUpdated() {
        resetState();
    }

    @Override
    public void refreshMic(int index) {
        if (isVisibleState()) {
            return;
        }
        SeatPlugin plugin = CoreProxy.getService(SeatPlugin.class);
        List<SeatInfo> current = plugin != null ? plugin.getSeats() : null;
        if (current != null && index >= 0 && index < current.size() && current.get(index) != null) {
            setSeatInfo(current.get(index), index);
        }
    }

    @Override
    public void showWeeklyTop(@Nullable VoiceRoomWeeklyListEntity entity) {
        weeklyTop = entity;
        showWeeklyList(entity);
    }

    /** The room's edit page came back: its settings may have changed, so the page is rebuilt. */
    @Override
    public void onSubPageResult() {
        resetState();
    }

    @Override
    public void selectTab(int index) {
        switchTab(index);
    }

    @Override
    public void showInputPanel() {
        VoiceRoomKeyboardManager panel = inputPanel();
        if (panel != null) {
            panel.reset();
        }
    }

    /** A user was picked to be mentioned: "@name " goes into the input panel. */
    @Override
    public void onUserPicked(BaseUserInfo user) {
        VoiceRoomKeyboardManager panel = inputPanel();
        if (panel != null) {
            panel.showAtKeyboard(user.getNickname());
        }
    }

    @Override
    public boolean isPanelShowing() {
        return inputPanel != null && inputPanelShowing;
    }

    @Override
    public void closePanel() {
        if (inputPanel != null) {
            inputPanel.hide();
        }
    }

    // ---- VoiceRoomView: what the room presenters and managers ask of the page

    @Override
    public void showAlert(String title, String message) {
        if (isVisibleState()) {
            return;
        }
        new AlertDialog.Builder(getActivity())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }

    @Override
    public void showLoadingView() {
        setVisible(true);
    }

    @Override
    public void hideLoadingView() {
        setVisible(false);
    }

    /** The page's loading state: shown as the status text "加载中". */
    @Override
    public void setVisible(boolean visible) {
        setStatus(visible, "加载中");
    }

    /** Shows (enabled) or hides a status text over the page; the pages draw it. */
    @Override
    public abstract void setStatus(boolean enabled, String text);

    @Override
    public void refreshGift() {
        refreshSeats();
    }

    /** The member list changed: the hosting screen redraws its online list. */
    @Override
    public void refreshMembers() {
        VoiceRoomActivity activity = getActivity6();
        if (activity != null) {
            activity.refreshMemberList();
        }
    }

    @Override
    public void refreshOperate() {
        resetState();
    }

    @Nullable
    @Override
    public VoiceRoomActivity getActivity6() {
        FragmentActivity activity = getActivity();
        return activity instanceof VoiceRoomActivity ? (VoiceRoomActivity) activity : null;
    }

    @Override
    public void exitRoom() {
        closeRoom();
    }

    @Override
    public void enterRoom() {
        resetState();
        refreshSeats();
    }

    @Override
    public void openRoom() {
        resetState();
        refreshSeats();
    }

    /** Draws every seat the seat plugin holds. */
    @Override
    public void refreshSeats() {
        if (isVisibleState()) {
            return;
        }
        watchMessages();
        SeatPlugin plugin = CoreProxy.getService(SeatPlugin.class);
        List<SeatInfo> current = plugin != null ? plugin.getSeats() : null;
        if (current == null) {
            return;
        }
        for (int i = 0; i < current.size(); i++) {
            if (current.get(i) != null) {
                setSeatInfo(current.get(i), i);
            }
        }
    }

    /** The room is closed for this user: the room screen finishes. */
    @Override
    public void closeRoom() {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Nullable
    @Override
    public VoiceRoomBaseInfoEntity getRoomBaseInfo() {
        return getBaseInfo();
    }

    @Override
    public void setMode(int mode) {
        VoiceRoomManager.Companion.getRoomInfoManager().setRoomMode(mode);
        resetState();
    }

    @Override
    public void refreshRoomInfo() {
        resetState();
    }

    @Override
    public void resumeRoom() {
        refreshSeats();
    }

    /** The room is paused (the page left the screen): the input panel is closed. */
    @Override
    public void pauseRoom() {
        closePanel();
    }

    @Override
    public void reload() {
        resetState();
        refreshSeats();
    }

    @Override
    public void removeMember(VoiceRoomMemberEntity user) {
        VoiceRoomManager.Companion.getRoomInfoManager().removeMember(user.getBid());
        refreshMembers();
    }

    @Override
    public void addMember(VoiceRoomMemberEntity user) {
        refreshMembers();
    }

    /** Keeps the seat; the pages draw it after calling this. */
    @Override
    public void setSeatInfo(SeatInfo seatInfo, int index) {
        while (seats.size() <= index) {
            seats.add(null);
        }
        seats.set(index, seatInfo);
    }

    @Override
    public void attachSeatView(View child, LinearLayout parent, int position) {
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        parent.addView(child, Math.min(Math.max(position, 0), parent.getChildCount()));
    }

    @Override
    public void showOperateEntity(VoiceRoomOperateEntity entity, boolean bindData) {
        if (bindData) {
            refreshSeats();
        }
    }

    @Override
    public void setRoomBaseInfo(VoiceRoomBaseInfoEntity entity) {
        VoiceRoomManager.Companion.getRoomInfoManager().updateRoomData(entity);
        resetState();
    }

    @Override
    public void updateRoomBaseInfo(VoiceRoomBaseInfoEntity entity) {
        setRoomBaseInfo(entity);
    }

    @Override
    public void switchSeat(int index) {
        refreshMic(index);
    }

    @Override
    public void animateSeatView(View renderView, int sourceIndex, int targetIndex) {
        refreshMic(sourceIndex);
        refreshMic(targetIndex);
    }

    @Override
    public void showGiftLine(VoiceRoomGiftLineEntity giftLine) {
        refreshSeats();
    }

    @Override
    public void showGiftLineItem(View itemView, VoiceRoomGiftLineEntity giftLine) {
        itemView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideGiftLine(@Nullable VoiceRoomGiftLineEntity giftLine) {
        refreshSeats();
    }

    @Override
    public void showGiftLineList(List<VoiceRoomGiftLineEntity> giftLineList) {
        refreshSeats();
    }

    @Override
    public void showGiftLines(List<VoiceRoomGiftLineEntity> giftLineList) {
        refreshSeats();
    }

    @Override
    public void clearMicQueue() {
        VoiceRoomManager.Companion.getRoomInfoManager().clearMicLineUp();
        resetState();
    }

    @Override
    public void updateMicState(int seatIndex, int seatState) {
        refreshMic(seatIndex);
    }

    @Override
    public void setSeatMuted(int seatIndex, boolean mute) {
        refreshMic(seatIndex);
    }

    /** The user holds a seat (the seat plugin's lock on the own uid). */
    @Override
    public boolean isSelfOnMic() {
        SeatPlugin plugin = CoreProxy.getService(SeatPlugin.class);
        return plugin != null && plugin.isSeatLocked(AppUtils.getUid());
    }

    @Override
    public boolean isMuted() {
        return VoiceRoomManager.Companion.getRoomInfoManager().isMuted();
    }

    /** Mutes or unmutes the room's sound: the voice device stops or starts and the flag is kept. */
    @Override
    public void toggleMute() {
        boolean mute = !isMuted();
        VoiceRoomManager.Companion.getRoomInfoManager().setMuted(mute);
        SkeletonDI.appCmp().cache().put("voice_room_mute_key", mute);
        IVoicePlugin plugin = CoreProxy.getService(IVoicePlugin.class);
        if (plugin != null) {
            if (mute) {
                plugin.stopDevice();
            } else {
                plugin.startDevice();
            }
        }
    }

    @Override
    public void setRoomInfo(RoomInfo roomInfo) {
        refreshSeats();
    }

    /** The seats changed: each seat in seatList is drawn again. */
    @Override
    public void refreshSeatList(@Nullable List<Integer> dataChanged, @Nullable RoomInfo roomInfo, @Nullable List<? extends SeatInfo> seatList) {
        if (seatList == null || isVisibleState()) {
            return;
        }
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i) != null) {
                setSeatInfo(seatList.get(i), i);
            }
        }
    }

    @Override
    public void showGiftLineListView() {
        refreshSeats();
    }

    /** The room's gift panel, sending to everyone on the mic until the user picks one. */
    @Override
    public void showGiftListView() {
        if (isVisibleState()) {
            return;
        }
        VoiceRoomGiftDialog.Companion.showGiftDialog(getChildFragmentManager(), new Bundle(),
                this instanceof VoiceRoomView2 ? (VoiceRoomView2) this : null, null);
    }

    @Override
    public void showGiftDetailView(GiftEntity gift) {
        GiftDetailDialog.Companion.newInstance(gift, this).show(getChildFragmentManager(), "giftDetail");
    }

    /** Opens the user's info card page. */
    @Override
    public void showUserInfoView(BaseUserInfo user) {
        VoiceRoomOperateEntity entity = VoiceRoomManager.Companion.getRoomInfoManager().getOperateEntity(user.getBid());
        showMemberCard(entity != null ? entity.getRoomMemberEntity() : null);
    }

    @Override
    public void showMineGift(MineGiftEntity gift, String text) {
        showToast(text);
    }

    @Override
    public void showMineGiftList(List<MineGiftEntity> list, String text) {
        showToast(text);
    }

    /** The online member list is the activity's first page. */
    @Override
    public void showMemberListView() {
        VoiceRoomInfoView infoView = getInfoView();
        if (infoView != null) {
            infoView.setCurrentTab(0);
        }
    }

    @Override
    public void showMemberSelectDialog() {
        showMemberListView();
    }

    @Override
    public void addMessage(MessageInfo message) {
        scrollToEnd();
    }

    @Override
    public void addMessages(List<? extends MessageInfo> list, boolean refresh) {
        if (messageAdapter != null) {
            if (refresh) {
                messageAdapter.getDatas().clear();
            }
            messageAdapter.getDatas().addAll(list);
            messageAdapter.notifyDataSetChanged();
        }
        scrollToEnd();
    }

    private void scrollToEnd() {
        RecyclerView list = getRecyclerView();
        if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
    }

    @Override
    public void showExpressionButton() {
        setViewVisible(R.id.iv_send_face, true);
    }

    @Override
    public void hideExpressionButton() {
        setViewVisible(R.id.iv_send_face, false);
    }

    @Override
    public void showGiftPanel() {
        setViewVisible(R.id.iv_send_gift, true);
    }

    @Override
    public void hideGiftPanel() {
        setViewVisible(R.id.iv_send_gift, false);
    }

    /** The own mic was opened (MicOpenClickListener): the page's mic button shows it open. */
    public void openMic() {
        View mic = findCachedViewById(R.id.iv_mic);
        if (mic instanceof ImageView) {
            ((ImageView) mic).setImageDrawable(ContextCompat.getDrawable(getMContext(), R.drawable.voice_room_ic_iv_mic_open));
        }
    }

    /** The page's view with this id (the rocket panel's actions reach the page through it), or null while the page has no view. */
    public View findCachedViewById(int id) {
        View root = getView();
        return root != null ? root.findViewById(id) : null;
    }

    private void setViewVisible(int id, boolean visible) {
        View root = getView();
        View target = root != null ? root.findViewById(id) : null;
        if (target != null) {
            target.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateSeatValue(int seatIndex, int type, int value) {
        refreshMic(seatIndex);
    }

    @Override
    public void onSeatChanged(int seatIndex, int value) {
        refreshMic(seatIndex);
    }

    /** The message input can be used (or not, e.g. while the user is muted by the room). */
    @Override
    public void setInputEnabled(boolean enabled) {
        View root = getView();
        View input = root != null ? root.findViewById(R.id.iv_send_message) : null;
        if (input != null) {
            input.setEnabled(enabled);
        }
        if (!enabled) {
            closePanel();
        }
    }

    @Override
    public void showSeatLabel(String name) {
        showToast(name);
    }

    @Override
    public void updateSeatState(int seatIndex, int state) {
        refreshMic(seatIndex);
    }

    /**
     * The face panel with the room's faces. A sent face shows on the user's own seat here: the
     * room's face message skips the sender (BaseVoiceRoomActionHandler, type 24).
     */
    @Override
    public void showExpressions(List<VoiceRoomExpressEntity> expressions) {
        if (isVisibleState()) {
            return;
        }
        VoiceRoomFaceDialog.Companion.show(getChildFragmentManager(), expressions, new VoiceRoomFaceDialog.OnFaceSendListener() {
            @Override
            public void onFaceSent(VoiceRoomExpressEntity express) {
                EventBusHelper.post(new VoiceRoomFaceEvent(SkeletonDI.appCmp().getAccountManager().getUserId(), express));
            }

            @Override
            public void onFaceUnlocked(int expressId) {
            }
        });
    }

    @Override
    public void showExpressionError(String message) {
        showToast(message);
    }

    @Override
    public void showTags(List<VoiceRoomTagEntity> tags) {
        resetState();
    }

    @Override
    public void showItems(List<? extends Object> list) {
        scrollToEnd();
    }

    @Override
    public void showToast(@Nullable String message) {
        if (!TextUtils.isEmpty(message) && getActivity() != null) {
            ToastUtils3.showToast(getActivity(), message);
        }
    }

    @Override
    public void showNotice(String text) {
        showToast(text);
    }

    @Override
    public void showTip(String text) {
        showToast(text);
    }

    @Override
    public void showUserMessage(String name, String content, int type) {
        scrollToEnd();
    }

    /** Asks for the operate of the given type on a member; the result goes to callback. */
    @Override
    public void sendRoomRequest(String first, String second, String third, int type, boolean flag,
                                Function2<? super Integer, ? super String, Unit> callback) {
        VoiceRoomOperateEntity entity = VoiceRoomManager.Companion.getRoomInfoManager().getOperateEntity(second);
        if (entity == null) {
            callback.invoke(-1, "");
            return;
        }
        ChatActionManager.getInstance().updateEntity(entity, flag);
        callback.invoke(0, first);
        if (resultListener != null) {
            resultListener.invoke(type, first);
        }
    }

    @Override
    public void selectSeat(int seatIndex) {
        refreshMic(seatIndex);
    }

    /** A seat was tapped; the pages that act on a seat tap (the dispatch room) show their dialog. */
    @Override
    public void showSeatNickname(int seatIndex, String name) {
        refreshMic(seatIndex);
    }

    /** Opens the member's info card. */
    @Override
    public void showMemberCard(@Nullable VoiceRoomMemberEntity member) {
        VoiceRoomActivity activity = getActivity6();
        if (member != null && activity != null) {
            SkeletonDI.appCmp().voiceRoomMod().openMemberProfile(activity, member, getTagName());
        }
    }

    @Override
    public Context getViewContext() {
        return getMContext();
    }

    /** The app's own music plays in the room. */
    @Override
    public boolean isPlaying() {
        return MusicManager.getInstance().isPlaying();
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (fullscreen) {
                activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public void setSeatPosition(int seatIndex, int index) {
        refreshMic(seatIndex);
        refreshMic(index);
    }

    /** The weekly top list arrived; the hosting screen shows its ranking. */
    @Override
    public void showWeeklyList(@Nullable VoiceRoomWeeklyListEntity list) {
        weeklyTop = list;
        VoiceRoomInfoView infoView = getInfoView();
        if (infoView != null) {
            infoView.showWeeklyList(list);
        }
    }

    @Override
    public void bindSeatView(int seatIndex, @Nullable LinearLayout viewParent, int position) {
        refreshMic(seatIndex);
    }

    @Override
    public void setOnResultListener(Function2<? super Integer, ? super String, Unit> callback) {
        resultListener = callback;
    }

    @Override
    public void setOnlineCount(int count) {
        VoiceRoomInfoView infoView = getInfoView();
        if (infoView != null) {
            infoView.setSeatCount(count);
        }
    }

    @Override
    public void setHeatValue(int value) {
        resetState();
    }

    @Override
    public void setMicQueueCount(int count) {
        resetState();
    }

    @Override
    public void setTabIndex(int index) {
        VoiceRoomInfoView infoView = getInfoView();
        if (infoView != null) {
            infoView.setCurrentTab(index);
        }
    }

    @Override
    public void setUnreadCount(int count) {
        resetState();
    }

    @Override
    public void scrollToMessage(int position) {
        RecyclerView list = getRecyclerView();
        if (list != null && position >= 0) {
            list.scrollToPosition(position);
        }
    }

    @Override
    public void showSeatIndex(int index) {
        refreshMic(index);
    }

    @Override
    public void highlightSeat(int seatIndex) {
        refreshMic(seatIndex);
    }

    /** A member was put out of the room: the member lists are redrawn. */
    @Override
    public void onMemberKick(VoiceRoomMemberEntity member) {
        removeMember(member);
    }

    /**
     * Fills `entity` for a tap on seat `index` (its member may be missing for a free seat): the
     * room, the seat's state and the seat's position.
     */
    public void fillOperateEntity(SeatInfo seatInfo, int index, VoiceRoomOperateEntity entity) {
        entity.setRoomId(VoiceRoomManager.Companion.getRoomInfoManager().getRoomId());
        entity.setSeatStatus(seatInfo.seatStatus);
        entity.setSilenced(seatInfo.isSilenced);
        if (entity.getRoomMemberEntity() == null) {
            entity.setRoomMemberEntity(new VoiceRoomMemberEntity());
        }
        entity.getRoomMemberEntity().setSeatPos(index);
    }

    /**
     * Opens the line-up dialog for a seat the user invited someone to or asked for (the operate
     * manager answered 34): `lineUpType` and `selectedType` pick its list, `position` the seat.
     */
    public void showSeatBadge(int lineUpType, int selectedType, int position) {
        if (isVisibleState()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(LineUpDialog.Companion.getRoomTypeKey(), VoiceRoomManager.Companion.getRoomType());
        bundle.putInt(LineUpDialog.Companion.getLineUpTypeKey(), lineUpType);
        bundle.putInt(LineUpDialog.Companion.getSelectedTypeKey(), selectedType);
        LineUpDialog.Companion.newInstance(bundle, this, position).show(getChildFragmentManager(), "LineUpDialog");
    }

    /** The current room's operate manager (seats, mic, member operations). */
    @Override
    public IBaseVoiceRoomOperateManager getOperateManager() {
        return OperateManagerProvider.getCurrent();
    }

    /**
     * Invites the member (bid, nickName) of the room to a seat through the room's operate manager
     * (a tap on a member in the room's ranking lists); the answer comes to `callback`.
     */
    @Override
    public void showConfirmDialog(String roomId, String bid, String nickName, int seatIndex, boolean isInvite,
                                  Function2<? super Integer, ? super String, Unit> callback) {
        IBaseVoiceRoomOperateManager manager = getOperateManager();
        if (manager != null) {
            manager.inviteMember(roomId, bid, nickName, isInvite, callback);
        }
    }

    /** Shows the intimate notice (IntimateTipDialog) of a member with the given intimate level; it closes itself after 2 s. */
    public void showIntimateDialog(String name, String portrait, int level) {
        if (!isVisibleState()) {
            SkeletonDI.appCmp().getVoiceRoomRouter().getOrderDialogs(getMContext(), getChildFragmentManager())
                .showCountdownDialog(name, portrait, level, 2000L);
        }
    }

    /** Sets the icon of the bottom bar's expression button. */
    public void setFaceIcon(int resId) {
        View root = getView();
        View face = root != null ? root.findViewById(R.id.iv_send_face) : null;
        if (face instanceof android.widget.ImageView) {
            ((android.widget.ImageView) face).setImageResource(resId);
        }
    }

    /** The room view the page's presenter drives (the page itself). */
    public VoiceRoomView getBinder() {
        return this;
    }

    /** The adapter of the page's message list. */
    public MessageMultiTypeBase createMessageAdapter() {
        return new ObjectListAdapter(new ArrayList<Object>());
    }

    /** The page's root view, into which overlays (guides, hats) are added. */
    public ViewGroup getRootContainer() {
        return (ViewGroup) getView();
    }

    public Context getHostContext() {
        return getContext();
    }

    /** The hosting screen as the room menu's data source (null when it is none). */
    public MemberListPresenter getDataSource() {
        return getActivity() instanceof MemberListPresenter ? (MemberListPresenter) getActivity() : null;
    }

    /** The page's guest seat views, in seat order. */
    public List<SeatView> getSeatViews() {
        return new ArrayList<>();
    }

    /** The seat view of the own member, if the page has one. */
    public SeatView getCurrentSeat() {
        return null;
    }

    public RecyclerView getSeatRecyclerView() {
        return getRecyclerView();
    }

    /** The room was (re)entered: the page redraws its state. */
    public void refreshRoom() {
        resetState();
    }

    /** The own mic state changed: the page redraws its state. */
    public void clearSelection() {
        resetState();
    }

    public int getMaxSeatCount() {
        return getSeats().size();
    }

    /** The line-up (rank) state changed: the page redraws its state. */
    public void updateRank(int queueStatus, int queueType) {
        resetState();
    }

    /**
     * The cut-line status of the line `type` (1 hunter line, 2 boss line) is `status` (0 paused,
     * 1 open, 2 pausing): the room's cut-line state keeps it; the pages then show their cut-line
     * tags.
     */
    public void updateQueueStatus(int status, int type) {
        CutLineManager.Companion.getINSTANCE().setQueueStatus(type, status);
    }

    /** A tap that needs a seated member found none: the input panel is put away before the page answers. */
    public void onNoSeatClicked() {
        closePanel();
    }

    public void setLoading(boolean loading) {
        if (loading) {
            showLoadingView();
        } else {
            hideLoadingView();
        }
    }

    /** The presenter that drives the page as its view, for the pages that have one. */
    @Nullable
    public BasePresenter<?> createBasePresenter() {
        return null;
    }

    /** A gift the user sent from the room's gift dialog went out: its gift line is shown. */
    public void showMineGiftSent(MineGiftEntity gift, String imageUrl) {
        VoiceRoomGiftLineEntity line = gift.getMsgBroadcast();
        if (line != null) {
            showGiftLine(line);
        }
    }

    /** Closes what the page has open over the room: its input panel and the dialogs it shows. */
    public void dismissDialogs() {
        closePanel();
        if (isVisibleState()) {
            return;
        }
        for (android.support.v4.app.Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof android.support.v4.app.DialogFragment) {
                ((android.support.v4.app.DialogFragment) child).dismissAllowingStateLoss();
            }
        }
    }

    /** The member with this uid is muted by the room, so the seat shows no speaking. */
    public boolean isSpeakingDisabled(int uid) {
        VoiceRoomOperateEntity entity = VoiceRoomManager.Companion.getRoomInfoManager().getOperateEntityByUid(uid);
        return entity != null && entity.isSilenced();
    }

    /**
     * Tells how the line `lineUpType` (1 hunter line, 2 boss line) is cut right now: the gift that
     * buys a place while cutting in line is open (or pausing), else that it is paused.
     */
    @Override
    public void unlockSeat(int lineUpType) {
        CutLineManager cutLine = CutLineManager.Companion.getINSTANCE();
        GiftEntity gift = cutLine.getGift(lineUpType);
        if (cutLine.getQueueStatus(lineUpType) != 0 && gift != null) {
            showToast("插队礼物：" + gift.getGiftName());
        } else {
            showToast(getString(R.string.room_already_pause_cut_line_tips));
        }
    }
}
