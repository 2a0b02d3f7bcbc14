package com.privetix.usercenter.mine.show.activity.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privetix.usercenter.R;
import com.privetix.usercenter.login.view.InputView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Idle;
import appserver.SignIn;
import unnamed.SkeletonDI;

/**
 * Job 2 (switch accounts): a user signed in by phone finds the account as a row of the account
 * list; its add button opens the login of another account, which signs in by phone and code and
 * is listed first on the list's return; a tap on the first user's row switches back to that
 * account with its saved token (the token login at the stand-in), and the user is that account
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountListJobTest {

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
    public void savedAccountIsSwitchedToByItsRow() {
        SignIn.toMineTab(server, "13800138001"); // 小鹿, 20001
        ActivityController<UserAccountListActivity> listing = Robolectric.buildActivity(UserAccountListActivity.class,
                UserAccountListActivity.Companion.createIntent(RuntimeEnvironment.getApplication())).setup();
        UserAccountListActivity page = listing.get();
        RecyclerView list = page.findViewById(R.id.rl_account_list);
        assertEquals("小鹿", nickname(list, 0));

        // another account signs in from the add button
        page.findViewById(R.id.ll_add_layout).performClick();
        Intent add = shadowOf(page).getNextStartedActivity();
        assertEquals(SwitchUserAccountActivity.class.getName(), add.getComponent().getClassName());
        SwitchUserAccountActivity login = Robolectric.buildActivity(SwitchUserAccountActivity.class, add).setup().get();
        ((InputView) login.findViewById(R.id.input_vw_phone)).setText("13800138003");
        login.findViewById(R.id.tv_send_code).performClick();
        Idle.until("the SMS code", () -> server.store.find("smsCodes", "mobile", "13800138003") != null);
        ((InputView) login.findViewById(R.id.input_vw_code)).setText(server.store.find("smsCodes", "mobile", "13800138003").get("code").getAsString());
        login.findViewById(R.id.btn_accout_commit).performClick();
        Idle.until("the second login", login::isFinishing);
        listing.pause().resume();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("星河", nickname(list, 0));
        assertEquals("20003", SkeletonDI.getInstance().getAccountManager().getCurrentBid());

        // the first account's row switches back to it
        list.getChildAt(1).performClick();
        Idle.until("the switch", () -> "已切换".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("20001", SkeletonDI.getInstance().getAccountManager().getCurrentBid());
        assertEquals("小鹿", SkeletonDI.getInstance().getUserStateHolder().getUserInfo().nickname);
        assertEquals("20001", server.store.session);
        assertEquals("小鹿", nickname(list, 0));
    }

    /** The nickname on the list's row at position, the list laid out as on a phone. */
    private static String nickname(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 1280);
        return ((TextView) list.getChildAt(position).findViewById(R.id.iv_user_account_nickname)).getText().toString();
    }
}
