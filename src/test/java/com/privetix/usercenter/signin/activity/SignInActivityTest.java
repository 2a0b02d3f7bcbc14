package com.privetix.usercenter.signin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;
import com.privetix.usercenter.R;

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
import unnamed.ActionRouter;
import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 24: the task centre opens the daily sign-in, which lists the stand-in's seven awards by day:
 * today's to sign, the others to come. A guest is asked to bind a phone first; a user with a bound
 * phone signs today and gets the day's award, and a screen still showing today as unsigned is
 * refused a second sign on the same day.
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
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        server.store.session = "20001";
        SkeletonDI.getInstance().getAccountManager().setBid("20001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActionInfo<String> action = new ActionInfo<>();
        action.setAction(55);
        action.setData("");
        assertTrue(ActionRouter.getInstance().execute(host, action, false));
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), open.getComponent().getClassName());
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, open).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_sign_in);
        Idle.until("the awards", () -> list.getChildCount() == 7);
        assertEquals("10金币", title(list, 0));
        assertEquals("第2天", ((TextView) list.getChildAt(1).findViewById(R.id.tv_time)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals("不可签到", ShadowToast.getTextOfLatestToast());

        // today's award: a guest is asked to bind a phone first
        list.getChildAt(0).performClick();
        Idle.until("the bind prompt", () -> ShadowDialog.getLatestDialog() != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("签到需要绑定手机号码哦",
                ((TextView) ask.findViewById(com.privetix.tools.R.id.tv_title)).getText().toString());
        ask.dismiss();

        // a signed-in user with a bound phone signs today; a second screen opened before is refused
        BaseUserInfo me = new BaseUserInfo();
        me.bid = "20001";
        me.isBindMobile = 1;
        SkeletonDI.getInstance().getUserStateHolder().setUserInfo(me);
        SkeletonDI.getInstance().getUserStateHolder().setToken("token");
        SignInActivity stale = Robolectric.buildActivity(SignInActivity.class, open).setup().get();
        RecyclerView staleList = stale.findViewById(R.id.recyclerview_sign_in);
        Idle.until("the second screen's awards", () -> staleList.getChildCount() == 7);
        list.getChildAt(0).performClick();
        Idle.until("signed", () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_sign_in_bg).getVisibility());
        assertEquals("10金币", server.store.list("signIns").get(0).getAsJsonObject().get("award").getAsString());
        staleList.getChildAt(0).performClick();
        Idle.until("refused", () -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.list("signIns").size());
    }

    private static String title(RecyclerView list, int day) {
        return ((TextView) list.getChildAt(day).findViewById(R.id.tv_award_title)).getText().toString();
    }
}
