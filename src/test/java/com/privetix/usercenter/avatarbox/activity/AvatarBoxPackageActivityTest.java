package com.privetix.usercenter.avatarbox.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.usercenter.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;
import appserver.Idle;
import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 26: the user centre's route opens the avatar-box package, which lists the boxes the user
 * owns in the stand-in, none worn. A box chosen and worn gets its tick and the take-off button,
 * and the stand-in keeps it worn; taken off again, it is no longer.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarBoxPackageActivityTest {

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
    public void wearsAndTakesOffABox() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        // a signed-in user: the page shows the user's own heads under the boxes
        server.store.session = "20001";
        BaseUserInfo me = new BaseUserInfo();
        me.bid = "20001";
        SkeletonDI.appCmp().userStateHolder().setUserInfo(me);
        Intent open = SkeletonDI.appCmp().userCenterMod().buildZoneIntent(RuntimeEnvironment.getApplication());
        assertEquals(AvatarBoxPackageActivity.class.getName(), open.getComponent().getClassName());

        AvatarBoxPackageActivity boxes = Robolectric.buildActivity(AvatarBoxPackageActivity.class, open).setup().get();
        assertEquals("头像框背包", boxes.getActionBarTitle());
        RecyclerView list = boxes.findViewById(R.id.rcy_avatar_box_list);
        Idle.until("the owned boxes", () -> list.getChildCount() == 2);
        assertEquals("樱花", ((TextView) list.getChildAt(1).findViewById(R.id.tv_avatar_box_name)).getText().toString());
        assertEquals(View.GONE, boxes.findViewById(R.id.rl_bottom_btn).getVisibility());

        list.getChildAt(1).performClick();
        TextView button = boxes.findViewById(R.id.tv_set_up_down_btn);
        assertEquals("佩戴", button.getText().toString());
        button.performClick();
        Idle.until("worn", () -> button.getText().toString().equals("卸下"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_using_tick).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_using_tick).getVisibility());
        assertEquals(1, box(32).get("useStatus").getAsInt());

        button.performClick();
        Idle.until("taken off", () -> button.getText().toString().equals("佩戴"));
        assertEquals(0, box(32).get("useStatus").getAsInt());
    }

    /** The stand-in's record of the signed-in user's box. */
    private static JsonObject box(int avatarBoxId) {
        for (JsonElement box : server.store.list("avatarBoxes")) {
            if (box.getAsJsonObject().get("bid").getAsString().equals("20001")
                    && box.getAsJsonObject().get("avatarBoxId").getAsInt() == avatarBoxId) {
                return box.getAsJsonObject();
            }
        }
        return null;
    }
}
