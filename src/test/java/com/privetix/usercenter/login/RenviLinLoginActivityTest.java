package com.privetix.usercenter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;
import com.privetix.usercenter.R;
import com.privetix.usercenter.login.view.InputView;

import java.time.Duration;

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
 * Job 2: on a new device the splash starts the app's session (its device login) and the main
 * screen; a signed-out user who taps the mine tab gets the phone-and-code login screen, whose
 * login button needs both fields and the ticked agreement. The code sent to the phone (read from
 * the stand-in, as a person reads the SMS) signs the user in, and the mine tab shows their nick;
 * an ordinary user is no hunter.
 */
@RunWith(RobolectricTestRunner.class)
public class RenviLinLoginActivityTest {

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
    public void mineTabLoginSignsInByPhoneAndCode() {
        // the guide pages were seen: the splash goes on to the main screen
        SkeletonDI.getInstance().getCacheManager().put("IsToMainTab", true);
        RenvilinSplashActivity splash = Robolectric.buildActivity(RenvilinSplashActivity.class,
                RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        Idle.until("the device account", () -> SkeletonDI.getInstance().getUserState().getHunterInfo() != null);
        assertFalse(SkeletonDI.getInstance().getAccountManager().isLogin());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        LinearLayout tabs = (LinearLayout) main.findViewById(com.midezo.renvilin.js.R.id.ll_main_tabs);
        tabs.getChildAt(MainActivity.TAB_MINE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RenviLinLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.TAB_HOME, main.getCurrentTab());

        RenviLinLoginActivity login = Robolectric.buildActivity(RenviLinLoginActivity.class, next).setup().get();
        assertFalse(login.isFinishing());
        InputView phone = (InputView) login.findViewById(R.id.et_login_phone);
        InputView code = (InputView) login.findViewById(R.id.et_login_code);
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        phone.setText("13800138001");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        login.findViewById(R.id.tv_login_code).performClick();
        Idle.until("the SMS code", () -> server.store.find("smsCodes", "mobile", "13800138001") != null);
        code.setText(server.store.find("smsCodes", "mobile", "13800138001").get("code").getAsString());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请阅读并同意【用户协议】和【隐私条款】", ShadowToast.getTextOfLatestToast());
        assertTrue(SkeletonDI.getInstance().getAccountManager().getBid().length() > 0);
        assertFalse(SkeletonDI.getInstance().getAccountManager().isLogin());

        ((CheckBox) login.findViewById(R.id.cb_login_agreement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        Idle.until("the login", login::isFinishing);
        assertTrue(SkeletonDI.getInstance().getAccountManager().isLogin());
        assertEquals("20001", SkeletonDI.getInstance().getAccountManager().getBid());

        MainActivity signedIn = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((LinearLayout) signedIn.findViewById(com.midezo.renvilin.js.R.id.ll_main_tabs)).getChildAt(MainActivity.TAB_MINE).performClick();
        assertEquals(MainActivity.TAB_MINE, signedIn.getCurrentTab());
        Idle.until("the nick on the mine tab", () -> {
            TextView nick = (TextView) signedIn.findViewById(R.id.tv_user_name);
            return nick != null && "小鹿".contentEquals(nick.getText());
        });
        // the session's info gives every user a hunter record: an ordinary user's makes no hunter
        Idle.until("the user's hunter record", () -> SkeletonDI.getInstance().getUserState().getHunterInfo() != null
                && "20001".equals(SkeletonDI.getInstance().getUserState().getHunterInfo().user.bid));
        assertNotNull(SkeletonDI.getInstance().getAccountManager().getHunter());
        assertFalse(SkeletonDI.getInstance().getAccountManager().isHunter());
    }
}
