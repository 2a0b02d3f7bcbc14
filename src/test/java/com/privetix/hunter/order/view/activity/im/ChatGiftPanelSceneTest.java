package com.privetix.hunter.order.view.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.privetix.hunter.giftlibrary.R;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ImActions;
import unnamed.LevelCodes;
import unnamed.SkeletonDI;

/**
 * Job 9 (send a gift from a chat): a chat opened with the gift action (as the received-gift
 * "thank" button opens it, scene 2) comes up with the keyboard's gift panel open, and the panel
 * takes the chat's gift scene: the thank-back scene hides the coin balance and recharge.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGiftPanelSceneTest {

    @Test
    public void giftActionOpensPanelInItsScene() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(app)).create();
        BaseUserInfo user = new BaseUserInfo(); // signed in as the login leaves it
        user.bid = "1001";
        SkeletonDI.getInstance().getUserStateHolder().setUserInfo(user);
        SkeletonDI.getInstance().getUserStateHolder().setToken("token");
        SkeletonDI.appCmp().orderMod().openImPage(app, "2002", "小明", "", ImActions.giftAction,
                String.valueOf(LevelCodes.INSTANCE.getSecond()));
        Intent intent = shadowOf(app).getNextStartedActivity();

        OrderImActivity chat = Robolectric.buildActivity(OrderImActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the panel opens after 500 ms
        assertTrue(chat.findViewById(R.id.fl_send_gift_double).isShown());
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.tv_balance).getVisibility());
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.tv_charge).getVisibility());
    }
}
