package com.privetix.usercenter.person.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;
import com.privetix.usercenter.R;
import com.privetix.usercenter.mine.show.activity.ZoneEditMyInfoActivity;
import com.privetix.usercenter.mine.show.activity.ZoneEditNickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ActionRouter;
import unnamed.AppAccountManager;
import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 13: the personal-page action opens the signed-in user's own profile page; its edit button
 * (phone bound) opens the info editor, whose nickname row opens the nickname editor.
 */
@RunWith(RobolectricTestRunner.class)
public class ZonePersonNewActivityTest {

    @Test
    public void ownPageEditOpensInfoEditorAndNickEditor() {
        // the splash has run, and a user with a bound phone is signed in (as the login leaves it)
        StateHolder.getInstance().setValue(1);
        AppAccountManager account = SkeletonDI.getInstance().getAccountManager();
        account.setBid("10086");
        account.setToken("token");
        BaseUserInfo user = new BaseUserInfo();
        user.bid = "10086";
        user.nickname = "hunter";
        user.isBindMobile = 1;
        SkeletonDI.getInstance().getUserStateHolder().setUserInfo(user);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActionInfo<String> action = new ActionInfo<>();
        action.setAction(3);
        action.setData("{}");
        assertTrue(ActionRouter.getInstance().execute(host, action, false));
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(ZonePersonNewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("10086", page.getStringExtra("zone_bid"));

        ZonePersonNewActivity person = Robolectric.buildActivity(ZonePersonNewActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(person.isFinishing());
        person.findViewById(R.id.actionBottomEditPersonalInfo).performClick();
        Intent edit = shadowOf(person).getNextStartedActivity();
        assertEquals(ZoneEditMyInfoActivity.class.getName(), edit.getComponent().getClassName());

        ZoneEditMyInfoActivity info = Robolectric.buildActivity(ZoneEditMyInfoActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(info.isFinishing());
        info.findViewById(R.id.rel_set_nickname).performClick();
        Intent nick = shadowOf(info).getNextStartedActivity();
        assertEquals(ZoneEditNickActivity.class.getName(), nick.getComponent().getClassName());
    }
}
