package com.privetix.usercenter.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.privetix.splashlibrary.activity.RenvilinSplashActivity;
import com.privetix.usercenter.R;
import com.privetix.usercenter.scan.BaseScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SkeletonDI;

/**
 * Job 35: the settings' debug entry (the router's hunter intent) opens the user-centre test
 * screen; its leak button opens the leak list, which lists the stored leaks but not their expiry
 * entries; its jump, scan and room-key buttons open the typed page, open the scanner and keep the key.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTestActivityTest {

    @Test
    public void leakButtonListsStoredLeaks() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(app)).create();
        Intent intent = SkeletonDI.getInstance().userCenterService().buildHunterIntent(app);
        assertEquals(UserCenterTestActivity.class.getName(), intent.getComponent().getClassName());
        UserCenterTestActivity screen = Robolectric.buildActivity(UserCenterTestActivity.class, intent).setup().get();
        SkeletonDI.appCmp().leakCache().putValue("leak_LoginActivity", "LoginActivity leaked", 60000L);

        screen.findViewById(R.id.btn_leak).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowLeakActivity.class.getName(), next.getComponent().getClassName());
        ShowLeakActivity leaks = Robolectric.buildActivity(ShowLeakActivity.class, next).setup().get();
        assertTrue(leaks.getLeakItems().contains("leak_LoginActivity"));
        assertFalse(leaks.getLeakItems().contains("leak_LoginActivity_expired"));

        // its jump button opens the typed address as a web page, its scan button the scanner,
        // and its room-key button keeps the test key
        ((EditText) screen.findViewById(R.id.et_url)).setText("https://h5.app.example/view/test.html");
        screen.findViewById(R.id.btn_jump).performClick();
        assertEquals("https://h5.app.example/view/test.html", shadowOf(screen).getNextStartedActivity().getStringExtra("baseUrl"));
        screen.findViewById(R.id.btn_jump_scan).performClick();
        assertEquals(BaseScanActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.btn_set_test_voice_room_key).performClick();
        assertEquals("YOUR_TEST_VOICE_ROOM_APP_KEY", SkeletonDI.appCmp().getPreferences().get("PRIVETIX_VOICE_ROOM_APP_KEY", ""));
    }
}
