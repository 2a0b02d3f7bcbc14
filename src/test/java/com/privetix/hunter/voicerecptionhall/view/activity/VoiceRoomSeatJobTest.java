package com.privetix.hunter.voicerecptionhall.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.hunter.voicerecptionhall.R;

import appserver.AppServer;
import appserver.Idle;
import appserver.RoomRoutes;
import appserver.SignIn;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CoreProxy;
import unnamed.MakeFriendVoiceRoomFragment;
import unnamed.OperateManagerProvider;
import unnamed.PrivateChatListFragment;
import unnamed.SeatPlugin;
import unnamed.VoiceRoomManager;
import unnamed.VoiceRoomTalkFragment;
import unnamed.SkeletonDI;
import unnamed.VoiceRoomSeatOperateManager;

/**
 * Job 7 (seats and mics): in a make-friends room entered through the room connection by a user
 * signed in by phone, the bottom bar's message button sends a message that the public screen shows
 * with the user's nick; a tap on an empty seat reaches the room's operate manager, which opens the
 * seat menu offering a plain member to queue for the mic. Queueing puts the user in the room
 * server's order list, which the room is told; when the host puts the user on a seat, the seat
 * shows them with the mic buttons; the host silences the user's seat and lets them talk again, and
 * the mic-down button takes them off the seat. The face button loads the room's faces into the face
 * panel; a paid face that is still locked asks first whether to unlock it. The menu's private chat
 * opens the chat panel: the room's online members above the user's chats. A user who leaves the
 * room's page while on a seat keeps the room: the main screen asks for the overlay permission and,
 * without it, shows the kept room with its name and host on its kept-room button, whose tap enters
 * the room again and whose close icon lets it go. Leaving the room lets another room be entered: in
 * a singer room, the order-song button queues the user for the singer seat through the singer
 * room's manager, and the room hears it.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomSeatJobTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void lineUpTakeAndLeaveSeat() throws Exception {
        // 小鹿 signs in with the phone and the SMS code, as a person does
        MainActivity main = SignIn.toMineTab(server, "13800138001");
        SkeletonDI.appCmp().voiceRoomMod().enterVoiceRoom(main, "c11052", "11052", 3, "0", 0, 0, 7);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        ActivityController<VoiceRoomActivity> room = Robolectric.buildActivity(VoiceRoomActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        VoiceRoomActivity activity = room.get();
        MakeFriendVoiceRoomFragment page = (MakeFriendVoiceRoomFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_voice_room + ":1");
        // the room is entered through the room connection and its information is in
        Idle.until("the room is entered", () -> activity.findViewById(R.id.view_mask).getVisibility() == View.GONE);

        // the bottom bar's message button opens the input panel; the message sent shows on the
        // room's public screen with the user's nick
        page.getView().findViewById(R.id.iv_send_message).performClick();
        ((EditText) page.getView().findViewById(R.id.et_chat)).setText("有人一起玩吗");
        Thread.sleep(1100); // the send takes one tap in a second
        page.getView().findViewById(R.id.tv_send).performClick();
        RecyclerView messages = page.getView().findViewById(R.id.rv_message_list);
        Idle.until("the message shows", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the room's messages come in batches, by the clock
            return IntStream.range(0, messages.getAdapter().getItemCount()).anyMatch(row -> {
                RecyclerView.ViewHolder holder = messages.getAdapter().createViewHolder(messages, messages.getAdapter().getItemViewType(row));
                messages.getAdapter().bindViewHolder(holder, row);
                return ((TextView) holder.itemView.findViewById(R.id.tv_content)).getText().toString().matches(".*小鹿\\s*: 有人一起玩吗");
            });
        });

        page.getSeatViews().get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("OperateDialog");
        assertNotNull(menu);
        View root = menu.getView();
        assertEquals(View.VISIBLE, root.findViewById(com.privetix.ui.R.id.fl_hunter_up).getVisibility());
        assertEquals("选择排队上麦", ((TextView) root.findViewById(com.privetix.ui.R.id.tv_hunter_up)).getText().toString());

        // the user lines up: the room server keeps the order list and tells the room
        root.findViewById(com.privetix.ui.R.id.fl_hunter_up).performClick();
        Idle.until("the user is in the order list", () -> VoiceRoomManager.Companion.getRoomInfoManager().isInOrderList("20001"));
        // the host (another user's app) puts the user on the first guest seat
        hostCall("/api/voice_room/favor_room_put_micro_phone?roomId=11052&seatNumber=3&bid=20001&type=1&appLoginBid=20002");
        SeatPlugin seats = CoreProxy.getService(SeatPlugin.class);
        View mic = page.getView().findViewById(R.id.iv_mic);
        Idle.until("the user is on the seat", () -> seats.containsUser(20001) && mic.getVisibility() == View.VISIBLE);
        assertFalse(VoiceRoomManager.Companion.getRoomInfoManager().isInOrderList("20001"));
        // the host takes the user's voice (the seat shows the user silenced) and gives it back
        hostCall("/api/voice_room/ban_talking?roomId=11052&bid=20001&duration=900&appLoginBid=20002");
        Idle.until("the user is silenced", () -> seats.getSeats().get(2).isSilenced);
        hostCall("/api/voice_room/unban_talking?roomId=11052&bid=20001&appLoginBid=20002");
        Idle.until("the user may talk again", () -> !seats.getSeats().get(2).isSilenced);
        // the user leaves the seat: the seat is free again on the server and in the room
        page.getView().findViewById(R.id.iv_mic_down).performClick();
        Idle.until("the seat is left", () -> !seats.containsUser(20001) && mic.getVisibility() == View.GONE);
        assertEquals(-1, server.store.find("voiceRooms", "roomId", "11052").getAsJsonArray("seats").get(2).getAsInt());

        // the face button loads the room's faces from the server into the face panel
        page.getView().findViewById(R.id.iv_send_face).performClick();
        Idle.until("the face panel", () -> page.getChildFragmentManager().findFragmentByTag("voice_room_face") != null);
        DialogFragment faces = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("voice_room_face");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = faces.getView().findViewById(R.id.recyclerView_face);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        String ask = ((TextView) ShadowDialog.getLatestDialog().findViewById(com.privetix.tools.R.id.tv_title)).getText().toString();
        assertTrue(ask, ask.contains("爱心"));

        activity.findViewById(R.id.iv_action_bar_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menuDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("roomMenu");
        menuDialog.getView().findViewById(R.id.ll_private_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment chats = activity.getSupportFragmentManager().findFragmentByTag("fragment_list");
        assertTrue(chats instanceof PrivateChatListFragment);
        assertTrue(chats.getChildFragmentManager().findFragmentById(R.id.fl_chat_list_from_im) instanceof VoiceRoomTalkFragment);

        // the user leaves the room and enters a singer room
        room.pause().stop().destroy();
        JsonArray members = server.store.find("voiceRooms", "roomId", "11052").getAsJsonArray("members");
        Idle.until("the room is left", () -> {
            synchronized (server.store) {
                return !members.contains(new JsonPrimitive(20001));
            }
        });

        // back in the room, the host (another user's app) enters and takes the first seat and puts
        // the user on a seat again; the user leaves the room's page on the seat: the room is kept
        SkeletonDI.appCmp().voiceRoomMod().enterVoiceRoom(main, "c11052", "11052", 3, "0", 0, 0, 7);
        ActivityController<VoiceRoomActivity> back = Robolectric.buildActivity(VoiceRoomActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Idle.until("the room is entered again", () -> back.get().findViewById(R.id.view_mask).getVisibility() == View.GONE);
        RoomRoutes.enter(server, "c11052", 20002);
        hostCall("/api/voice_room/favor_room_put_micro_phone?roomId=11052&seatNumber=1&bid=20002&type=1&appLoginBid=20002");
        hostCall("/api/voice_room/favor_room_put_micro_phone?roomId=11052&seatNumber=3&bid=20001&type=1&appLoginBid=20002");
        Idle.until("the host and the user are on their seats", () -> seats.containsUser(20002) && seats.containsUser(20001)
                && VoiceRoomManager.Companion.getRoomInfoManager().getSeatOperateList().size() == 2);
        back.pause().stop().destroy();
        // the main screen asks for the overlay permission; without it, its kept-room button shows
        // the room's name and host
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertEquals("浮窗权限未开启，语音房间最小化将不能正常显示哦",
                ((TextView) overlay.findViewById(com.privetix.tools.R.id.tv_title)).getText().toString());
        ArrayList<View> later = new ArrayList<>();
        overlay.getWindow().getDecorView().findViewsWithText(later, "我再想想", View.FIND_VIEWS_WITH_TEXT);
        later.get(0).performClick();
        View kept = main.findViewById(com.midezo.renvilin.js.R.id.fl_voice_room_btn);
        assertEquals(View.VISIBLE, kept.getVisibility());
        assertEquals("岩上交友", ((TextView) main.findViewById(com.midezo.renvilin.js.R.id.tv_room_name)).getText().toString());
        assertEquals("阿岩", ((TextView) main.findViewById(com.midezo.renvilin.js.R.id.tv_host_name)).getText().toString());
        synchronized (server.store) {
            assertTrue(members.contains(new JsonPrimitive(20001)));
        }
        // a tap on the kept-room button enters the room again, where the user still holds the seat
        kept.performClick();
        Intent enterKept = shadowOf(main).getNextStartedActivity();
        assertEquals("11052", enterKept.getStringExtra("room_id"));
        ActivityController<VoiceRoomActivity> keptRoom = Robolectric.buildActivity(VoiceRoomActivity.class, enterKept).setup();
        Idle.until("the kept room is shown", () -> keptRoom.get().findViewById(R.id.view_mask).getVisibility() == View.GONE);
        assertEquals("岩上交友", ((TextView) keptRoom.get().findViewById(R.id.tv_room_name)).getText().toString());
        assertTrue(seats.containsUser(20001));
        // left on the seat again, the room is kept at once (the permission was answered); the close
        // icon lets it go: the button hides and the user leaves the seat and the room
        keptRoom.pause().stop().destroy();
        assertEquals(View.VISIBLE, kept.getVisibility());
        main.findViewById(com.midezo.renvilin.js.R.id.iv_close_room).performClick();
        assertEquals(View.GONE, kept.getVisibility());
        JsonArray roomSeats = server.store.find("voiceRooms", "roomId", "11052").getAsJsonArray("seats");
        Idle.until("the kept room is let go", () -> {
            synchronized (server.store) {
                return !members.contains(new JsonPrimitive(20001)) && !roomSeats.contains(new JsonPrimitive(20001));
            }
        });
        SkeletonDI.appCmp().voiceRoomMod().enterVoiceRoom(main, "c11048", "11048", 4, "0", 0, 0, 7);
        VoiceRoomActivity singerRoom = Robolectric.buildActivity(VoiceRoomActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Idle.until("the singer room is entered", () -> singerRoom.findViewById(R.id.view_mask).getVisibility() == View.GONE);
        assertTrue(OperateManagerProvider.getCurrent() instanceof VoiceRoomSeatOperateManager);
        ShadowToast.reset();
        singerRoom.findViewById(R.id.iv_order_song).performClick();
        // the room server puts the user in the singer queue, tells the room, and the answer is shown
        Idle.until("the queue request's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("排队成功，等待上麦", ShadowToast.getTextOfLatestToast());
        Idle.until("the singer queue holds the user", () -> VoiceRoomManager.Companion.getRoomInfoManager().isSinger("20001"));
    }

    /** A request of another user's app (the host's) to the stand-in of the room server. */
    private static void hostCall(String pathAndQuery) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL("http://api.voiceapp.example" + pathAndQuery).openConnection();
        assertEquals(200, call.getResponseCode());
        call.getInputStream().close();
    }
}
