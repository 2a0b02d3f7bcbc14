package com.privetix.usercenter.mine.show.activity.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppAccountManager;
import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 2 (switch accounts): the account list shows the signed-in account as a row, and its add
 * button opens the login of another account (SwitchUserAccountActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountListJobTest {

    @Test
    public void listShowsSignedInAccountAndAddOpensLogin() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        AppAccountManager account = SkeletonDI.getInstance().getAccountManager();
        account.setBid("10086");
        account.setToken("token");
        BaseUserInfo user = new BaseUserInfo();
        user.bid = "10086";
        user.nickname = "hunter";
        SkeletonDI.getInstance().getUserStateHolder().setUserInfo(user);

        UserAccountListActivity page = Robolectric.buildActivity(UserAccountListActivity.class,
                UserAccountListActivity.Companion.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.rl_account_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 1280);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("hunter", ((TextView) list.getChildAt(0).findViewById(R.id.iv_user_account_nickname)).getText().toString());

        page.findViewById(R.id.ll_add_layout).performClick();
        assertEquals(SwitchUserAccountActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
