package unnamed;

import com.hh.core.entity.info.MessageInfo;
import com.hh.core.entity.info.SeatInfo;
import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager;

import java.util.List;

import im.coco.room.sdk.message.CocoMessage;

/**
 * The presenter of a voice room page (CommonVoiceRoomPresenter for the common and dispatch-order
 * rooms, VoiceRoomHostPresenter for the radio room, GiftPresenter for the singer room): it holds
 * the page it drives (mView), the room's operate manager for the room type (getOperateManager) and
 * the room's info manager (createSeatModel), and releases its requests with the page. It is the
 * RoomSeatView the operate manager (initialize) and VoiceRoomNotifier report to: seat changes
 * redraw the page's seats, the room's own messages go into the room's message list.
 * Written from its subclasses and the pages.
 */
public abstract class BaseVoiceRoomPresenter<V extends BaseView> extends BasePresenter<V> implements RoomSeatView {

    /** The page this presenter drives, set by attachView. */
    protected V mView;

    @Override
    public void attachView(LifecycleDispatcher lifecycleDispatcher, V view) {
        super.attachView(lifecycleDispatcher, view);
        if (view != null) {
            mView = view;
        }
    }

    /** The room's operate manager (seats, mic, member operations) for this room type. */
    public abstract IBaseVoiceRoomOperateManager getOperateManager();

    /** The room's info manager: members, seats, queues and the room's base info. */
    public abstract VoiceRoomInfoManager createSeatModel();

    /** Sets up the room's data for the page once the room's base info is loaded. */
    public abstract void initDataSource();

    public VoiceRoomInfoManager getRoomInfoManager() {
        return createSeatModel();
    }

    /** The room's server requests. */
    protected IVoiceRoomApiService getBusiness() {
        return VoiceRoomService.Companion.getInstance();
    }

    /** Keeps a running request, released with this presenter (onDestroy). */
    protected void addDisposable(DisposableWrapper disposable) {
        addCancelable(disposable);
    }

    protected void info(String tag, String message) {
        Logger2.info(tag, message);
    }

    // ---- RoomSeatView

    @Override
    public boolean isReferenceActive() {
        return mView != null;
    }

    @Override
    public List<SeatInfo> getSeats() {
        return CoreProxy.getService(SeatPlugin.class).getSeats();
    }

    @Override
    public void onSeatsChanged() {
        if (mView instanceof VoiceRoomView) {
            ((VoiceRoomView) mView).refreshSeats();
        }
    }

    @Override
    public void onSeatsCleared() {
        onSeatsChanged();
    }

    @Override
    public void onMessageAt(int playerId, CocoMessage message) {
        onMessage(message);
    }

    /** A message of the own account goes into the room's message list (the pages show that). */
    @Override
    public void onMessage(CocoMessage message) {
        CoreProxy.getService(MessagePlugin.class)
                .addMessage(new MessageInfo(CoreProxy.getAccountManager().getUserInfo(), message), true);
    }

    @Override
    public void onNotice(CocoMessage message) {
        onMessage(message);
    }

    @Override
    public void onSystemMessage(CocoMessage message) {
        onMessage(message);
    }
}
