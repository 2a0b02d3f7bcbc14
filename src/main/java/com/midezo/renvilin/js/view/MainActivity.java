package com.midezo.renvilin.js.view;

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
import com.privetix.skeleton.modules.app.entity.MainCreateEvent;

import unnamed.EventBusHelper;
import unnamed.HomePageKotlinFragment;
import unnamed.HomePageMainFragment;
import unnamed.Logger2;
import unnamed.MainActivityStartLoginTask;
import unnamed.MainActivityWebKitTask;
import unnamed.SkeletonDI;
import unnamed.TabNames;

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
        initTabs();
        handleIntent(getIntent());
        handler.post(new MainActivityWebKitTask(this));
        // the main screen is up: the IM command backlog and a pending call from a push go on now
        EventBusHelper.post(new MainCreateEvent());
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
     * Makes the first WebView of the process, so that WebKit is loaded before a page needs it.
     */
    public void runOnWebKitAction() {
        new WebView(this).destroy();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
