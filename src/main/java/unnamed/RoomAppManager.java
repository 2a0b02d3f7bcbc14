/*
 * Static entry point for the room SDK. init wires up the shared context, auth parameters, thread
 * pool, room client, core proxy, broadcast receiver and app event listeners, and destroy tears the
 * same pieces down and clears the flag again. Callers must run init before anything that relies on
 * getContext, getThreadPool or CoreProxy. Engine events reach the host through internalNotifier,
 * which forwards to the notifier given to init until destroy clears it. The class also keeps a
 * weakly held page container for room UI pages and routes some app events to its top visible page.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.valnetec.base.LibBaseContext;
import com.valnetec.base.event.EventManager;
import com.valnetec.base.event.EventSet;
import com.valnetec.base.event.IEventListener;
import com.valnetec.base.utils.DefaultThreadPool;
import com.valnetec.base.utils.ThreadPool;
import com.valnetec.voiceroom.RoomClient;
import com.valnetec.voiceroom.RoomInitParams;
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin;
import com.valnetec.voiceroom.net.server.IAccountLogic;
import com.hh.app.SystemBroadcastReceiver;
import com.hh.common.base.ui.BasePageUI;
import com.hh.common.base.ui.PageContainer;
import com.hh.core.entity.AuthParams;
import com.hh.core.entity.info.RoomInfo;
import com.hh.core.entity.message.RoomMessageDefinition;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomAppManager {
    private static final String TAG = "RoomApp";
    /**
     * The host callback; it is null before init and after destroy, and in that case
     * internalNotifier only logs a warning.
     */
    private static RoomEventNotifier roomEventNotifier;
    /**
     * Starts as an empty instance so getAuthParams does not return null before init; init replaces
     * it with a clone of the caller's object, and destroy resets it.
     */
    private static AuthParams authParams = new AuthParams();
    private static ThreadPool threadPool;

    private static Context context = null;
    /**
     * Volatile, so a thread calling isInitialized sees the value written at the end of init or
     * destroy.
     */
    private static volatile boolean initialized = false;


    /**
     * Collects the listeners added in registerEvents so that destroy can unregister them together.
     */
    private final static EventSet eventSet = new EventSet();
    private final static ForegroundState foregroundState = new ForegroundState();


    /**
     * Handed to engine components through getInternalNotifier, so they keep one fixed callback
     * while the host notifier behind it is set or cleared.
     */
    private final static RoomEventNotifier internalNotifier = new RoomEventNotifier() {
        @Override
        public void onEvent(int engineType, int eventId, Object extData) {
            Logger2.info(TAG, "sInternalNotifier type = " + engineType + ",result = " + eventId + ",data = " + extData);
            if (roomEventNotifier != null) {
                roomEventNotifier.onEvent(engineType, eventId, extData);
            } else {
                Logger2.warn(TAG, "sInternalNotifier sRoomEventNotifier is null !");
            }
        }

    };

    /**
     * Only status changes are acted on: each one is rebroadcast on the default event agent as
     * "VoiceEvent_STATUS" with the new status, and the other callbacks are empty.
     */
    private final static IVoicePlugin.OnVoiceEventCallback voiceEventCallback = new IVoicePlugin.OnVoiceEventCallback() {

        @Override
        public void onVoiceLibLaunch() {

        }

        @Override
        public void onVoiceLibConnected() {

        }

        @Override
        public void onVoiceLibDisconnected() {

        }

        @Override
        public void onVoiceLibStatusChanged(int laststatus, int status) {
            EventManager.defaultAgent().distribute("VoiceEvent_STATUS", status);
        }

        @Override
        public void onPowerCallback(int power) {

        }

        @Override
        public void onSpeakingCallback(List<Integer> speakingUids) {

        }

    };

    public static void init(Context context, AuthParams authParams, RoomEventNotifier eventNotifier) {
        Logger2.info(TAG, "room sdk init");

        // A second call keeps the first setup and only reports -1 to the notifier passed in.
        if (!initialized) {
            RoomAppManager.context = context;
            RoomAppManager.authParams = authParams.clone();
            roomEventNotifier = eventNotifier;

            // Order matters here: the base context and account logic must exist before the
            // RoomConfig is built, the component factory and RoomClient are then set up from that
            // config, and CoreProxy is initialized after them.
            LibBaseContext.initContext(context);
            IAccountLogic accountLogic = CoreProxy.getAccountManager().getAccountLogic();
            RoomConfig config = new RoomConfig(getContext(), false, accountLogic, new RoomMessageDefinition());
            threadPool = new DefaultThreadPool();
            config.threadPool = threadPool;
            ComponentFactory.init(config);
            RoomClient.init(new RoomInitParams(config.context, config.isStartService, config.accountLogic, RoomInfo.class));
            CoreProxy.init(context);
            SystemBroadcastReceiver.register(context);

            // Without a stored login, authentication starts at once with a listener that ignores
            // the reply.
            if (!accountLogic.canAutoLogin()) {
                CoreProxy.getAccountManager().authenticate(true, 0, AppUtils.EMPTY_HTTP_LISTENER);
            }
            // registerEvents
            registerEvents();
            Logger2.info(TAG, "dumpVersionInfo" + getVersionInfo());

            // Set only after every step has run, so a throw part-way through leaves isInitialized
            // false.
            initialized = true;

            // The caller's notifier is called directly with event id 0 on success.
            eventNotifier.onEvent(3, 0, 0);
        } else {
            eventNotifier.onEvent(3, -1, 0);
        }

    }


    public static void destroy() {
        // Does nothing before init or after an earlier destroy.
        if (!initialized) {
            return;
        }

        // Leaves the current room and disconnects first, before the account manager, core proxy
        // and room client those calls go through are released.
        CoreProxy.getRoomCore().exitRoom(AppUtils.getRoomId(), false, AppUtils.EMPTY_CALLBACK);
        RoomClient.getLdController().disconnect();

        CoreProxy.getAccountManager().unInit();
        CoreProxy.release();
        RoomClient.unInit();
        SystemBroadcastReceiver.unregister(getContext());
        // After this, foreground stays false until the next foreground event arrives.
        eventSet.unregister(EventManager.defaultAgent());
        foregroundState.deactivate();
        authParams = new AuthParams();

        roomEventNotifier = null;
        threadPool.shutdownNowAll();
        ImageLoader3.shutdown();

        initialized = false;

    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getContext() {
        return context;
    }

    public static RoomEventNotifier getInternalNotifier() {
        return internalNotifier;
    }

    public static AuthParams getAuthParams() {
        return authParams;
    }

    public static ThreadPool getThreadPool() {
        return threadPool;
    }

    public static ForegroundState getForegroundState() {
        return foregroundState;
    }

    /**
     * Returns false and changes nothing for a null or empty token. Otherwise the token is stored
     * in the shared auth params, re-authentication runs unless music is playing, and the result is
     * true in both cases.
     */
    public static boolean updateAccessToken(String accessToken) {
        boolean result = false;
        if (!TextUtils.isEmpty(accessToken)) {
            authParams.accessToken = accessToken;
            if (!AppUtils.isMusicPlaying()) {
                CoreProxy.getAccountManager().authenticate(true, 0, AppUtils.EMPTY_HTTP_LISTENER);
            }
            result = true;
        }
        return result;

    }

    private static WeakReference<PageContainer> pageContainerRef;

    /**
     * Reuses the container while something else holds it strongly; once it has been collected, a
     * new one is built from the context saved by init and held weakly again.
     */
    public static View getPageContainer() {
        PageContainer container = null;
        if (pageContainerRef != null) {
            container = pageContainerRef.get();
        }

        if (container == null) {
            container = new PageContainer(getContext());

            if (pageContainerRef != null) {
                pageContainerRef.clear();
            }
            pageContainerRef = new WeakReference<>(container);
        }
        return container;
    }


    /**
     * Empties the container and detaches it from its parent but keeps the weak reference, so
     * getPageContainer can hand back the same detached container.
     */
    public static void destroyAllViews() {


        if (pageContainerRef == null) {
            Logger2.info(TAG, "destroyAllView sPageContainerRef is null");
        } else {
            PageContainer container = pageContainerRef.get();

            if (container == null) {
                Logger2.info(TAG, "destroyAllView sPageContainerRef.get() is null");
            } else {
                Logger2.info(TAG, "destroyAllView PageContainer child count = " + container.getChildCount());
                container.removeAllViews();
                ViewParent parent = container.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(container);
                } else {
                    Logger2.warn(TAG, "destroyAllView container.getParent = " + parent);
                }
            }
        }

    }


    /**
     * Listeners are chained onto eventSet and registered on the default agent in one step; destroy
     * unregisters the same set.
     */
    private static void registerEvents() {
        eventSet.add("NormalEventNOTIFY_APP_FOREGROUND_CHANGED", (IEventListener<Boolean>) (eventName, foreground) -> {
                    // Null payloads are ignored. The flag is updated even outside a room, but room
                    // work only happens inside one: coming to the foreground clears the room
                    // cache, and going to the background calls closeMveAndStopStatusTask on the
                    // voice plugin.
                    if (foreground != null) {
                        foregroundState.foreground = foreground;
                        if (AppUtils.isInRoom()) {
                            if (foreground) {
                                CoreProxy.getService(RoomPlugin.class).clearRoomCache();
                            } else {
                                CoreProxy.getService(IVoicePlugin.class).closeMveAndStopStatusTask();
                            }
                        }
                    }
                }
        ).add("NormalEventNOTIFY_SCREEN_LOCKED", (IEventListener<Boolean>) (eventName, locked) -> {
                    // Inside a room, locking the screen stops the voice device and unlocking
                    // starts it again.
                    if (locked != null && AppUtils.isInRoom()) {
                        if (locked) {
                            CoreProxy.getService(IVoicePlugin.class).stopDevice();
                        } else {
                            CoreProxy.getService(IVoicePlugin.class).startDevice();
                        }
                    }

                }
        ).add("NormalEventNOTIFY_SHARE_WORD_RECOGNIZE_SUCCESS", (IEventListener<Integer>) (eventName, params) -> {
                    // This event and the URI result event are passed unchanged to the top visible
                    // page, and dropped when there is no container or no visible page.
                    if (params != null) {
                        BasePageUI visiblePage = getTopVisiblePage();
                        if (visiblePage != null) {
                            visiblePage.handleEvent(eventName, params);
                        }

                    }
                }
        ).add("NormalEventNOTIFY_URI_PARSE_RESULT", (IEventListener<HHUriRouter.UriResult>) (eventName, params) -> {
                    Logger2.debug(TAG, "initEvent NOTIFY_URI_PARSE_RESULT,params = " + params);
                    if (params != null) {
                        BasePageUI visiblePage = getTopVisiblePage();
                        if (visiblePage != null) {
                            visiblePage.handleEvent(eventName, params);
                        }

                    }
                }
        ).register(EventManager.defaultAgent());
    }

    public static PageContainer getPageContainerOrNull() {
        return pageContainerRef != null ? pageContainerRef.get() : null;
    }

    public static BasePageUI getTopVisiblePage() {
        BasePageUI page = null;
        PageContainer container = getPageContainerOrNull();
        if (container != null) {
            page = container.getTopVisiblePage();
        }
        return page;
    }

    /**
     * Serializes fixed build values to JSON; put only throws for invalid values such as non-finite
     * numbers, so the catch is not expected to run.
     */
    public static String getVersionInfo() {
        JSONObject json = new JSONObject();

        try {
            json.put("DEV", false);
            json.put("BUILD_TYPE", "release");
            json.put("FLAVOR", "");
            json.put("VERSION_CODE", 1);
            json.put("VERSION_NAME", "1.0");
            json.put("BUILD_SVN_VERSION", 1);
            json.put("BUILD_TIME", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    public static class ForegroundState {
        /**
         * Starts as true, is written by the foreground event listener, and is set to false by
         * destroy.
         */
        public boolean foreground = true;

        public void deactivate() {
            foreground = false;
        }
    }
}
