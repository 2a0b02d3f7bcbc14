package com.privetix.usercenter.signin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;
import com.privetix.usercenter.R;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Idle;
import appserver.Response;
import appserver.SignIn;
import unnamed.ActionRouter;

/**
 * Job 24: the task centre opens the daily sign-in, which lists the stand-in's seven awards by day:
 * today's to sign, the others to come. A guest is asked to bind a phone first; a user signed in by
 * phone opens it from the mine tab's sign-in icon, signs today and gets the day's award, and a
 * screen still showing today as unsigned is refused a second sign on the same day; a sign the
 * server fails is told.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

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
    public void signsTodayOnceAndGetsItsAward() {
        // a guest, after the splash's device login, opens the daily sign-in through the task centre's action
        MainActivity signedOut = SignIn.guest();
        // a second after the home page shows, it asks for the day's sign-in: its prompt shows before
        // the task centre is opened (else it may come over the bind prompt)
        Idle.until("the home page's sign-in prompt", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recycle_sigin) != null;
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActionInfo<String> action = new ActionInfo<>();
        action.setAction(55);
        action.setData("");
        assertTrue(ActionRouter.getInstance().execute(host, action, false));
        Intent guest = shadowOf(host).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), guest.getComponent().getClassName());
        RecyclerView guestList = Robolectric.buildActivity(SignInActivity.class, guest).setup().get().findViewById(R.id.recyclerview_sign_in);
        Idle.until("the awards", () -> guestList.getAdapter().getItemCount() == 7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays its rows out
        assertEquals("10金币", title(guestList, 0));
        assertEquals("第2天", ((TextView) guestList.getChildAt(1).findViewById(R.id.tv_time)).getText().toString());
        guestList.getChildAt(1).performClick();
        assertEquals("不可签到", ShadowToast.getTextOfLatestToast());

        // today's award: a guest is asked to bind a phone first
        guestList.getChildAt(0).performClick();
        Idle.until("the bind prompt", () -> ShadowDialog.getLatestDialog() != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("签到需要绑定手机号码哦",
                ((TextView) ask.findViewById(com.privetix.tools.R.id.tv_title)).getText().toString());
        ask.dismiss();
        assertTrue(server.store.list("signIns").isEmpty());

        // 小鹿, signed in by phone (so with a bound phone), opens the sign-in from the mine tab's
        // sign-in icon and signs today; a second screen opened before is refused
        MainActivity main = SignIn.toMineTab(server, signedOut, "13800138001");
        View icon = main.findViewById(R.id.zone_iv_edit_info);
        Idle.until("the sign-in icon", () -> icon.getVisibility() == View.VISIBLE && icon.isShown());
        icon.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), open.getComponent().getClassName());
        RecyclerView list = Robolectric.buildActivity(SignInActivity.class, open).setup().get().findViewById(R.id.recyclerview_sign_in);
        RecyclerView staleList = Robolectric.buildActivity(SignInActivity.class, open).setup().get().findViewById(R.id.recyclerview_sign_in);
        Idle.until("the awards", () -> list.getAdapter().getItemCount() == 7 && staleList.getAdapter().getItemCount() == 7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.getChildAt(0).performClick();
        Idle.until("signed", () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the row is bound again
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_sign_in_bg).getVisibility());
        assertEquals("10金币", server.store.list("signIns").get(0).getAsJsonObject().get("award").getAsString());
        assertEquals("20001", server.store.list("signIns").get(0).getAsJsonObject().get("bid").getAsString());
        staleList.getChildAt(0).performClick();
        Idle.until("refused", () -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.list("signIns").size());

        // the server fails a sign: the screen tells so (the app does not go down)
        server.route("/api/sign_in/sign", request -> Response.status(500, "sign-in down"));
        staleList.getChildAt(0).performClick();
        Idle.until("the failure told", () -> "网络开小差了，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String title(RecyclerView list, int day) {
        return ((TextView) list.getChildAt(day).findViewById(R.id.tv_award_title)).getText().toString();
    }
}
