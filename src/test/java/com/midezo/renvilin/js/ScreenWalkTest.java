package com.midezo.renvilin.js;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;
import com.privetix.usercenter.login.RenviLinLoginActivity;
import com.privetix.usercenter.login.view.InputView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import appserver.AppServer;
import appserver.Idle;
import appserver.Touch;
import unnamed.SkeletonDI;

/**
 * Job 1 on a phone of 360 by 740 dp, drawn as a phone draws (native graphics): from the first
 * start's splash and guide pages, by touch, to each main tab, the phone login, the new user's hobby
 * page and the signed-in tabs. Each screen's controls are more than 0 px and on the screen, and each
 * tapped one takes the touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void walkFromTheStart() {
        SkeletonDI.getInstance().getCacheManager().remove("IsToMainTab");
        RenvilinSplashActivity splash = Robolectric.buildActivity(RenvilinSplashActivity.class,
                RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ViewPager pager = (ViewPager) splash.findViewById(com.privetix.splashlibrary.R.id.view_pager);
        while (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
            int page = pager.getCurrentItem();
            Touch.check(root(splash));
            Touch.swipeLeft(pager);
            assertEquals(page + 1, pager.getCurrentItem());
        }
        Touch.tap(splash.findViewById(com.privetix.splashlibrary.R.id.enter_privetix));
        MainActivity main = open(MainActivity.class, splash);

        LinearLayout tabs = main.findViewById(R.id.ll_main_tabs);
        for (int tab = MainActivity.TAB_CHAT_ROOM; tab <= MainActivity.TAB_MESSAGE; tab++) {
            Touch.tap(tabs.getChildAt(tab));
            Touch.check(root(main));
        }
        Touch.tap(tabs.getChildAt(MainActivity.TAB_MINE));
        RenviLinLoginActivity login = open(RenviLinLoginActivity.class, main);
        ((InputView) login.findViewById(R.id.et_login_phone)).setText("13800138011");
        Touch.tap(withText(login, "获取验证码"));
        Idle.until("the SMS code", () -> server.store.find("smsCodes", "mobile", "13800138011") != null);
        ((InputView) login.findViewById(R.id.et_login_code)).setText(
                server.store.find("smsCodes", "mobile", "13800138011").get("code").getAsString());
        Touch.tap(login.findViewById(R.id.cb_login_agreement));
        Touch.tap(login.findViewById(R.id.btn_login));
        Idle.until("the hobby page", () -> {
            LinearLayout games = (LinearLayout) login.findViewById(R.id.ll_game_line_1);
            return games != null && games.getChildCount() > 0;
        });
        Touch.check(root(login));
        Touch.tap(login.findViewById(R.id.ll_sex_female));
        Touch.tap(((LinearLayout) login.findViewById(R.id.ll_game_line_1)).getChildAt(0));
        Touch.tap(login.findViewById(R.id.tv_jump_renvilin));
        Idle.until("the hobby kept", login::isFinishing);

        MainActivity signedIn = open(MainActivity.class, login);
        LinearLayout signedInTabs = signedIn.findViewById(R.id.ll_main_tabs);
        for (int tab = MainActivity.TAB_HOME; tab <= MainActivity.TAB_MINE; tab++) {
            Touch.tap(signedInTabs.getChildAt(tab));
            Touch.check(root(signedIn));
        }
    }

    private static <T extends Activity> T open(Class<T> type, Activity from) {
        T next = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Touch.check(root(next));
        return next;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        root(activity).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
