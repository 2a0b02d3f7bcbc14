package com.privetix.renvilin.homepagelib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.renvilin.homepagelib.R;
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import appserver.AppServer;
import appserver.Idle;
import appserver.SignIn;
import unnamed.SkeletonDI;

/**
 * Job 23: a user signed in by phone finds the wall's newest confession on the home tab's
 * confession banner (shown by the switch config), which opens the confession wall: it lists the
 * stand-in's confessions, shows its bottom button and
 * its record button opens the record screen. A wall opened for someone opens the confession
 * dialog at once: a confession dearer than the wallet holds offers a recharge, one the wallet
 * pays is sent and paid from the wallet, and leads the wall when it is pulled to refresh. From
 * the wall's own button the dialog's target is picked among the followed users (with their ids)
 * on the choose screen and gets a confession; the record screen's sent tab lists both.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfessionWallActivityTest {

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
    public void wallOpensAndLeadsToRecords() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = SignIn.toMineTab(server, "13800138001"); // 小鹿, 20001
        server.store.credit("20001", 100);
        Idle.until("the switch config", () -> SkeletonDI.getInstance().getSwitchConfig().getProfessWallConfig() != null);

        // the home tab's confession banner (the wall's newest confessions) opens the wall
        ((ViewGroup) main.findViewById(com.midezo.renvilin.js.R.id.ll_main_tabs)).getChildAt(MainActivity.TAB_HOME).performClick();
        RecyclerView home = main.findViewById(R.id.ptr_recycler_view_list);
        Idle.until("the confession banner", () -> {
            frame();
            return home.findViewById(R.id.vp_text_spread) != null && ((ViewGroup) home.findViewById(R.id.vp_text_spread)).getChildCount() > 0;
        });
        ((ViewGroup) home.findViewById(R.id.vp_text_spread)).getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfessionWallActivity.class.getName(), intent.getComponent().getClassName());
        ConfessionWallActivity wall = Robolectric.buildActivity(ConfessionWallActivity.class, intent).setup().get();
        RecyclerView confessions = wall.findViewById(R.id.rcy_confession_list);
        Idle.until("the confessions", () -> {
            frame();
            return confessions.getChildCount() > 0;
        });
        assertEquals("谢谢你每晚陪我上分", ((TextView) confessions.getChildAt(0).findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, wall.findViewById(R.id.iv_confession_btn).getVisibility());
        assertFalse(wall.isFinishing());
        wall.findViewById(R.id.iv_title_record).performClick();
        Intent next = shadowOf(wall).getNextStartedActivity();
        assertEquals(ConfessionWallRecordActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(ConfessionWallRecordActivity.class, next).setup();

        // a wall opened for someone (HomePageRouter.openConfessionWall's intent) opens the confession dialog at once
        ConfessionWallActivity toSomeone = Robolectric.buildActivity(ConfessionWallActivity.class,
                ConfessionWallActivity.Companion.createIntentWithExtras(app, "20003", "星河", "http://res.app.example/avatar/20003.png")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) toSomeone.getSupportFragmentManager().findFragmentByTag("表白弹框");
        assertNotNull(dialog);
        View form = dialog.getView();
        Idle.until("the prices", () -> form.findViewById(R.id.ll_two_btn).getVisibility() == View.VISIBLE);
        // a pasted text keeps to one line: its line break is dropped
        ((EditText) form.findViewById(R.id.content_et)).setText("星河\n你好");
        assertEquals("星河你好", ((EditText) form.findViewById(R.id.content_et)).getText().toString());
        ((EditText) form.findViewById(R.id.content_et)).setText("星河你好");
        form.findViewById(R.id.iv_btn_two).performClick(); // 520, more than the wallet's 100
        Idle.until("the recharge offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "猎游币数量不足，是否充值？"));
        assertEquals(100, server.store.balance("20001"));
        ShadowDialog.getLatestDialog().dismiss();
        form.findViewById(R.id.iv_btn_one).performClick(); // 52
        Idle.until("the confession sent", () -> "发送成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(48, server.store.balance("20001"));
        Idle.until("the wallet shown", () -> "48".contentEquals(((TextView) form.findViewById(R.id.tvRenvilinCoin)).getText()));

        // the dialog closed, a pull on the wall shows the confession at its top
        dialog.dismiss();
        ((RenviLinSmartRefreshLayout) toSomeone.findViewById(R.id.smart_refresh)).autoRefresh();
        RecyclerView wallList = toSomeone.findViewById(R.id.rcy_confession_list);
        Idle.until("the confession on the wall", () -> {
            frame();
            return wallList.getChildCount() > 0
                    && "星河你好".contentEquals(((TextView) wallList.getChildAt(0).findViewById(R.id.content)).getText());
        });

        // the wall's own button: the dialog's "to whom" opens the choose screen, whose follow tab
        // lists whom the user follows; the one picked becomes the dialog's target and, with the
        // wallet credited, gets a confession
        server.store.credit("20001", 52);
        wall.findViewById(R.id.iv_confession_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View own = ((DialogFragment) wall.getSupportFragmentManager().findFragmentByTag("表白弹框")).getView();
        own.findViewById(R.id.rl_user_info_dialog).performClick();
        Intent choose = shadowOf(wall).getNextStartedActivity();
        assertEquals(ConfessionWallChooseActivity.class.getName(), choose.getComponent().getClassName());
        ConfessionWallChooseActivity chooser = Robolectric.buildActivity(ConfessionWallChooseActivity.class, choose).setup().get();
        RecyclerView follows = chooser.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.rcy_user_list);
        Idle.until("the followed users", () -> {
            frame();
            return follows.getChildCount() == 1 && shows(follows.getChildAt(0), "星河");
        });
        assertTrue(shows(follows.getChildAt(0), "ID:20003"));
        follows.getChildAt(0).performClick();
        assertTrue(chooser.isFinishing());
        shadowOf(wall).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("星河", ((TextView) own.findViewById(R.id.tv_user_nickname_dialog)).getText().toString());
        Idle.until("the prices", () -> own.findViewById(R.id.ll_two_btn).getVisibility() == View.VISIBLE);
        ((EditText) own.findViewById(R.id.content_et)).setText("关注你很久了");
        own.findViewById(R.id.iv_btn_one).performClick();
        Idle.until("the second confession sent", () -> server.store.find("confessions", "content", "关注你很久了") != null);
        assertEquals("20003", server.store.find("confessions", "content", "关注你很久了").get("acceptBid").getAsString());

        // the record screen's sent tab lists both
        wall.findViewById(R.id.iv_title_record).performClick();
        ConfessionWallRecordActivity records = Robolectric.buildActivity(ConfessionWallRecordActivity.class,
                shadowOf(wall).getNextStartedActivity()).setup().get();
        View sent = records.getSupportFragmentManager().getFragments().get(0).getView();
        Idle.until("the sent confessions", () -> {
            frame();
            return shows(sent, "星河你好") && shows(sent, "关注你很久了");
        });
    }

    /** True when the view or one of its children shows the text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper past the next frame, so that changed lists are laid out. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
