package com.privetix.usercenter.mine.show.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;
import com.privetix.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ActionRouter;
import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 14: the settings action opens the settings screen, whose black-list row opens the black
 * list (loading its entries) and whose special-care row opens the special-care settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneSettingActivityTest {

    @Test
    public void settingsOpenBlackListAndSpecialCare() {
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActionInfo<String> action = new ActionInfo<>();
        action.setAction(12);
        action.setData("");
        assertTrue(ActionRouter.getInstance().execute(host, action, false));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ZoneSettingActivity.class.getName(), next.getComponent().getClassName());

        ZoneSettingActivity settings = Robolectric.buildActivity(ZoneSettingActivity.class, next).setup().get();
        assertFalse(settings.isFinishing());
        settings.findViewById(R.id.inc_user_setting_black_list).performClick();
        Intent black = shadowOf(settings).getNextStartedActivity();
        assertEquals(ZoneBlackListActivity.class.getName(), black.getComponent().getClassName());
        settings.findViewById(R.id.inc_user_setting_special_care).performClick();
        assertEquals(SettingSpecialCareActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        ZoneBlackListActivity list = Robolectric.buildActivity(ZoneBlackListActivity.class, black).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.asl_view).getVisibility());
    }

    /** The splash has run, and a user is signed in, as the login presenter leaves it. */
    static void signIn() {
        StateHolder.getInstance().setValue(1);
        SkeletonDI.getInstance().getAccountManager().setBid("10086");
        SkeletonDI.getInstance().getAccountManager().setToken("token");
        BaseUserInfo user = new BaseUserInfo();
        user.bid = "10086";
        user.nickname = "hunter";
        SkeletonDI.getInstance().getUserStateHolder().setUserInfo(user);
    }
}
