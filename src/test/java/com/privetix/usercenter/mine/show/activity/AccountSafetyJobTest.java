package com.privetix.usercenter.mine.show.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.usercenter.R;
import com.privetix.usercenter.mine.show.activity.account.ZoneBindPhoneActivity;
import com.privetix.usercenter.mine.show.activity.account.ZoneShowBindPhoneActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 14: the settings' account-safety row leads an account without a bound phone to the bind
 * page, and an account with one to the bound-phone page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSafetyJobTest {

    @Test
    public void phoneRowOpensBindOrBoundPage() {
        StateHolder.getInstance().setValue(1);
        SkeletonDI.getInstance().getAccountManager().setBid("10086");
        SkeletonDI.getInstance().getAccountManager().setToken("token");
        BaseUserInfo user = new BaseUserInfo();
        user.bid = "10086";
        SkeletonDI.getInstance().getUserStateHolder().setUserInfo(user);
        ZoneSettingActivity settings = Robolectric.buildActivity(ZoneSettingActivity.class).setup().get();
        settings.findViewById(R.id.inc_account_safety).performClick();
        Intent safetyIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AccountSafetyActivity.class.getName(), safetyIntent.getComponent().getClassName());

        AccountSafetyActivity safety = Robolectric.buildActivity(AccountSafetyActivity.class, safetyIntent).setup().get();
        TextView row = phoneRow(safety);
        assertEquals("手机绑定：未绑定", row.getText().toString());
        row.performClick();
        Intent bind = shadowOf(safety).getNextStartedActivity();
        assertEquals(ZoneBindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        ZoneBindPhoneActivity bindPage = Robolectric.buildActivity(ZoneBindPhoneActivity.class, bind).setup().get();
        assertFalse(bindPage.isFinishing());
        assertEquals("绑定手机号可以最大程度保障你的账号安全，以及可以通过手机号找回账号",
                ((TextView) bindPage.findViewById(R.id.tv_phone_not_bind_tip)).getText().toString());

        user.isBindMobile = 1;
        AccountSafetyActivity bound = Robolectric.buildActivity(AccountSafetyActivity.class, safetyIntent).setup().get();
        row = phoneRow(bound);
        assertEquals("手机绑定：已绑定", row.getText().toString());
        row.performClick();
        assertEquals(ZoneShowBindPhoneActivity.class.getName(),
                shadowOf(bound).getNextStartedActivity().getComponent().getClassName());
    }

    private static TextView phoneRow(AccountSafetyActivity safety) {
        ArrayList<View> found = new ArrayList<>();
        safety.getWindow().getDecorView().findViewsWithText(found, "手机绑定", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return (TextView) found.get(0);
    }
}
