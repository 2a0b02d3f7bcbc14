package appserver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;
import com.privetix.usercenter.R;
import com.privetix.usercenter.login.RenviLinLoginActivity;
import com.privetix.usercenter.login.view.InputView;
import com.privetix.usercenter.mine.show.activity.account.SwitchUserAccountActivity;
import com.privetix.usercenter.mine.show.activity.account.UserAccountListActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.SkeletonDI;

/**
 * A seeded user signs in as a person does: the splash starts the app's session, the signed-out
 * main screen's mine tab opens the phone login, whose 获取验证码 and 登录 are tapped by their words,
 * the code the stand-in sent to the phone signs the user in, and the main screen that the login
 * opens shows the mine tab. Another seeded user signs in as a person switches accounts: the
 * account list's add, the phone and its SMS code.
 */
public final class SignIn {

    private SignIn() {
    }

    public static MainActivity toMineTab(AppServer server, String mobile) {
        return toMineTab(server, guest(), mobile);
    }

    /** The splash starts the app's session as the device's guest; the signed-out main screen it opens. */
    public static MainActivity guest() {
        SkeletonDI.getInstance().getCacheManager().put("IsToMainTab", true); // the guide pages were seen
        RenvilinSplashActivity splash = Robolectric.buildActivity(RenvilinSplashActivity.class,
                RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        Idle.until("the app's session", () -> SkeletonDI.getInstance().getUserState().getHunterInfo() != null);
        return Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
    }

    /** The guest's main screen: its mine tab opens the phone login. */
    public static MainActivity toMineTab(AppServer server, MainActivity guest, String mobile) {
        mineTab(guest);
        MainActivity signedIn = phone(server, Robolectric.buildActivity(RenviLinLoginActivity.class,
                shadowOf(guest).getNextStartedActivity()).setup().get(), mobile);
        mineTab(signedIn);
        return signedIn;
    }

    /** The phone login screen: the phone, the SMS code the stand-in sent, the agreement ticked; the main screen the login opens. */
    public static MainActivity phone(AppServer server, RenviLinLoginActivity login, String mobile) {
        ((InputView) login.findViewById(R.id.et_login_phone)).setText(mobile);
        ArrayList<View> sendCode = new ArrayList<>();
        login.getWindow().getDecorView().findViewsWithText(sendCode, "获取验证码", View.FIND_VIEWS_WITH_TEXT);
        sendCode.get(0).performClick();
        Idle.until("the SMS code", () -> server.store.find("smsCodes", "mobile", mobile) != null);
        ((InputView) login.findViewById(R.id.et_login_code)).setText(server.store.find("smsCodes", "mobile", mobile).get("code").getAsString());
        login.findViewById(R.id.cb_login_agreement).performClick();
        ArrayList<View> signIn = new ArrayList<>();
        login.getWindow().getDecorView().findViewsWithText(signIn, "登录", View.FIND_VIEWS_WITH_TEXT);
        signIn.get(0).performClick();
        Idle.until("the login", login::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    public static void switchTo(AppServer server, String mobile) {
        UserAccountListActivity accounts = Robolectric.buildActivity(UserAccountListActivity.class,
                UserAccountListActivity.Companion.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        accounts.findViewById(R.id.ll_add_layout).performClick();
        Intent add; // the screens started before it are passed over
        do {
            add = shadowOf(accounts).getNextStartedActivity();
        } while (!SwitchUserAccountActivity.class.getName().equals(add.getComponent().getClassName()));
        SwitchUserAccountActivity login = Robolectric.buildActivity(SwitchUserAccountActivity.class, add).setup().get();
        ((InputView) login.findViewById(R.id.input_vw_phone)).setText(mobile);
        login.findViewById(R.id.tv_send_code).performClick();
        Idle.until("the SMS code", () -> server.store.find("smsCodes", "mobile", mobile) != null);
        ((InputView) login.findViewById(R.id.input_vw_code)).setText(server.store.find("smsCodes", "mobile", mobile).get("code").getAsString());
        login.findViewById(R.id.btn_accout_commit).performClick();
        Idle.until("the switch", login::isFinishing);
    }

    private static void mineTab(MainActivity main) {
        ((LinearLayout) main.findViewById(com.midezo.renvilin.js.R.id.ll_main_tabs)).getChildAt(MainActivity.TAB_MINE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
