package com.privetix.hunter.voicerecptionhall.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.hunter.voicerecptionhall.R;

import appserver.AppServer;
import appserver.Idle;
import appserver.RoomRoutes;
import appserver.SignIn;

import java.time.Duration;
import java.util.stream.IntStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SkeletonDI;

/**
 * Job 7: signed in by phone, the room's host opens the voice room hall; it comes up as its own
 * screen with the hall page in it and its search button opens the room search. The room's host
 * edits the room's settings: the settings screen shows the room's name, notice and welcome from the
 * room server; the name editor refuses a name over 30 characters and saves a new one, the notice
 * and welcome editors save theirs; each is shown on the settings screen on return, kept by the room
 * server, and shown again when the settings screen is opened anew. In the room, the host taps a
 * member in its online list and, on the member's card, 加黑名单 and its prompt's confirm: the room
 * menu's black list then lists the member.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomJobTest {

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
    public void hallSearchAndRoomSettings() throws Exception {
        // the app runs from its splash (other screens created before it are sent back to it)
        // the room's host, 星河, signs in with the phone and the SMS code
        MainActivity main = SignIn.toMineTab(server, "13800138003");
        // VoiceRoomRouter.openVoiceRoomHome opens the hall with this intent
        VoiceHallActivity hall = Robolectric.buildActivity(VoiceHallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VoiceHallActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hall.isFinishing());
        assertNotNull(hall.getSupportFragmentManager().findFragmentById(R.id.vrscreens_hall_container));

        hall.findViewById(R.id.voice_iv_search).performClick();
        Intent search = shadowOf(hall).getNextStartedActivity();
        assertEquals(VoiceHallSearchActivity.class.getName(), search.getComponent().getClassName());
        Robolectric.buildActivity(VoiceHallSearchActivity.class, search).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // room settings (the room's edit entry goes through the voice room module)
        SkeletonDI.appCmp().voiceRoomMod().openVoiceRoomWithUrl(hall, "11047");
        Intent settings = shadowOf(hall).getNextStartedActivity();
        VoiceRoomEditInfoActivity info = Robolectric.buildActivity(VoiceRoomEditInfoActivity.class, settings).setup().get();
        TextView roomName = info.findViewById(R.id.vrscreens_tv_room_name);
        Idle.until("the room's settings", () -> "星河夜话".equals(roomName.getText().toString()));
        assertEquals("文明发言", ((TextView) info.findViewById(R.id.vrscreens_tv_room_notice)).getText().toString());

        // the name row opens the name editor, which refuses a name over 30 characters
        roomName.performClick();
        Intent nameIntent = shadowOf(info).getNextStartedActivity();
        assertEquals("11047", nameIntent.getStringExtra(VoiceRoomEditNameActivity.Companion.getRoomIdKey()));
        VoiceRoomEditNameActivity name = Robolectric.buildActivity(VoiceRoomEditNameActivity.class, nameIntent).setup().get();
        ((EditText) name.findViewById(R.id.et_nick)).setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        name.findViewById(com.midezo.renvilin.js.R.id.tv_right).performClick();
        assertEquals("名称不能超过30个字！", ((TextView) name.findViewById(com.midezo.renvilin.js.R.id.ui_status_warning)).getText().toString());
        assertFalse(name.isFinishing());
        // (the editor's confirm ignores a second tap within a second of real time)
        Thread.sleep(1100);
        ((EditText) name.findViewById(R.id.et_nick)).setText("星河夜话二号");
        name.findViewById(com.midezo.renvilin.js.R.id.tv_right).performClick();
        Idle.until("the name is saved", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return name.isFinishing();
        });
        returnTo(info, nameIntent, name);
        assertEquals("星河夜话二号", roomName.getText().toString());

        // the notice and welcome rows open their editors, which save the new texts
        TextView notice = info.findViewById(R.id.vrscreens_tv_room_notice);
        edit(info, notice, VoiceRoomEditNoticeActivity.class, "今晚十点开唱，欢迎排麦");
        TextView welcome = info.findViewById(R.id.vrscreens_tv_room_welcome);
        edit(info, welcome, VoiceRoomEditWelcomeActivity.class, "欢迎来到星河，坐下聊聊");
        assertEquals("今晚十点开唱，欢迎排麦", notice.getText().toString());
        assertEquals("欢迎来到星河，坐下聊聊", welcome.getText().toString());

        // the settings opened anew show what the room server kept
        VoiceRoomEditInfoActivity again = Robolectric.buildActivity(VoiceRoomEditInfoActivity.class, settings).setup().get();
        Idle.until("the saved settings", () -> "星河夜话二号".equals(((TextView) again.findViewById(R.id.vrscreens_tv_room_name)).getText().toString()));
        assertEquals("今晚十点开唱，欢迎排麦", ((TextView) again.findViewById(R.id.vrscreens_tv_room_notice)).getText().toString());
        assertEquals("欢迎来到星河，坐下聊聊", ((TextView) again.findViewById(R.id.vrscreens_tv_room_welcome)).getText().toString());

        // a member (another user's app) is in the room the host enters, among its online members; the
        // host's tap on the member opens the member's card, whose 加黑名单 asks first and, confirmed,
        // black-lists them
        RoomRoutes.enter(server, "c11047", 20001);
        SkeletonDI.appCmp().voiceRoomMod().enterVoiceRoom(main, "c11047", "11047", 1, "0", 0, 0, 7);
        VoiceRoomActivity room = Robolectric.buildActivity(VoiceRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Idle.until("the room is entered", () -> room.findViewById(R.id.view_mask).getVisibility() == View.GONE);
        RecyclerView online = room.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_voice_room + ":0")
                .getView().findViewById(R.id.ptr_rcy_online_list);
        RecyclerView.ViewHolder[] member = new RecyclerView.ViewHolder[1];
        Idle.until("the member is online", () -> IntStream.range(0, online.getAdapter().getItemCount()).anyMatch(row -> {
            member[0] = online.getAdapter().createViewHolder(online, online.getAdapter().getItemViewType(row));
            online.getAdapter().bindViewHolder(member[0], row);
            TextView nick = member[0].itemView.findViewById(R.id.itemOnlineMemberName);
            return nick != null && "小鹿".equals(nick.getText().toString());
        }));
        member[0].itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View card = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("OperateDialog")).getView();
        assertEquals("加黑名单", ((TextView) card.findViewById(com.privetix.ui.R.id.tv_change_black)).getText().toString());
        card.findViewById(com.privetix.ui.R.id.fl_change_black).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("加入黑名单后，对方将自动退出房间且无法再进来", ((TextView) ask.findViewById(com.privetix.tools.R.id.tv_title)).getText().toString());
        assertEquals("加黑名单", ((TextView) ask.findViewById(com.privetix.tools.R.id.tv_right)).getText().toString());
        // (the confirm button; its word 加黑名单 is a label inside it)
        ask.findViewById(com.privetix.tools.R.id.fl_right_btn).performClick();
        // the room menu's 黑名单 opens the room's black list, which lists the member
        room.findViewById(R.id.iv_action_bar_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("roomMenu")).getView().findViewById(R.id.ll_black_list).performClick();
        VoiceRoomBlackListActivity blackList = Robolectric.buildActivity(VoiceRoomBlackListActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        RecyclerView listed = blackList.findViewById(R.id.ptr_recycler_view_list);
        Idle.until("the black list", () -> listed.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = listed.getAdapter().createViewHolder(listed, listed.getAdapter().getItemViewType(0));
        listed.getAdapter().bindViewHolder(row, 0);
        assertEquals("小鹿", ((TextView) row.itemView.findViewById(R.id.tv_user_name)).getText().toString());
    }

    /** Taps the settings row, enters the text in its editor and saves it, back to the settings. */
    private static void edit(VoiceRoomEditInfoActivity info, TextView row, Class<? extends Activity> editorClass, String text) {
        row.performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(editorClass, intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_publish)).setText(text);
        editor.findViewById(com.midezo.renvilin.js.R.id.tv_right).performClick();
        Idle.until("the editor saves", editor::isFinishing);
        returnTo(info, intent, editor);
    }

    /** Hands the finished editor's result back to the settings screen that started it. */
    private static void returnTo(VoiceRoomEditInfoActivity info, Intent started, Activity editor) {
        shadowOf(info).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }
}
