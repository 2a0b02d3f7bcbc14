package com.privetix.hunter.voicerecptionhall.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.privetix.hunter.voicerecptionhall.R;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.MakeFriendVoiceRoomFragment;
import unnamed.SkeletonDI;

/**
 * Job 7: entering a room from the hall through the voice room module's route (room id, coco room
 * id, make-friends room type 3) opens the room screen with the make-friends room page in front and
 * the room still masked (no room info); the room login fails without the server and, with no
 * account logged in, the room page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomEnterTest {

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void enterMakeFriendRoom() {
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).create();
        VoiceHallActivity hall = Robolectric.buildActivity(VoiceHallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VoiceHallActivity.class)).setup().get();
        SkeletonDI.appCmp().voiceRoomMod().enterVoiceRoom(hall, "c11047", "11047", 3, "0", 0, 0, 7);
        Intent room = shadowOf(hall).getNextStartedActivity();
        assertEquals(VoiceRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("11047", room.getStringExtra("room_id"));

        // the room's enter flow runs at once, so its (failed) result is in when the main looper idles
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        VoiceRoomActivity activity = Robolectric.buildActivity(VoiceRoomActivity.class, room).setup().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_voice_room + ":1");
        assertTrue(page instanceof MakeFriendVoiceRoomFragment);
        assertTrue(page.isAdded());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_mask).getVisibility());
        assertTrue(activity.isFinishing());
    }
}
