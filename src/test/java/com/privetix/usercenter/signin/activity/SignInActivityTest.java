package com.privetix.usercenter.signin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.usercenter.signin.entity.SignInEntity;
import com.privetix.usercenter.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 24: the daily sign-in screen comes up and asks for its award list; the awards it is given
 * show by day, and a tap on an award answers by its state (not yet open, already signed, missed:
 * a guest is asked to bind a phone first, a user with a bound phone signs the day again).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Test
    public void showsAwardsAndAnswersTapsByState() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the list is being asked for
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in_all_status).getVisibility());

        Gson gson = new Gson();
        activity.showSignInList(Arrays.asList(
                gson.fromJson("{\"title\":\"10 coins\",\"type\":11,\"sign\":2}", SignInEntity.class),
                gson.fromJson("{\"title\":\"20 coins\",\"type\":11,\"sign\":0}", SignInEntity.class),
                gson.fromJson("{\"title\":\"30 coins\",\"type\":11,\"sign\":1}", SignInEntity.class)));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerview_sign_in);
        assertEquals(3, list.getChildCount());
        assertEquals("20 coins", ((TextView) list.getChildAt(1).findViewById(R.id.tv_award_title)).getText().toString());
        assertEquals("第2天", ((TextView) list.getChildAt(1).findViewById(R.id.tv_time)).getText().toString());

        list.getChildAt(0).performClick();
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).performClick();
        assertEquals("不可签到", ShadowToast.getTextOfLatestToast());
        // a missed day can be signed again only with a bound phone: a guest is asked to bind one
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("签到需要绑定手机号码哦",
                ((TextView) ask.findViewById(com.privetix.tools.R.id.tv_title)).getText().toString());

        // a signed-in user with a bound phone is not asked: the missed day's sign-in starts
        ask.dismiss();
        BaseUserInfo me = new BaseUserInfo();
        me.bid = "10086";
        me.isBindMobile = 1;
        SkeletonDI.getInstance().getUserStateHolder().setUserInfo(me);
        SkeletonDI.getInstance().getUserStateHolder().setToken("token");
        list.getChildAt(2).performClick();
        assertSame(ask, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.ll_loading).getVisibility());
    }
}
