package com.privetix.usercenter.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.hunter.voicerecptionhall.view.activity.VoiceRoomEditInfoActivity;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;
import com.privetix.usercenter.R;
import com.privetix.usercenter.mine.show.activity.EditPersonalityActivity;
import com.privetix.usercenter.mine.show.activity.MyNobilityCoinActivity;
import com.privetix.usercenter.mine.show.activity.NobilityCoinDetailActivity;
import com.privetix.usercenter.mine.show.activity.informate.FreshnessActivity;
import com.privetix.usercenter.mine.show.activity.informate.InformateActivity;
import com.privetix.usercenter.nobility.activity.MyNobilityActivity;
import com.privetix.usercenter.scan.BaseScanActivity;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Idle;
import unnamed.SkeletonDI;

/**
 * Job 35: the settings' debug entry (the router's hunter intent) opens the user-centre test
 * screen; its leak button opens the leak list, which lists the stored leaks but not their expiry
 * entries and is empty after its clean button; its jump, scan and room-key buttons open the typed page, open the scanner and keep the key;
 * its https buttons keep the switch, its page buttons open their screens (the home button the main
 * screen), and its login button signs in with the typed account and password at the stand-in (a
 * wrong password's error shows); signed in, its coin button's page shows the user's nobility coins
 * and its 收支明细 their records, and its match button shows the match dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTestActivityTest {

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
    public void leakButtonListsStoredLeaks() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(app)).create();
        Intent intent = SkeletonDI.getInstance().userCenterService().buildHunterIntent(app);
        assertEquals(UserCenterTestActivity.class.getName(), intent.getComponent().getClassName());
        UserCenterTestActivity screen = Robolectric.buildActivity(UserCenterTestActivity.class, intent).setup().get();
        SkeletonDI.appCmp().leakCache().putValue("leak_LoginActivity", "LoginActivity leaked", 60000L);

        screen.findViewById(R.id.btn_leak).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowLeakActivity.class.getName(), next.getComponent().getClassName());
        ShowLeakActivity leaks = Robolectric.buildActivity(ShowLeakActivity.class, next).setup().get();
        assertTrue(leaks.getLeakItems().contains("leak_LoginActivity"));
        assertFalse(leaks.getLeakItems().contains("leak_LoginActivity_expired"));
        // its clean button empties the list shown
        leaks.findViewById(R.id.btn_clean).performClick();
        assertEquals(0, ((RecyclerView) leaks.findViewById(R.id.leak_list)).getAdapter().getItemCount());

        // its jump button opens the typed address as a web page, its scan button the scanner,
        // and its room-key button keeps the test key
        ((EditText) screen.findViewById(R.id.et_url)).setText("https://h5.app.example/view/test.html");
        screen.findViewById(R.id.btn_jump).performClick();
        assertEquals("https://h5.app.example/view/test.html", shadowOf(screen).getNextStartedActivity().getStringExtra("baseUrl"));
        screen.findViewById(R.id.btn_jump_scan).performClick();
        assertEquals(BaseScanActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.btn_set_test_voice_room_key).performClick();
        assertEquals("YOUR_TEST_VOICE_ROOM_APP_KEY", SkeletonDI.appCmp().getPreferences().get("PRIVETIX_VOICE_ROOM_APP_KEY", ""));
        screen.findViewById(R.id.btn_https).performClick();
        assertTrue(SkeletonDI.appCmp().getPreferences().get("isHttps", false));
        screen.findViewById(R.id.btn_http).performClick();
        assertFalse(SkeletonDI.appCmp().getPreferences().get("isHttps", true));
        int[] buttons = {R.id.btn_informate, R.id.btn_informate_fresh, R.id.jump2MyNobility, R.id.btn_is_coin,
                R.id.btn_social_edit, R.id.btn_edit_room_info};
        Class<?>[] pages = {InformateActivity.class, FreshnessActivity.class, MyNobilityActivity.class,
                MyNobilityCoinActivity.class, EditPersonalityActivity.class, VoiceRoomEditInfoActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        screen.findViewById(R.id.start_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the login button: a wrong password is refused with the stand-in's message, the right one signs in
        ((EditText) screen.findViewById(R.id.edt_account)).setText("20001");
        ((EditText) screen.findViewById(R.id.edt_password)).setText("deer");
        screen.findViewById(R.id.btn_confirm).performClick();
        Idle.until("the refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.edt_password)).setText("deer2001");
        screen.findViewById(R.id.btn_confirm).performClick();
        Idle.until("the login", () -> "登陆成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("20001", server.store.session);
        // signed in, the coin button's page shows the user's nobility coins, and its 收支明细 their records
        screen.findViewById(R.id.btn_is_coin).performClick();
        MyNobilityCoinActivity coins = Robolectric.buildActivity(MyNobilityCoinActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        Idle.until("the coins", () -> "180".equals(((TextView) coins.findViewById(R.id.tv_nobility_coin_count)).getText().toString()));
        ArrayList<View> details = new ArrayList<>();
        coins.getWindow().getDecorView().findViewsWithText(details, "收支明细", View.FIND_VIEWS_WITH_TEXT);
        details.get(0).performClick();
        NobilityCoinDetailActivity records = Robolectric.buildActivity(NobilityCoinDetailActivity.class, shadowOf(coins).getNextStartedActivity()).setup().get();
        RecyclerView given = records.findViewById(R.id.rl_nobility_coin_list);
        Idle.until("the coin records", () -> given.getChildCount() > 0);
        assertEquals("开通剑士赠送", ((TextView) given.getChildAt(0).findViewById(R.id.tv_nobility_name)).getText().toString());
        assertEquals("300", ((TextView) given.getChildAt(0).findViewById(R.id.tv_nobility_count)).getText().toString());
        screen.findViewById(R.id.btn_matches_succeed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("matches_succeed").isAdded());
    }
}
