package com.privetix.hunter.order.view.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privetix.hunter.order.R;
import com.privetix.imlibrary.im.message.UserTreasureUpgradeMessage;
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;

import com.privetix.splashlibrary.activity.RenvilinSplashActivity;

import im.coco.sdk.message.CocoMessage;
import io.reactivex.observers.TestObserver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;
import appserver.Idle;
import appserver.MessageRoutes;

import unnamed.CommandMessageHandler;
import unnamed.ResponseParser;
import unnamed.SkeletonDI;
import unnamed.SpecialTalkHelper;

/**
 * Job 8: a signed-in user, whose IM connection logs in, opens the order chat with a hunter through
 * the order module; the chat comes up and a typed message that is sent shows in the conversation
 * and goes out to the hunter; the hunter's message that reaches the user is confirmed; the server's
 * command that the user's treasure level went up shows its level-up dialog over the chat; the service,
 * interactive and system talks open their own chat screens.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderImActivityTest {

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
    public void chatOpensAndSendsText() {
        Application app = RuntimeEnvironment.getApplication();
        // the app runs from its splash (other screens created before it are sent back to it)
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).create();
        SkeletonDI.getInstance().getAccountManager().login("20001", "20001", "itk-20001");
        SkeletonDI.getInstance().getUserState().setUserInfo(ResponseParser.parseOrThrow(
                "{\"code\":0,\"data\":{\"user\":{\"bid\":\"20001\",\"nickname\":\"小鹿\",\"gender\":2}}}",
                BaseHunterInfoEntity.class).user);
        server.store.session = "20001";
        // the login's last step: the IM's connection logs in
        // (its token request answers on the main thread, so it is not awaited by blocking that thread)
        TestObserver<Boolean> imLogin = SkeletonDI.getInstance().getImLoginController().refresh().test();
        Idle.until("the IM connection logs in", () -> imLogin.valueCount() == 1);
        assertTrue(imLogin.values().get(0));
        SkeletonDI.appCmp().orderMod().openImPage(app, "20002", "阿岩", "", 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderImActivity.class.getName(), intent.getComponent().getClassName());

        OrderImActivity chat = Robolectric.buildActivity(OrderImActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chat.isFinishing());
        RecyclerView list = chat.createRecyclerView();
        assertEquals(0, list.getAdapter().getItemCount());
        ((EditText) chat.findViewById(R.id.et_input_msg)).setText("在吗");
        chat.findViewById(R.id.tv_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // the message goes out over the connection to the hunter; one of the hunter's reaches the
        // user and is confirmed
        Idle.until("the message is sent", () -> message("20001", "20002") != null);
        MessageRoutes.send(server, 20002, "20001", "在的");
        Idle.until("the hunter's message is confirmed", () -> message("20002", "20001").get("confirmed").getAsBoolean());

        UserTreasureUpgradeMessage upgrade = new UserTreasureUpgradeMessage();
        upgrade.setTyped(CocoMessage.Typed.APPSVR);
        upgrade.setMessageData("{\"level\":12,\"levelUrl\":\"\"}");
        new CommandMessageHandler().handleMessage(upgrade);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment treasure = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("用户财富等级升级提示");
        assertTrue(treasure.getDialog().isShowing());
        TextView level = treasure.getDialog().findViewById(R.id.tv_level);
        assertEquals("恭喜你财富等级升级为 12 级", level.getText().toString());
        treasure.getDialog().findViewById(R.id.iv_close).performClick();

        // the special talks (service, interactive, system) open their own chat screens by id
        Object[][] talks = {{SpecialTalkHelper.HUNTER_SERVICE_ID, CsImActivity.class},
                {SpecialTalkHelper.INTERACTIVE_MESSAGE_ID, InteractiveImActivity.class},
                {SpecialTalkHelper.SYSTEM_MESSAGE_ID, SystemImActivity.class}};
        for (Object[] talk : talks) {
            SkeletonDI.appCmp().orderMod().openChat(chat, (String) talk[0]);
            Intent next = shadowOf(chat).getNextStartedActivity();
            @SuppressWarnings("unchecked") Class<? extends Activity> screen = (Class<? extends Activity>) talk[1];
            assertEquals(screen.getName(), next.getComponent().getClassName());
            assertFalse(Robolectric.buildActivity(screen, next).setup().get().isFinishing());
        }
    }

    /** The stand-in's record of the first message the sender sent to the receiver, or null. */
    private static JsonObject message(String sender, String receiver) {
        synchronized (server.store) {
            for (JsonElement element : server.store.list("imMessages")) {
                JsonObject message = element.getAsJsonObject();
                if (message.get("senderid").getAsString().equals(sender) && message.get("recverid").getAsString().equals(receiver)) {
                    return message;
                }
            }
        }
        return null;
    }
}
