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

import com.privetix.hunter.order.R;
import com.privetix.imlibrary.im.message.UserTreasureUpgradeMessage;

import com.privetix.splashlibrary.activity.RenvilinSplashActivity;

import im.coco.sdk.message.CocoMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CommandMessageHandler;
import unnamed.SkeletonDI;
import unnamed.SpecialTalkHelper;

/**
 * Job 8: a signed-in user opens the order chat with a hunter through the order module; the chat
 * comes up and a typed message that is sent shows in the conversation; the server's command that
 * the user's treasure level went up shows its level-up dialog over the chat; the service,
 * interactive and system talks open their own chat screens.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderImActivityTest {

    @Test
    public void chatOpensAndSendsText() {
        Application app = RuntimeEnvironment.getApplication();
        // the app runs from its splash (other screens created before it are sent back to it)
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).create();
        SkeletonDI.getInstance().getAccountManager().login("1001", "1001", "token");
        SkeletonDI.appCmp().orderMod().openImPage(app, "2002", "小明", "", 0);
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
}
