package com.privetix.hunter.order.view.activity.quickorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.imlibrary.im.message.UserAcceptHunterMessage;

import im.coco.sdk.message.CocoMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CommandMessageHandler;
import unnamed.StateHolder;

/**
 * Job 6: the server's "user accepted the hunter" command that came in before the main screen is
 * held until the main screen is up, then opens the match-success screen for that order.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickMatchSuccessJobTest {

    @Test
    public void heldAcceptCommandOpensMatchSuccessOnMainScreen() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        Application app = RuntimeEnvironment.getApplication();
        UserAcceptHunterMessage accept = new UserAcceptHunterMessage();
        accept.setTyped(CocoMessage.Typed.APPSVR);
        accept.setMessageData("{\"title\":\"匹配成功\",\"content\":\"王者荣耀\","
                + "\"user\":{\"bid\":\"2001\",\"nickname\":\"猎人\"},\"order\":{\"orderId\":\"77\"}}");
        // the command handler holds a command that comes before the main screen
        new CommandMessageHandler().handleMessage(accept);
        assertEquals(null, shadowOf(app).peekNextStartedActivity());

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickMatchSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2001", next.getStringExtra("bid"));
    }
}
