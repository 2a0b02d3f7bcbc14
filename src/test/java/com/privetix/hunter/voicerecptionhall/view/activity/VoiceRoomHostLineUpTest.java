package com.privetix.hunter.voicerecptionhall.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.hh.core.impl.VoiceRoomReconnectDialog;
import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.hunter.voicerecptionhall.R;
import com.valnetec.voiceroom.audio.AudioSPUtils;

import appserver.AppServer;
import appserver.Idle;
import appserver.LdServer;
import appserver.RoomRoutes;
import appserver.SignIn;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;
import unnamed.CommonVoiceRoomFragment;
import unnamed.CoreProxy;
import unnamed.SeatPlugin;
import unnamed.SkeletonDI;
import unnamed.VoiceRoomManager;

/**
 * Job 7 (seats and mics): in a common room entered through the room connection by its host, signed
 * in by phone, the room's host taps the left button and gets the line-up dialog with both waiting
 * lists (bosses and hunters) as tabs; a member who entered and waits for the boss seat is listed
 * from the room server, and the host's tap takes them up: the room server seats them on the boss
 * seat and tells the room. When the connection drops and logging in again fails, the reconnect
 * dialog shows over the room and its button leaves the room. The music bar's delay button asks for
 * the music delay: over 1000 ms is refused, 800 ms is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomHostLineUpTest {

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
    public void hostLeftButtonOpensBothQueues() throws Exception {
        // the room's host, 星河, signs in with the phone and the SMS code
        MainActivity main = SignIn.toMineTab(server, "13800138003");
        SkeletonDI.appCmp().voiceRoomMod().enterVoiceRoom(main, "c11047", "11047", 1, "0", 0, 0, 7);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        VoiceRoomActivity activity = Robolectric.buildActivity(VoiceRoomActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        CommonVoiceRoomFragment page = (CommonVoiceRoomFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_voice_room + ":1");

        // the room is entered through the room connection, its information (the user's role: host) is in
        Idle.until("the room is entered", () -> activity.findViewById(R.id.view_mask).getVisibility() == View.GONE);

        // a member (another user's app) enters the room and waits for the boss seat
        RoomRoutes.enter(server, "c11047", 20001);
        memberCall("/api/voice_room/voice_room_line_up?roomId=11047&type=2&appLoginBid=20001");
        Idle.until("the host sees the member waiting", () -> VoiceRoomManager.Companion.getRoomInfoManager().isInOrderList("20001"));

        page.getView().findViewById(R.id.tv_left_btn_one).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("LineUpDialog");
        assertNotNull(dialog);
        View root = dialog.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_page_tab).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.fl_line_up_info).getVisibility());
        // the bosses' list (the first page) shows the member from the room server; the host takes
        // them up, and the room server seats them on the boss seat
        RecyclerView[] bosses = new RecyclerView[1];
        Idle.until("the waiting list", () -> (bosses[0] = waitingList(root)) != null);
        RecyclerView.ViewHolder row = bosses[0].getAdapter().createViewHolder(bosses[0], bosses[0].getAdapter().getItemViewType(0));
        bosses[0].getAdapter().bindViewHolder(row, 0);
        assertEquals("小鹿", ((TextView) row.itemView.findViewById(R.id.tv_user_name)).getText().toString());
        row.itemView.findViewById(R.id.tv_line_up).performClick();
        JsonArray seats = server.store.find("voiceRooms", "roomId", "11047").getAsJsonArray("seats");
        Idle.until("the member is on the boss seat", () -> seats.get(1).getAsInt() == 20001
                && CoreProxy.getService(SeatPlugin.class).getSeats().get(1).uid == 20001);
        Idle.until("the member has left the waiting list", () -> !VoiceRoomManager.Companion.getRoomInfoManager().isInOrderList("20001"));
        dialog.dismiss();

        activity.findViewById(R.id.iv_set_delay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment delay = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("roomMusicDelay");
        ((EditText) delay.getView().findViewById(R.id.edt_delay)).setText("1200");
        delay.getView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("最大延时1000毫秒", ShadowToast.getTextOfLatestToast());
        ((EditText) delay.getView().findViewById(R.id.edt_delay)).setText("800");
        delay.getView().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(800, AudioSPUtils.getMveDelay(550));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("roomMusicDelay"));

        // the connection drops and the server has forgotten the host's login: logging in again
        // fails, the reconnect dialog says so over the room, and its button leaves the room
        LdServer.of(server).drop(20003, true);
        Intent[] started = new Intent[1];
        Idle.until("the reconnect dialog", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
                && VoiceRoomReconnectDialog.class.getName().equals(started[0].getComponent().getClassName()));
        VoiceRoomReconnectDialog reconnect = Robolectric.buildActivity(VoiceRoomReconnectDialog.class, started[0]).setup().get();
        assertEquals("语音房间断线重连中（1/5）", ((TextView) reconnect.findViewById(com.hh.app.R.id.tv_sub_title)).getText().toString());
        reconnect.findViewById(com.hh.app.R.id.fl_single_btn).performClick();
        assertTrue(reconnect.isFinishing());
        Idle.until("the room is left", () -> !AppUtils.isInRoom());
    }

    /** The first waiting list of the line-up dialog that lists someone, or null. */
    private static RecyclerView waitingList(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = waitingList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** A request of another user's app (the member's) to the stand-in of the room server. */
    private static void memberCall(String pathAndQuery) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL("http://api.voiceapp.example" + pathAndQuery).openConnection();
        assertEquals(200, call.getResponseCode());
        call.getInputStream().close();
    }
}
