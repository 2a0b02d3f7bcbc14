package com.midezo.renvilin.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.midezo.renvilin.js.app.RenviLinApplication;
import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.hunter.order.view.activity.quickorder.QuickOrderActivity;
import com.privetix.splashlibrary.R;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;
import com.privetix.usercenter.login.RenviLinLoginActivity;
import com.privetix.usercenter.login.view.InputView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;
import appserver.Idle;
import appserver.Response;
import unnamed.EventBusHelper;
import unnamed.OrderComponentHolder;
import unnamed.SkeletonDI;
import unnamed.StringHolder2;

/**
 * Job 1: the app starts from its manifest, the splash shows, the guide pages of a first start lead
 * on, and the splash hands over to the main tab screen. A new user who signs in there picks a
 * gender and the games they like on the hobby page; the choice is sent and kept on the user.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
    public void splashHandsOverToMainTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RenviLinApplication);
        // a first start: the device has not been on to the main tab screen yet
        SkeletonDI.getInstance().getCacheManager().remove("IsToMainTab");

        RenvilinSplashActivity splash = Robolectric.buildActivity(RenvilinSplashActivity.class,
                RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_splash_root).getVisibility());
        // the Application's activity callbacks keep the app's activity stack
        assertSame(splash, SkeletonDI.getInstance().getActivityStack().getTopActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // a first start shows the guide pages; the last one leads on
        ViewPager pager = (ViewPager) splash.findViewById(R.id.view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        splash.findViewById(R.id.enter_privetix).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.TAB_HOME, main.getCurrentTab());

        // the first install's device account sends the games chosen in the guide, and they are kept
        Idle.until("the guide's games", () -> server.store.sessionUser() != null && server.store.sessionUser().has("chosenGames"));
        assertEquals("[\"52350-11616\",\"1167-0\"]", server.store.sessionUser().get("chosenGames").toString());

        // a new user signs in from the mine tab: the hobby page of a first login shows the categories
        ((LinearLayout) main.findViewById(R.id.ll_main_tabs)).getChildAt(MainActivity.TAB_MINE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RenviLinLoginActivity login = Robolectric.buildActivity(RenviLinLoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((InputView) login.findViewById(R.id.et_login_phone)).setText("13800138009");
        login.findViewById(R.id.tv_login_code).performClick();
        Idle.until("the SMS code", () -> server.store.find("smsCodes", "mobile", "13800138009") != null);
        ((InputView) login.findViewById(R.id.et_login_code)).setText(
                server.store.find("smsCodes", "mobile", "13800138009").get("code").getAsString());
        ((CheckBox) login.findViewById(R.id.cb_login_agreement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        Idle.until("the hobby page", () -> {
            LinearLayout games = (LinearLayout) login.findViewById(R.id.ll_game_line_1);
            return games != null && games.getChildCount() > 0;
        });
        login.findViewById(R.id.ll_sex_female).performClick();
        ((LinearLayout) login.findViewById(R.id.ll_game_line_1)).getChildAt(0).performClick();
        assertTrue(login.findViewById(R.id.tv_jump_renvilin).isEnabled());
        login.findViewById(R.id.tv_jump_renvilin).performClick();
        Idle.until("the hobby kept", () -> server.store.sessionUser().has("likeCategoryIds"));
        assertEquals("[101]", server.store.sessionUser().get("likeCategoryIds").toString());
        assertEquals(2, server.store.sessionUser().get("gender").getAsInt());
        assertTrue(login.isFinishing());

        // the quick order screen asks for the user's likes: they are the games chosen
        MainActivity signedIn = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        signedIn.findViewById(R.id.home_page_vp).findViewById(R.id.fl_order).performClick();
        Robolectric.buildActivity(QuickOrderActivity.class, shadowOf(signedIn).getNextStartedActivity()).setup();
        Idle.until("the user's likes", () -> OrderComponentHolder.getOrderComponent().getOrderCache()
                .get(QuickOrderActivity.Companion.getKeyUserLike(), "").contains("峡谷对战"));
        assertFalse(OrderComponentHolder.getOrderComponent().getOrderCache()
                .get(QuickOrderActivity.Companion.getKeyUserLike(), "").contains("荒岛求生"));

        // the server turns the app's login away (code 110110): the app opened again logs in again
        LoginRefusals refusals = new LoginRefusals();
        EventBusHelper.register(refusals);
        server.route("/base/api/token_login", request -> Response.fail(110110, "登录受限"));
        server.route("/base/api/device_login", request -> Response.fail(110110, "登录受限"));
        for (int start = 1; start <= 2; start++) {
            Robolectric.buildActivity(RenvilinSplashActivity.class,
                    RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            int refused = start;
            Idle.until("the login turned away", () -> refusals.messages.size() == refused);
        }
        EventBusHelper.unregister(refusals);
    }

    /** Hears the app's notice of a login that the server turned away. */
    public static class LoginRefusals {
        final List<String> messages = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onRefused(StringHolder2 refusal) {
            messages.add(refusal.value);
        }
    }
}
