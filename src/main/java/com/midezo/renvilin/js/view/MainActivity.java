package com.midezo.renvilin.js.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midezo.renvilin.js.R;
import com.privetix.base.view.BaseActivity;
import com.privetix.skeleton.modules.app.entity.EnterAppOrderEvent;
import com.privetix.skeleton.modules.app.entity.MainCreateEvent;
import com.privetix.skeleton.modules.app.entity.MainTabVoiceRoomEvent;
import com.privetix.skeleton.modules.app.entity.SignInEvent;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomFloatWindowEvent;
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomKeepEvent;
import com.valnetec.base.event.EventManager;
import com.valnetec.base.event.IEventListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionRouter;
import unnamed.EventBusHelper;
import unnamed.HomePageKotlinFragment;
import unnamed.HomePageMainFragment;
import unnamed.ImComponentHolder;
import unnamed.Logger2;
import unnamed.MainActivityHookListenerTask;
import unnamed.MainActivityInitListenersTask;
import unnamed.MainActivityLoginFailedTask;
import unnamed.MainActivityOpenClickLinkTask;
import unnamed.MainActivityStartLoginTask;
import unnamed.MainActivityWebKitTask;
import unnamed.SkeletonDI;
import unnamed.StatusChangedEvent;
import unnamed.TabNames;
import unnamed.UserInfoHolder;

/**
 * The main tab screen: home, chat rooms, travel notes, messages and mine. The tab to show comes
 * in the SWITCH_PAGE_TAG extra, on start and on every new intent.
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    public static final String SWITCH_PAGE_TAG = "SWITCH_PAGE_TAG";
    public static final int TAB_HOME = 0;
    public static final int TAB_CHAT_ROOM = 1;
    public static final int TAB_TRAVEL_NOTES = 2;
    public static final int TAB_MESSAGE = 3;
    public static final int TAB_MINE = 4;
    private static final String[] TAB_TITLES = {TabNames.HOME_TAB, TabNames.CHAT_ROOM_TAB,
            TabNames.TRAVEL_NOTES_TAB, TabNames.MESSAGE_TAB, TabNames.MINE_TAB};
    /**
     * The page of each tab, made by name as the fragment manager makes them on a restore.
     */
    private static final String[] TAB_FRAGMENTS = {"unnamed.HomePageMainFragment",
            "unnamed.VoiceHallListFragment", "unnamed.RenviLinSquareFragment",
            "unnamed.TalkListFragment", "unnamed.MineLoginedFragment"};

    private static final String LOGIN_ACTIVITY = "com.privetix.usercenter.login.RenviLinLoginActivity";
    /**
     * A clicked push's action and data (PushNotificationHelper), handed on by the splash.
     */
    private static final String PUSH_BUNDLE = "push_bundle";
    private static final String IM_LOGIN_STATUS = "ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED";

    /**
     * The clicked push's action that waits for the main screen to be up.
     */
    private static ActionInfo<String> clickLink;
    private static boolean callListenersStarted;
    /**
     * Hands the IM connection's login status on to the event bus (the call manager resends its
     * held messages once it is 2, connected).
     */
    private static final IEventListener<Integer> IM_STATUS_LISTENER = (name, status) -> {
        if (status != null) {
            EventBusHelper.post(new StatusChangedEvent(status));
        }
    };

    private final Fragment[] tabFragments = new Fragment[TAB_TITLES.length];
    private final TextView[] tabViews = new TextView[TAB_TITLES.length];
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int currentTab = -1;

    @Override
    protected boolean isShowActionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBusHelper.register(this);
        // the main dialogs (sign-in, enter-app order, ...) show on this screen, one at a time
        SkeletonDI.getInstance().getMainDialogManager().onAttach(this);
        initTabs();
        handleIntent(getIntent());
        handler.post(new MainActivityWebKitTask(this));
        handler.post(MainActivityHookListenerTask.INSTANCE);
        // the call manager listens before it is told that the main screen is up
        MainActivityInitListenersTask.INSTANCE.run();
        // the publish uploads go to the upload service, bound while the main screen is up
        SkeletonDI.getInstance().getMediaModule().getPublishUploadApi().bind(this);
        // the switch config (which features show, the confession wall's look) is fetched anew
        SkeletonDI.getInstance().getSwitchConfig().setOnLoadListener(SkeletonDI.getInstance().getHttpClient());
        // the main screen is up: the IM command backlog and a pending call from a push go on now
        EventBusHelper.post(new MainCreateEvent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // the main dialogs that waited while the screen was stopped show now
        SkeletonDI.getInstance().getMainDialogManager().onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void initTabs() {
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.ll_main_tabs);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            final int index = i;
            tabViews[i] = (TextView) tabBar.getChildAt(i);
            tabViews[i].setText(TAB_TITLES[i]);
            tabViews[i].setOnClickListener(v -> switchTab(index));
        }
    }

    private void handleIntent(Intent intent) {
        int tab = intent == null ? TAB_HOME : intent.getIntExtra(SWITCH_PAGE_TAG, TAB_HOME);
        switchTab(tab < 0 || tab >= TAB_TITLES.length ? TAB_HOME : tab);
        if (currentTab < 0) {
            // the asked tab waits for a login; home shows meanwhile
            switchTab(TAB_HOME);
        }
        Bundle push = intent == null ? null : intent.getBundleExtra(PUSH_BUNDLE);
        if (push != null) {
            // carried out once: a recreated screen finds it gone
            intent.removeExtra(PUSH_BUNDLE);
            ActionInfo<String> link = new ActionInfo<>();
            link.setAction(push.getInt("action"));
            link.setData(push.getString("data"));
            clickLink = link;
            handler.post(MainActivityOpenClickLinkTask.INSTANCE);
        }
    }

    public void switchTab(int index) {
        if (index == currentTab) {
            return;
        }
        // the message and mine pages belong to an account
        if ((index == TAB_MESSAGE || index == TAB_MINE) && !SkeletonDI.getInstance().getAccountManager().isLogin()) {
            handler.post(new MainActivityStartLoginTask(this));
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && tabFragments[currentTab] != null) {
            transaction.hide(tabFragments[currentTab]);
        }
        Fragment fragment = getTabFragment(index);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main_content, fragment, TAB_TITLES[index]);
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
        currentTab = index;
    }

    private Fragment getTabFragment(int index) {
        if (tabFragments[index] == null) {
            try {
                tabFragments[index] = Fragment.instantiate(this, TAB_FRAGMENTS[index], getIntent().getExtras());
            } catch (Fragment.InstantiationException e) {
                // the tab's page is not in this build (see the README's pending list)
                Logger2.warn(TAG, "MainActivity.getTabFragment " + e.getMessage());
                tabFragments[index] = new Fragment();
            }
            if (tabFragments[index] instanceof HomePageMainFragment) {
                ((HomePageMainFragment) tabFragments[index]).setHomePageCallback(new HomeTabCallback());
            }
        }
        return tabFragments[index];
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * What the home page asks of the screen that holds it: its order (quick order) and float
     * (dispatch centre) buttons, the anchor of its guide and the tab shown.
     */
    private class HomeTabCallback implements HomePageKotlinFragment.HomePageCallback {
        @Override
        public void onOrderClicked() {
            SkeletonDI.getInstance().orderMod().openQuickOrder(MainActivity.this);
        }

        @Override
        public void onFloatButtonClicked() {
            SkeletonDI.getInstance().orderMod().openDispatchCenter(MainActivity.this);
        }

        @Override
        public View getAnchorView() {
            return getWindow().getDecorView();
        }

        @Override
        public int getCurrentTab() {
            return currentTab;
        }

        @Override
        public void onPageLoaded() {
            finish();
        }
    }

    /**
     * Opens the login screen for a signed-out user.
     */
    public void startLoginAction() {
        if (!SkeletonDI.getInstance().getAccountManager().isLogin()) {
            startActivity(new Intent().setClassName(this, LOGIN_ACTIVITY));
        }
    }

    /**
     * A login failed (LoginManager2 posts its last step, level 4): the user is signed out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfoHolder event) {
        if (UserInfoHolder.STATUS_FAIL.equals(event.getUserName()) && event.getLevel() == UserInfoHolder.CODE_FOUR) {
            handler.post(new MainActivityLoginFailedTask(this));
        }
    }

    /**
     * The home page's sign-in days (a non-VIP user's first home page of the day): the sign-in
     * dialog, in its turn among the main dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignInEvent event) {
        SkeletonDI.getInstance().getMainDialogManager().showSignInDialog(getSupportFragmentManager(), event);
    }

    /**
     * The action the server asks for when the app is entered (the home page's check).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EnterAppOrderEvent event) {
        SkeletonDI.getInstance().getMainDialogManager().onEnterAppOrder(event);
    }

    /**
     * A voice room kept after its page was left (or let go): its floating window or this screen's
     * kept-room button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VoiceRoomKeepEvent event) {
        SkeletonDI.getInstance().getRoomService().getFloatWindowController().showKeepWindow(getWindow().getDecorView(), event, this);
    }

    /**
     * A voice room entered (or failed): the kept room's floating window shows or hides.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VoiceRoomFloatWindowEvent event) {
        SkeletonDI.getInstance().getRoomService().getFloatWindowController().showFloatWindow(getWindow().getDecorView(), event, this);
    }

    /**
     * A link to the voice room home: this screen comes to the front on its rooms tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainTabVoiceRoomEvent event) {
        startActivity(new Intent(this, MainActivity.class).putExtra(SWITCH_PAGE_TAG, TAB_CHAT_ROOM)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * After a failed login, on the main screen: the account's tabs are left for home and the
     * login screen opens (a login screen on top reports its own failures).
     */
    public void notifyLoginFailedAction() {
        if (!SkeletonDI.getInstance().getAppDelegate().isMainActivityShowing()) {
            return;
        }
        if (currentTab == TAB_MESSAGE || currentTab == TAB_MINE) {
            switchTab(TAB_HOME);
        }
        startLoginAction();
    }

    /**
     * Carries out the clicked push's action on the screen on top, as a push clicked while
     * signed in is carried out (PushNotificationHelper).
     */
    public static void openClickLinkAction() {
        ActionInfo<String> link = clickLink;
        clickLink = null;
        Activity top = SkeletonDI.getInstance().getActivityStack().getTopActivity();
        if (link != null && top != null) {
            ActionRouter.getInstance().execute(top, link, true);
        }
    }

    /**
     * Starts the IM call manager's listeners (voice-call messages, calls from pushes, the main
     * screen's start).
     */
    public static void initListenersAction() {
        // once a process: each start adds its listeners and receiver again
        if (!callListenersStarted) {
            callListenersStarted = true;
            ImComponentHolder.getComponent().getCallManager().cancelCall();
        }
    }

    /**
     * Hooks the IM connection's login-status events onto the event bus.
     */
    public static void hookListenerAction() {
        EventManager.defaultAgent().addEventListener(IM_LOGIN_STATUS, IM_STATUS_LISTENER);
    }

    /**
     * Makes the first WebView of the process, so that WebKit is loaded before a page needs it.
     */
    public void runOnWebKitAction() {
        new WebView(this).destroy();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        EventBusHelper.unregister(this);
        SkeletonDI.getInstance().getMainDialogManager().onDestroy();
        super.onDestroy();
    }
}
