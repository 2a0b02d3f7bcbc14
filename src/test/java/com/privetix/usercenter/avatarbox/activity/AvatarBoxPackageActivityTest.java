package com.privetix.usercenter.avatarbox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 26: the user centre's route opens the avatar-box package, which comes up with the user's
 * heads and its box list bound and asks for the boxes the user owns.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarBoxPackageActivityTest {

    @Test
    public void boxPackageOpensWithItsList() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        // a signed-in user: the page shows the user's own heads under the boxes
        SkeletonDI.appCmp().userStateHolder().setUserInfo(new BaseUserInfo());
        Intent open = SkeletonDI.appCmp().userCenterMod().buildZoneIntent(RuntimeEnvironment.getApplication());
        assertEquals(AvatarBoxPackageActivity.class.getName(), open.getComponent().getClassName());

        AvatarBoxPackageActivity boxes = Robolectric.buildActivity(AvatarBoxPackageActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("头像框背包", boxes.getActionBarTitle());
        assertNotNull(((RecyclerView) boxes.findViewById(R.id.rcy_avatar_box_list)).getAdapter());
    }
}
