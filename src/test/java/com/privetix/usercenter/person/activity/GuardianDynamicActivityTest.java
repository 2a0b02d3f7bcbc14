package com.privetix.usercenter.person.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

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
 * Job 18 (guardians' dynamics): the page opens on the tab its type asks for; a VIP sees "who
 * guards me" first, anyone else "whom I guard".
 */
@RunWith(RobolectricTestRunner.class)
public class GuardianDynamicActivityTest {

    private ViewPager open(int type) {
        Intent intent = SkeletonDI.appCmp().userCenterMod().buildIntentByIdAlt(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(GuardianDynamicActivity.class, intent).setup().get()
                .findViewById(R.id.vp_guardian_dynamic_tab);
    }

    @Test
    public void tabOrderFollowsVipAndTypePicksTheTab() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        ViewPager pager = open(2);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("我守护谁", pager.getAdapter().getPageTitle(0));

        BaseUserInfo vip = new BaseUserInfo(); // a VIP signs in (the login fills the user state)
        vip.bid = "10086";
        vip.isVip = 1;
        SkeletonDI.appCmp().getUserStateHolder().setUserInfo(vip);
        SkeletonDI.appCmp().getUserStateHolder().setToken("token");
        pager = open(1);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("谁守护我", pager.getAdapter().getPageTitle(0));
        SkeletonDI.appCmp().getAccountManager().logout();
    }
}
