package com.privetix.usercenter.signin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privetix.skeleton.modules.usercenter.signin.entity.SignInEntity;
import com.privetix.tools.R;
import com.privetix.usercenter.mine.show.activity.account.ZoneBindPhoneActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.StateHolder;

/**
 * Job 24 (the confirm dialog's buttons): a guest's tap on a missed sign-in day asks to bind a
 * phone; the builder's negative text and positive text sit on the dialog's left and right buttons,
 * and each button does what its text says (the left one only closes, the right one opens bind-phone).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogButtonsTest {

    @Test
    public void bindPhonePromptKeepsTextAndActionOnTheSameButton() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        activity.showSignInList(Collections.singletonList(
                new Gson().fromJson("{\"title\":\"30 coins\",\"type\":11,\"sign\":1}", SignInEntity.class)));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(com.privetix.usercenter.R.id.recyclerview_sign_in);

        list.getChildAt(0).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("我再想想", ((TextView) ask.findViewById(R.id.tv_left)).getText().toString());
        assertEquals("马上绑定手机", ((TextView) ask.findViewById(R.id.tv_right)).getText().toString());
        ask.findViewById(R.id.tv_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_right_btn).performClick();
        assertEquals(ZoneBindPhoneActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
