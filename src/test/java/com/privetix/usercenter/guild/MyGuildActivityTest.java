package com.privetix.usercenter.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.privetix.hunter.order.view.activity.PayGuildPenaltyActivity;
import com.privetix.usercenter.R;
import com.privetix.webviewlibrary.view.activity.H5ModuleActivity;
import com.privetix.webviewlibrary.view.activity.H5ModuleGuildQRActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;
import appserver.Idle;
import unnamed.OrderParamKeys;
import unnamed.SkeletonDI;
import unnamed.StateHolder;
import unnamed.WebUrls;

/**
 * Job 25: the guild page opens through the user-centre route and shows the member's guild from
 * the stand-in of the app's servers; it leads to the guild's entry agreement and its QR page, and
 * quitting within the contract asks for the stand-in's penalty and opens its pay page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGuildActivityTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String text(MyGuildActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void guildPageShowsTheGuildAndLeadsToItsPenalty() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        SkeletonDI.getInstance().getAccountManager().login("20002", "20002", "token"); // a member of the seeded guild
        server.store.session = "20002";
        SkeletonDI.appCmp().userCenterMod().openWalletPage(RuntimeEnvironment.getApplication());
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyGuildActivity.class.getName(), open.getComponent().getClassName());

        MyGuildActivity activity = Robolectric.buildActivity(MyGuildActivity.class, open).setup().get();
        Idle.until("the guild", () -> "星河公会".equals(text(activity, R.id.tv_guild_name_content)));
        assertEquals("20003", text(activity, R.id.tv_guild_owner_id_content));
        assertEquals("星河", text(activity, R.id.tv_guild_owner_name_content));

        activity.findViewById(R.id.tv_guild_hunter_protocol).performClick();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5ModuleActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(WebUrls.UNION_ENTER_AGREE_URL, agreement.getStringExtra("baseUrl"));

        activity.findViewById(R.id.rl_guild_qr_code).performClick();
        assertEquals(H5ModuleGuildQRActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // quitting within the contract: the penalty from the stand-in, then its pay page
        ShadowDialog.reset();
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the pages opened so far are also kept as started for a result
        }
        activity.getActionBarView().findViewById(R.id.tv_right).performClick(); // 退出公会
        Idle.until("the penalty", () -> ShadowDialog.getLatestDialog() != null // not the loading dialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.fl_right_btn) != null);
        Dialog penalty = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) penalty.findViewById(R.id.tv_title)).getText().toString().contains("金额：50.0元"));
        penalty.findViewById(R.id.fl_right_btn).performClick(); // 缴纳违约金
        Idle.until("the pay page", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PayGuildPenaltyActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(5000, pay.intent.getIntExtra(OrderParamKeys.INSTANCE.getOrderPriceKey(), 0));
        assertEquals("7", pay.intent.getStringExtra(OrderParamKeys.INSTANCE.getGuildIdKey()));
    }
}
