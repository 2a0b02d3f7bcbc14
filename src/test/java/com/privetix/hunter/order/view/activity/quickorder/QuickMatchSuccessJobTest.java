package com.privetix.hunter.order.view.activity.quickorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.imlibrary.im.message.UserAcceptHunterMessage;

import im.coco.sdk.message.CocoMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import appserver.SignIn;
import unnamed.CommandMessageHandler;

/**
 * Job 6: the server's "user accepted the hunter" command, handed to the command handler of a
 * signed-in hunter whose main screen is up, opens the match-success screen for that order with the
 * user who accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickMatchSuccessJobTest {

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
    public void acceptCommandOpensMatchSuccessOnMainScreen() {
        MainActivity main = SignIn.toMineTab(server, "13800138002"); // the hunter 20002
        UserAcceptHunterMessage accept = new UserAcceptHunterMessage();
        accept.setTyped(CocoMessage.Typed.APPSVR);
        accept.setMessageData("{\"title\":\"匹配成功\",\"content\":\"王者荣耀\","
                + "\"user\":{\"bid\":\"20001\",\"nickname\":\"小鹿\"},\"order\":{\"orderId\":\"77\"}}");
        new CommandMessageHandler().handleMessage(accept);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QuickMatchSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20001", next.getStringExtra("bid"));
    }
}
