package com.privetix.hunter.voicerecptionhall.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.hunter.voicerecptionhall.R;

import appserver.AppServer;
import appserver.Idle;
import appserver.SignIn;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SkeletonDI;

/**
 * Job 7: signed in by phone, the room's host opens the voice room hall; it comes up as its own
 * screen with the hall page in it and its search button opens the room search. The room's host
 * edits the room's settings: the settings screen shows the room's name, notice and welcome from the
 * room server; the name editor refuses a name over 30 characters and saves a new one, the notice
 * and welcome editors save theirs; each is shown on the settings screen on return, kept by the room
 * server, and shown again when the settings screen is opened anew.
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
