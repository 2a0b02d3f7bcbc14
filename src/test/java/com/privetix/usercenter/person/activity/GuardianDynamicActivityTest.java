package com.privetix.usercenter.person.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.midezo.renvilin.js.view.MainActivity;
import com.google.gson.JsonParser;
import com.privetix.usercenter.R;
import com.privetix.usercenter.mine.show.activity.informate.FreshnessActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import appserver.AppServer;
import appserver.Idle;
import appserver.SignIn;
import unnamed.SkeletonDI;

/**
 * Job 18 (guardians' dynamics): the page opens on the tab its type asks for; a VIP signed in by
 * phone sees "who guards me" first, anyone else (the splash's guest) "whom I guard". Each tab
 * lists the signed-in user's guardian behaviours that the stand-in keeps, with the other user
 * and the guardian value. The web page's freshness link opens the freshness page, which shows
 * how fresh the user's dynamics are. Offline, a tab's retry shows the network error again.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardianDynamicActivityTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private ViewPager open(int type) {
        Intent intent = SkeletonDI.appCmp().userCenterMod().buildIntentByIdAlt(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(GuardianDynamicActivity.class, intent).setup().get()
                .findViewById(R.id.vp_guardian_dynamic_tab);
    }

    @Test
    public void tabOrderFollowsVipAndTypePicksTheTab() {
        // the splash's guest, no VIP
        MainActivity signedOut = SignIn.guest();
        ViewPager pager = open(2);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("我守护谁", pager.getAdapter().getPageTitle(0));

        // a VIP signs in by phone (阿岩, 20002, a VIP in the stand-in's seed, who confessed to 星河);
        // the other side: 小鹿 confessed to 阿岩
        SignIn.toMineTab(server, signedOut, "13800138002");
        synchronized (server.store) {
            server.store.list("intimateBehaviors").add(JsonParser.parseString(
                    "{\"id\": \"603\", \"bid\": \"20001\", \"toBid\": \"20002\", \"score\": 30, \"type\": 1, \"createTime\": 1767000700}"));
        }
        pager = open(1);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("谁守护我", pager.getAdapter().getPageTitle(0));
        assertGuardian(pager, "小鹿", "给我表白，守护值30");
        assertGuardian(pager, "星河", "我给TA表白，守护值52");

        // the web page's freshness link: the dynamics' row rates the user's latest dynamic
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SkeletonDI.getInstance().getPageModule().openHunterListPage(host);
        Intent fresh = shadowOf(host).getNextStartedActivity();
        assertEquals(FreshnessActivity.class.getName(), fresh.getComponent().getClassName());
        FreshnessActivity freshness = Robolectric.buildActivity(FreshnessActivity.class, fresh).setup().get();
        View dynamics = freshness.findViewById(R.id.info_dynamic);
        Idle.until("the dynamics' freshness", () -> "10%".contentEquals(((TextView) dynamics.findViewById(R.id.tv_score)).getText()));
        assertEquals("（未填写）", ((TextView) freshness.findViewById(R.id.info_picture).findViewById(R.id.tv_update_time)).getText().toString());

        // offline, a tab shows the network error; its retry, still offline, shows it again, not
        // an empty page
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        View status = open(1).getChildAt(0).findViewById(R.id.asl_view);
        status.findViewById(R.id.ui_status_action).performClick();
        assertEquals(View.VISIBLE, status.getVisibility());
    }

    /** One of the pager's pages lists the other user first, with what they did. */
    private static void assertGuardian(ViewPager pager, String nickname, String info) {
        Idle.until(nickname + " listed", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int i = 0; i < pager.getChildCount(); i++) {
                RecyclerView list = pager.getChildAt(i).findViewById(R.id.ptr_recycler_view_list);
                if (list != null && list.getChildCount() > 0
                        && nickname.contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_guardian_nickname)).getText())
                        && info.contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_guardian_info)).getText())) {
                    return true;
                }
            }
            return false;
        });
    }
}
