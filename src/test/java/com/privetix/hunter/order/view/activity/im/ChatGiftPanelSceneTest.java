package com.privetix.hunter.order.view.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.privetix.hunter.giftlibrary.R;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;
import appserver.SignIn;

import unnamed.ImActions;
import unnamed.LevelCodes;
import unnamed.SkeletonDI;

/**
 * Job 9 (send a gift from a chat): for a user signed in by phone, a chat opened with the gift
 * action (as the received-gift "thank" button opens it, scene 2) comes up with the keyboard's gift
 * panel open, and the panel takes the chat's gift scene: the thank-back scene hides the coin
 * balance and recharge.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGiftPanelSceneTest {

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
    public void giftActionOpensPanelInItsScene() {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.toMineTab(server, "13800138001");
        SkeletonDI.appCmp().orderMod().openImPage(app, "20002", "阿岩", "", ImActions.giftAction,
                String.valueOf(LevelCodes.INSTANCE.getSecond()));
        Intent intent = shadowOf(app).getNextStartedActivity();

        OrderImActivity chat = Robolectric.buildActivity(OrderImActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the panel opens after 500 ms
        assertTrue(chat.findViewById(R.id.fl_send_gift_double).isShown());
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.tv_balance).getVisibility());
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.tv_charge).getVisibility());
    }
}
