package com.privetix.usercenter.avatarbox.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.usercenter.R;
import com.privetix.usercenter.mine.show.activity.ZoneEditMyInfoActivity;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import appserver.Idle;
import appserver.SignIn;

/**
 * Job 26: for a user signed in by phone, the profile editor (from the mine tab's head) opens the
 * avatar-box package, which lists the boxes the user owns in the stand-in, none worn. A box chosen
 * and worn gets its tick and the take-off button, and the stand-in keeps it worn; taken off again,
 * it is no longer.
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
        // 小鹿, with a bound phone: the mine tab's head opens the profile editor, its row the package
        MainActivity main = SignIn.toMineTab(server, "13800138001");
        main.findViewById(R.id.iv_user_head).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(ZoneEditMyInfoActivity.class.getName(), edit.getComponent().getClassName());
        ZoneEditMyInfoActivity info = Robolectric.buildActivity(ZoneEditMyInfoActivity.class, edit).setup().get();
        info.findViewById(R.id.rel_set_avatar_box).performClick();
        Intent open = shadowOf(info).getNextStartedActivity();
        assertEquals(AvatarBoxPackageActivity.class.getName(), open.getComponent().getClassName());

        AvatarBoxPackageActivity boxes = Robolectric.buildActivity(AvatarBoxPackageActivity.class, open).setup().get();
        assertEquals("头像框背包", boxes.getActionBarTitle());
        RecyclerView list = boxes.findViewById(R.id.rcy_avatar_box_list);
        Idle.until("the owned boxes", () -> list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays its rows out
        assertEquals("樱花", ((TextView) list.getChildAt(1).findViewById(R.id.tv_avatar_box_name)).getText().toString());
        assertEquals(View.GONE, boxes.findViewById(R.id.rl_bottom_btn).getVisibility());

        list.getChildAt(1).performClick();
        TextView button = boxes.findViewById(R.id.tv_set_up_down_btn);
        assertEquals("佩戴", button.getText().toString());
        button.performClick();
        Idle.until("worn", () -> button.getText().toString().equals("卸下"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_using_tick).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_using_tick).getVisibility());
        assertEquals(1, box(32).get("useStatus").getAsInt());

        button.performClick();
        Idle.until("taken off", () -> button.getText().toString().equals("佩戴"));
        assertEquals(0, box(32).get("useStatus").getAsInt());
    }

    /** The stand-in's record of the signed-in user's box. */
    private static JsonObject box(int avatarBoxId) {
        synchronized (server.store) {
            for (JsonElement box : server.store.list("avatarBoxes")) {
                if (box.getAsJsonObject().get("bid").getAsString().equals("20001")
                        && box.getAsJsonObject().get("avatarBoxId").getAsInt() == avatarBoxId) {
                    return box.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
