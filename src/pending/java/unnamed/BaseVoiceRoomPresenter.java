package unnamed;

import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager;

/**
 * The presenter of a voice room page (CommonVoiceRoomPresenter for the common and dispatch-order
 * rooms, VoiceRoomHostPresenter for the radio room, GiftPresenter for the singer room): it holds
 * the page it drives (mView), the room's operate manager for the room type (getOperateManager) and
 * the room's info manager (createSeatModel), and releases its requests with the page.
 * Written from its subclasses and the pages.
 */
public abstract class BaseVoiceRoomPresenter<V extends BaseView> extends BasePresenter<V> {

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
}
