package com.privetix.usercenter.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.privetix.splashlibrary.activity.RenvilinSplashActivity;
import com.privetix.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SkeletonDI;

/**
 * Job 35: the settings' debug entry (the router's hunter intent) opens the user-centre test
 * screen; its leak button opens the leak list, which lists the stored leaks but not their expiry
 * entries.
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
    }
}
