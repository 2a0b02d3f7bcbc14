package com.privetix.hunter.order.view.activity.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.imlibrary.data.entity.TalkExtraEntity;
import com.privetix.hunter.order.R;
import com.privetix.hunter.order.view.activity.EditQuickReplyActivity;
import com.privetix.hunter.order.view.activity.QuickReplyManagerActivity;
import com.privetix.imlibrary.im.message.UserTreasureUpgradeMessage;
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;

import com.privetix.imlibrary.view.activity.ImCustomerAndHunterActivity;
import com.privetix.ui.view.switchbutton.SwitchButton;
import com.privetix.usercenter.mine.show.activity.UserMessageNotifyActivity;
import com.privetix.usercenter.mine.show.activity.ZoneSettingActivity;
import com.privetix.usercenter.person.activity.ZonePersonNewActivity;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.talk.TalkInfo;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.GiftRoutes;
import appserver.Idle;
import appserver.Microphone;
import appserver.MessageRoutes;
import appserver.Response;
import appserver.SignIn;

import unnamed.CommandMessageHandler;
import unnamed.IMClient;
import unnamed.ImComponentHolder;
import unnamed.ImChatAdapter;
import unnamed.MultiItemTypeAdapter;
import unnamed.SkeletonDI;
import unnamed.SpecialTalkHelper;
import unnamed.TalkType;

/**
 * Job 8: a user signed in by phone, whose IM connection logs in as them, gets a hunter's message
 * in the message tab: its talk shows the text and the unread count (and the system's notice counts
 * on the system talk).
 * The talk opens the chat with the hunter, which shows the message; the user's reply goes out to
 * the hunter, shows delivered, and read once the hunter has read it; the hunter's picture and voice
 * message show, the picture opening its preview, and a gift the hunter sends shows with its charm.
 * A quick reply tapped in the keyboard's panel goes out as the input; the manager adds and edits
 * replies. The user's picture, chosen in the picture selector, and voice message, recorded with
 * the mic's permission, are uploaded to the server's storage and sent with their addresses. The
 * server's command that the user's treasure level went up shows its dialog over the chat, and a
 * second one while it shows brings the new level. The
 * service talk shows the customer service's welcome, the system talk the notice, the server's
 * order notice counts on the message tab's order talk, which shows it, and an interactive notice
 * on the interactive talk, whose older notices load at the list's end, each row showing its own.
 * Once the user has ordered from the hunter, the "my hunters" contacts list the hunter and open
 * the chat; the user's notification settings turn the chat intimacy notices off, kept by the
 * server. A hunter's profile page opens the chat with them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Microphone.class)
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
    public void chatOpensAndSendsText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user signs in by phone; the main screen's message tab: the system's notice shows as
        // the system talk's unread count; a hunter's message arrives and its talk shows it with the
        // unread count
        MainActivity main = SignIn.toMineTab(server, "13800138001");
        MessageRoutes.send(server, SpecialTalkHelper.SYSTEM_MESSAGE_ID, "20001", "你的资料已通过审核");
        ((LinearLayout) main.findViewById(com.midezo.renvilin.js.R.id.ll_main_tabs)).getChildAt(MainActivity.TAB_MESSAGE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView talks = main.findViewById(com.privetix.imlibrary.R.id.recycle_view);
        TextView systemUnread = main.findViewById(com.privetix.imlibrary.R.id.im_tv_system_unread);
        Idle.until("the system's notice is counted", () -> "1".equals(systemUnread.getText().toString()));
        MessageRoutes.send(server, "20002", "20001", "在吗");
        Idle.until("the hunter's talk shows", () -> row(talks, "20002") != null
                && "阿岩".equals(text(row(talks, "20002"), com.privetix.imlibrary.R.id.tv_name)));
        View talk = row(talks, "20002");
        assertEquals("在吗", text(talk, com.privetix.imlibrary.R.id.tv_content));
        assertEquals("1", text(talk, com.privetix.imlibrary.R.id.tv_unread_num));
        talk.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderImActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("20002", intent.getStringExtra("bid"));

        // the chat shows the hunter's message; a typed one is sent to the hunter
        OrderImActivity chat = Robolectric.buildActivity(OrderImActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chat.isFinishing());
        RecyclerView list = chat.createRecyclerView();
        Idle.until("the hunter's message shows", () -> list.getAdapter().getItemCount() == 1);
        Idle.until("the hunter's message is confirmed", () -> message("20002", "20001").get("confirmed").getAsBoolean());
        View keyboard = chat.findViewById(R.id.keyboard);
        EditText input = keyboard.findViewById(R.id.et_input_msg);
        input.setText("在的");
        keyboard.findViewById(R.id.tv_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        Idle.until("the message is sent", () -> message("20001", "20002") != null);
        assertEquals("在的", message("20001", "20002").getAsJsonObject("content").get("data").getAsString());
        Idle.until("the chat shows it delivered", () -> "送达".equals(text(item(list, 1), R.id.tv_read_status)));
        MessageRoutes.read(server, "20002", "20001");
        Idle.until("the chat shows it read", () -> "已读".equals(text(item(list, 1), R.id.tv_read_status)));

        // the hunter's picture and voice message show in the chat: the voice with its length, the
        // picture opening its preview
        MessageRoutes.sendPicture(server, "20002", "20001", "http://res.app.example/im/20002-1.jpg");
        MessageRoutes.sendVoice(server, "20002", "20001", "http://res.app.example/im/20002-2.amr", 5);
        Idle.until("the picture and the voice show", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("5''", text(item(list, 3), R.id.tv_time));
        item(list, 2).findViewById(R.id.iv_picture).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals("[http://res.app.example/im/20002-1.jpg]", String.valueOf(preview.getStringArrayListExtra("previewPaths")));
        // a gift the hunter sends (paid from a wallet only a test's own call credits) shows in the
        // chat with the charm it brings
        server.store.credit("20002", 100);
        GiftRoutes.send(server, "20002", "20001", 302, 1);
        Idle.until("the gift shows", () -> list.getAdapter().getItemCount() == 5);
        assertEquals("送你棒棒糖", text(item(list, 4), R.id.gift_name));
        assertEquals("你的魅力 + 100魅力值", text(item(list, 4), R.id.tv_gift_charm_value));

        // the server's command that the user's treasure level went up shows its dialog over the chat
        UserTreasureUpgradeMessage upgrade = new UserTreasureUpgradeMessage();
        upgrade.setTyped(CocoMessage.Typed.APPSVR);
        upgrade.setMessageData("{\"level\":12,\"levelUrl\":\"\"}");
        new CommandMessageHandler().handleMessage(upgrade);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment treasure = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("用户财富等级升级提示");
        assertTrue(treasure.getDialog().isShowing());
        TextView level = treasure.getDialog().findViewById(R.id.tv_level);
        assertEquals("恭喜你财富等级升级为 12 级", level.getText().toString());
        // a second level-up while the dialog shows brings its new level
        UserTreasureUpgradeMessage again = new UserTreasureUpgradeMessage();
        again.setTyped(CocoMessage.Typed.APPSVR);
        again.setMessageData("{\"level\":13,\"levelUrl\":\"\"}");
        new CommandMessageHandler().handleMessage(again);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("恭喜你财富等级升级为 13 级", level.getText().toString());
        treasure.getDialog().findViewById(R.id.iv_close).performClick();

        // quick replies: the panel lists the user's replies; a tapped one fills the input and goes
        // out; new ones are added and edited in the manager
        keyboard.findViewById(R.id.fl_quick_reply).performClick();
        Idle.until("the quick replies show", () -> chat.findViewById(R.id.recycle_view_quick_reply) != null
                && ((RecyclerView) chat.findViewById(R.id.recycle_view_quick_reply)).getAdapter().getItemCount() == 1);
        RecyclerView replies = chat.findViewById(R.id.recycle_view_quick_reply);
        item(replies, 0).performClick();
        assertEquals("你好，在吗？", input.getText().toString());
        keyboard.findViewById(R.id.tv_send).performClick();
        Idle.until("the quick reply is sent", () -> messages("20001", "20002").size() == 2);
        assertEquals("你好，在吗？", messages("20001", "20002").get(1).getAsJsonObject("content").get("data").getAsString());
        chat.findViewById(R.id.tv_add_quick_reply).performClick();
        Intent manage = shadowOf(chat).getNextStartedActivity();
        ActivityController<QuickReplyManagerActivity> manager = Robolectric.buildActivity(QuickReplyManagerActivity.class, manage).setup();
        RecyclerView managed = manager.get().findViewById(R.id.recyclerview_quick_reply);
        Idle.until("the manager lists the replies", () -> managed.getAdapter().getItemCount() == 1);
        manager.get().findViewById(R.id.btn_add).performClick();
        save(shadowOf(manager.get()).getNextStartedActivity(), "稍等，马上回复");
        manager.pause().resume();
        Idle.until("the added reply shows", () -> managed.getAdapter().getItemCount() == 2);
        item(managed, 1).performClick();
        save(shadowOf(manager.get()).getNextStartedActivity(), "稍等，十分钟后回复");
        manager.pause().resume();
        Idle.until("the edited reply shows", () -> managed.getAdapter().getItemCount() == 2
                && "稍等，十分钟后回复".equals(text(item(managed, 1), R.id.tv_content)));
        // with the server's add down, the editor stays open and says the save failed
        server.route("/api/quick_reply/add", request -> Response.status(503, "down"));
        manager.get().findViewById(R.id.btn_add).performClick();
        EditQuickReplyActivity editor = Robolectric.buildActivity(EditQuickReplyActivity.class,
                shadowOf(manager.get()).getNextStartedActivity()).setup().get();
        editText(editor.findViewById(android.R.id.content)).setText("稍等");
        editor.getActionBarView().getRightText().performClick();
        Idle.until("the failed save is told", () -> "网络开小差了，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());

        // the user's picture (a file chosen in the picture selector) and voice message (recorded
        // with the mic's permission) are uploaded to the server's storage and sent with their addresses
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};
        File picture = new File(app.getCacheDir(), "chosen.png");
        Files.write(picture.toPath(), png);
        keyboard.findViewById(R.id.ll_photo).performClick();
        ShadowActivity.IntentForResult selector = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(188, selector.requestCode);
        LocalMedia chosen = new LocalMedia();
        chosen.setCompressPath(picture.getPath());
        ArrayList<LocalMedia> chosenList = new ArrayList<>();
        chosenList.add(chosen);
        shadowOf(chat).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", chosenList));
        Idle.until("the picture is sent", () -> messages("20001", "20002").size() == 3);
        assertArrayEquals(png, uploaded(messages("20001", "20002").get(2)));
        assertEquals("img", messages("20001", "20002").get(2).getAsJsonObject("content").get("type").getAsString());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View record = chat.findViewById(com.privetix.aipaikeyboard.R.id.c_progress_bar);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        Idle.until("the voice message is sent", () -> messages("20001", "20002").size() == 4);
        assertArrayEquals(Microphone.SOUND, uploaded(messages("20001", "20002").get(3)));
        String voice = messages("20001", "20002").get(3).getAsJsonObject("content").get("extra").getAsString();
        assertTrue(voice, voice.contains("\"t\":2") && voice.contains("\"s\":6"));

        // the special talks open their own chat screens by id: the service talk with the customer
        // service's welcome (sent when the message tab found no service talk), the system talk
        // with the system's notice, and the interactive talk
        SkeletonDI.appCmp().orderMod().openChat(chat, SpecialTalkHelper.HUNTER_SERVICE_ID);
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(CsImActivity.class.getName(), next.getComponent().getClassName());
        RecyclerView service = Robolectric.buildActivity(CsImActivity.class, next).setup().get().createRecyclerView();
        Idle.until("the welcome shows", () -> service.getAdapter().getItemCount() > 0
                && "您好，我是您的专属客服，有问题随时找我~".equals(data(service, 0)));
        SkeletonDI.appCmp().orderMod().openChat(chat, SpecialTalkHelper.SYSTEM_MESSAGE_ID);
        next = shadowOf(chat).getNextStartedActivity();
        assertEquals(SystemImActivity.class.getName(), next.getComponent().getClassName());
        RecyclerView system = Robolectric.buildActivity(SystemImActivity.class, next).setup().get().createRecyclerView();
        Idle.until("the notice shows", () -> system.getAdapter().getItemCount() > 0 && "你的资料已通过审核".equals(data(system, 0)));
        // the server's order notice counts on the message tab's order talk, which opens with it
        MessageRoutes.send(server, SpecialTalkHelper.ORDER_MESSAGE_ID, "20001", "你的订单已提交，等待猎人接单");
        TextView orderUnread = main.findViewById(com.privetix.imlibrary.R.id.tv_order_red_dot);
        Idle.until("the order notice is counted", () -> "1".equals(orderUnread.getText().toString()));
        main.findViewById(com.privetix.imlibrary.R.id.iv_order_icon).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(SystemImActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SpecialTalkHelper.ORDER_MESSAGE_ID, next.getStringExtra("bid"));
        RecyclerView orderNotices = Robolectric.buildActivity(SystemImActivity.class, next).setup().get().createRecyclerView();
        Idle.until("the order notice shows", () -> orderNotices.getAdapter().getItemCount() > 0
                && "你的订单已提交，等待猎人接单".equals(data(orderNotices, 0)));
        // and so does an interactive notice on the interactive talk
        MessageRoutes.send(server, SpecialTalkHelper.INTERACTIVE_MESSAGE_ID, "20001", "阿岩赞了你的动态");
        TextView interactiveUnread = main.findViewById(com.privetix.imlibrary.R.id.tv_interaction_red_dot);
        Idle.until("the interactive notice is counted", () -> "1".equals(interactiveUnread.getText().toString()));
        main.findViewById(com.privetix.imlibrary.R.id.iv_interaction_icon).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(InteractiveImActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<InteractiveImActivity> interactive = Robolectric.buildActivity(InteractiveImActivity.class, next).setup();
        assertFalse(interactive.get().isFinishing());
        RecyclerView interactions = interactive.get().findRecyclerView();
        Idle.until("the interactive notice shows", () -> interactions.getAdapter().getItemCount() > 0
                && "阿岩赞了你的动态".equals(data(interactions, 0)));
        // fifty newer notices, the last a second after the others (the talk starts its first page at
        // the stored notice of the latest time): once the IM has stored them (on its own threads,
        // apart from the open talk's list), the talk opened again shows the newest fifty, and
        // dragged on at its end loads the oldest after them, each row showing its own
        long sent = 0;
        for (int i = 1; i < 50; i++) {
            sent = MessageRoutes.send(server, SpecialTalkHelper.INTERACTIVE_MESSAGE_ID, "20001", "互动通知" + i).get("time").getAsLong();
        }
        long second = sent;
        Idle.until("a second passes", () -> System.currentTimeMillis() / 1000 > second);
        MessageRoutes.send(server, SpecialTalkHelper.INTERACTIVE_MESSAGE_ID, "20001", "互动通知50");
        int talkId = IMClient.getLogicHandler().createTalkIndex(SpecialTalkHelper.INTERACTIVE_MESSAGE_ID, TalkType.SINGLE).talkId;
        Idle.until("the IM keeps the notices", () -> ImComponentHolder.getSessionService()
                .loadMessages(TalkType.SINGLE, talkId, Integer.MAX_VALUE, 100).blockingFirst().size() == 51);
        interactive.pause().stop().destroy();
        RecyclerView older = Robolectric.buildActivity(InteractiveImActivity.class, next).setup().get().findRecyclerView();
        Idle.until("the newest fifty show", () -> older.getAdapter().getItemCount() >= 50);
        assertEquals("互动通知1", data(older, older.getAdapter().getItemCount() - 1));
        item(older, older.getAdapter().getItemCount() - 1);
        older.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        older.dispatchTouchEvent(MotionEvent.obtain(0, 16, MotionEvent.ACTION_MOVE, 500, 1000, 0));
        older.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 500, 1000, 0));
        Idle.until("the oldest notice loads", () -> "阿岩赞了你的动态".equals(data(older, older.getAdapter().getItemCount() - 1)));
        assertEquals("阿岩赞了你的动态", text(item(older, older.getAdapter().getItemCount() - 1), R.id.tv_content));

        // contacts: once the user has ordered from the hunter (the chat's order request, as the
        // app sends it), the "my hunters" talk lists the hunter, whose row opens the chat
        HttpURLConnection order = (HttpURLConnection) new URL("http://api.app.example/api/order/IMOrder"
                + "?serviceId=501&serviceMode=roundMode&number=2&appLoginBid=20001").openConnection();
        assertEquals(200, order.getResponseCode());
        order.getInputStream().close();
        SkeletonDI.appCmp().orderMod().openChat(chat, SpecialTalkHelper.MY_HUNTER_ID);
        next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImCustomerAndHunterActivity.class.getName(), next.getComponent().getClassName());
        ImCustomerAndHunterActivity contacts = Robolectric.buildActivity(ImCustomerAndHunterActivity.class, next).setup().get();
        RecyclerView hunters = contacts.findViewById(com.privetix.imlibrary.R.id.ptr_user);
        Idle.until("the hunters show", () -> hunters.getAdapter().getItemCount() == 1);
        assertEquals("阿岩", text(item(hunters, 0), com.privetix.imlibrary.R.id.tv_user_name));
        assertTrue(text(item(hunters, 0), com.privetix.imlibrary.R.id.tv_time).endsWith("我下过单"));
        item(hunters, 0).performClick();
        next = shadowOf(contacts).getNextStartedActivity();
        assertEquals(OrderImActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20002", next.getStringExtra("bid"));

        // notifications: the settings' message notices (a user's, not a hunter's); the chat
        // intimacy notices turned off stay off, kept by the server, and show off when opened again
        ZoneSettingActivity settings = Robolectric.buildActivity(ZoneSettingActivity.class, new Intent(app, ZoneSettingActivity.class)).setup().get();
        settings.findViewById(com.privetix.usercenter.R.id.inc_message_notify).performClick();
        Intent notices = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserMessageNotifyActivity.class.getName(), notices.getComponent().getClassName());
        SwitchButton intimate = Robolectric.buildActivity(UserMessageNotifyActivity.class, notices).setup().get()
                .findViewById(com.privetix.usercenter.R.id.zone_switch_notify_sound_for_intimate);
        assertTrue(intimate.isChecked());
        intimate.setChecked(false);
        Idle.until("the notices are off", () -> !SkeletonDI.getInstance().getPreferenceStore().get("zone_intimate_norify_sound_key", true));
        assertFalse(intimate.isChecked());
        assertEquals(0, server.store.user("20001").get("intimateNotice").getAsInt());
        assertFalse(((SwitchButton) Robolectric.buildActivity(UserMessageNotifyActivity.class, notices).setup().get()
                .findViewById(com.privetix.usercenter.R.id.zone_switch_notify_sound_for_intimate)).isChecked());

        // a hunter's profile page opens the chat with them
        SkeletonDI.getInstance().getPersonalModule().openPersonPage(chat, "20002");
        ZonePersonNewActivity profile = Robolectric.buildActivity(ZonePersonNewActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(com.privetix.usercenter.R.id.actionBottomChat).performClick();
        next = shadowOf(profile).getNextStartedActivity();
        assertEquals(OrderImActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20002", next.getStringExtra("bid"));
    }

    /** The laid-out row of the talk with the partner, or null while the list has no such talk. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView talks, String bid) {
        List<Map<TalkInfo, TalkExtraEntity>> items = ((MultiItemTypeAdapter<Map<TalkInfo, TalkExtraEntity>>) talks.getAdapter()).getDatas();
        for (int i = 0; i < items.size(); i++) {
            if (bid.equals(items.get(i).keySet().iterator().next().getTargetId())) {
                return item(talks, i);
            }
        }
        return null;
    }

    /** The list's laid-out item at the position, or null. */
    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Types the text into the quick reply editor the intent opens and saves it there. */
    private static void save(Intent intent, String text) {
        assertEquals(EditQuickReplyActivity.class.getName(), intent.getComponent().getClassName());
        EditQuickReplyActivity editor = Robolectric.buildActivity(EditQuickReplyActivity.class, intent).setup().get();
        editText(editor.findViewById(android.R.id.content)).setText(text);
        editor.getActionBarView().getRightText().performClick();
        Idle.until("the reply is saved", editor::isFinishing);
    }

    /** The text of the chat's message at the position. */
    private static String data(RecyclerView chat, int position) {
        return ((ImChatAdapter) chat.getAdapter()).getDatas().get(position).cocoMessage.getMessageData();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first text box under the view. */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The stand-in's records of the messages the sender sent to the receiver, oldest first. */
    private static List<JsonObject> messages(String sender, String receiver) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (server.store) {
            for (JsonElement element : server.store.list("imMessages")) {
                JsonObject message = element.getAsJsonObject();
                if (message.get("senderid").getAsString().equals(sender) && message.get("recverid").getAsString().equals(receiver)) {
                    found.add(message);
                }
            }
        }
        return found;
    }

    /** The file the stand-in's storage serves at the address the message carries. */
    private static byte[] uploaded(JsonObject message) throws Exception {
        String address = message.getAsJsonObject("content").get("data").getAsString();
        assertTrue(address, address.startsWith("http://res.upload.example/file?key="));
        try (InputStream file = new URL(address).openStream()) {
            return file.readAllBytes();
        }
    }

    /** The stand-in's record of the first message the sender sent to the receiver, or null. */
    private static JsonObject message(String sender, String receiver) {
        List<JsonObject> sent = messages(sender, receiver);
        return sent.isEmpty() ? null : sent.get(0);
    }
}
