package com.privetix.hunter.voicerecptionhall.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.privetix.hunter.voicerecptionhall.R;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SkeletonDI;

/**
 * Job 7: the voice room hall comes up as its own screen with the hall page in it (the room list
 * stays empty without the server) and its search button opens the room search; the room settings
 * open the name editor, which refuses a name over 30 characters.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomJobTest {

    @Test
    public void hallSearchAndRoomSettings() {
        // the app runs from its splash (other screens created before it are sent back to it)
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).create();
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

        // room settings (the room's edit entry goes through the voice room module): the name row
        // opens the name editor, which refuses a name over 30 characters
        SkeletonDI.appCmp().voiceRoomMod().openVoiceRoomWithUrl(hall, "11047");
        VoiceRoomEditInfoActivity info = Robolectric.buildActivity(VoiceRoomEditInfoActivity.class,
                shadowOf(hall).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.vrscreens_tv_room_name).performClick();
        Intent nameIntent = shadowOf(info).getNextStartedActivity();
        assertEquals("11047", nameIntent.getStringExtra(VoiceRoomEditNameActivity.Companion.getRoomIdKey()));
        VoiceRoomEditNameActivity name = Robolectric.buildActivity(VoiceRoomEditNameActivity.class, nameIntent).setup().get();
        // (one tap: the editor's confirm ignores a second tap within a second of real time)
        ((EditText) name.findViewById(R.id.et_nick)).setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        name.findViewById(com.midezo.renvilin.js.R.id.tv_right).performClick();
        assertEquals("名称不能超过30个字！", ((TextView) name.findViewById(com.midezo.renvilin.js.R.id.ui_status_warning)).getText().toString());
        assertFalse(name.isFinishing());
    }
}
