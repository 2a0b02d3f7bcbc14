package com.privetix.hunter.voicerecptionhall.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.hunter.voicerecptionhall.R;

import appserver.AppServer;
import appserver.Idle;
import appserver.LdServer;
import appserver.Response;
import appserver.SignIn;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.VoiceRoomManager;

/**
 * Job 7: a user signed in by phone (the mine tab's SMS login) opens the main screen's 聊天室 tab,
 * whose hall lists the stand-in's rooms; a tap on one enters it through the voice room module's
 * route: the room screen logs in to the room connection (voice access token, login server,
 * connection server), enters the room there and stays, with the room's name and its members, the
 * signed-in user among them; a message the user types goes to the room and shows on the room's
 * public screen. The room's notice, opened from the room's menu and closed before a slow server
 * answers, lets the room go on. When the connection drops, the app logs in again on its own,
 * enters the room again and reloads it; the back button leaves the room. The hall's carousel
 * shows a banner for each room.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomEnterTest {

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
    public void enterRoomFromHall() throws Exception {
        // 小鹿 signs in with the phone and the SMS code, as a person does
        MainActivity main = SignIn.toMineTab(server, "13800138001");

        // the main screen's 聊天室 tab shows the hall; its recommended rooms' tab lists the rooms
        ((ViewGroup) main.findViewById(com.midezo.renvilin.js.R.id.ll_main_tabs)).getChildAt(MainActivity.TAB_CHAT_ROOM).performClick();
        RecyclerView[] list = new RecyclerView[1];
        Idle.until("the hall lists the rooms", () -> (list[0] = roomList(main.getWindow().getDecorView())) != null);
        // the first entry as the list shows it
        RecyclerView.Adapter adapter = list[0].getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list[0], adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        View room = holder.itemView;
        assertEquals("星河夜话", ((TextView) room.findViewById(R.id.tv_voice_room_name)).getText().toString());
        // the hall's carousel shows a banner for each room
        assertEquals(5, ((ViewPager) main.findViewById(R.id.viewpager_ad)).getAdapter().getCount());

        room.performClick();
        Intent enter = shadowOf(main).getNextStartedActivity();
        assertEquals(VoiceRoomActivity.class.getName(), enter.getComponent().getClassName());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        ActivityController<VoiceRoomActivity> screen = Robolectric.buildActivity(VoiceRoomActivity.class, enter).setup();
        VoiceRoomActivity activity = screen.get();
        // signed in to the room connection and in the room there, the screen shows the room
        Idle.until("the room is entered", () -> activity.findViewById(R.id.view_mask).getVisibility() == View.GONE);
        assertFalse(activity.isFinishing());
        assertEquals("星河夜话", ((TextView) activity.findViewById(R.id.tv_room_name)).getText().toString());
        JsonArray members = server.store.find("voiceRooms", "roomId", "11047").getAsJsonArray("members");
        synchronized (server.store) {
            assertTrue(members.contains(new JsonPrimitive(20001)));
        }
        assertTrue(VoiceRoomManager.Companion.getRoomInfoManager().getMemberList().stream().anyMatch(m -> "20001".equals(m.getBid())));

        // the bottom bar's message button opens the input panel; the typed message goes to the
        // room through the connection and, once sent, shows on the room's public screen
        View page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_voice_room + ":1").getView();
        page.findViewById(R.id.iv_send_message).performClick();
        ((EditText) page.findViewById(R.id.et_chat)).setText("大家好");
        Thread.sleep(1100); // the send takes one tap in a second
        page.findViewById(R.id.tv_send).performClick();
        RecyclerView messages = page.findViewById(R.id.rv_message_list);
        Idle.until("the message shows", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the room's messages come in batches, by the clock
            return IntStream.range(0, messages.getAdapter().getItemCount()).anyMatch(row -> shown(messages, row).matches(".*小鹿\\s*: 大家好"));
        });

        // the room's notice is opened from the room's menu and closed before the (slow) server
        // answers: the late answer breaks nothing
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        CountDownLatch slow = new CountDownLatch(1);
        server.route("/api/voice_room/get_voice_room_info", request -> {
            slow.await();
            return Response.status(503, "busy");
        });
        activity.findViewById(R.id.iv_action_bar_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("roomMenu")).getView()
                .findViewById(R.id.ll_room_notice).performClick();
        Idle.until("the notice is asked for", () -> server.requests("/api/voice_room/get_voice_room_info").size() == 1);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("noticeDialog")).getView()
                .findViewById(R.id.tv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        slow.countDown();
        Thread.sleep(500); // the late answer reaches the app
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(crashes.toString(), crashes.isEmpty());

        // the connection drops: the app logs in again on its own, enters the room again and
        // reloads it, and the user stays in the room
        LdServer ld = LdServer.of(server);
        LdServer.Session before = ld.session(20001);
        int loads = server.requests("/api/voice_room/get_voice_room_base_info").size();
        ld.drop(20001, false);
        Idle.until("the room is entered again", () -> ld.session(20001) != null && ld.session(20001) != before
                && server.requests("/api/voice_room/get_voice_room_base_info").size() > loads);
        assertFalse(activity.isFinishing());
        assertEquals("星河夜话", ((TextView) activity.findViewById(R.id.tv_room_name)).getText().toString());

        // the back key (the input panel closed when the message was sent) closes the screen too
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // the back button closes the screen, which leaves the room on the connection
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        screen.pause().stop().destroy();
        Idle.until("the room is left", () -> {
            synchronized (server.store) {
                return !members.contains(new JsonPrimitive(20001));
            }
        });
    }

    /** The text of the list's row at the position, as the list binds it. */
    private static String shown(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_content)).getText().toString();
    }

    /** The hall's room list (one in each tab) that shows rooms, or null. */
    private static RecyclerView roomList(View view) {
        if (view instanceof RecyclerView && view.getId() == R.id.voice_hall_recycler_view) {
            RecyclerView list = (RecyclerView) view;
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = roomList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
