package com.privetix.usercenter.guild;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.privetix.usercenter.R;
import com.privetix.webviewlibrary.view.activity.H5ModuleActivity;
import com.privetix.webviewlibrary.view.activity.H5ModuleGuildQRActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SkeletonDI;
import unnamed.StateHolder;
import unnamed.WebUrls;

/**
 * Job 25: the guild page opens through the user-centre route, loads the member's guild, and leads
 * to the guild's entry agreement and its QR page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGuildActivityTest {

    @Test
    public void guildPageLoadsAndLeadsToAgreementAndQrPage() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        SkeletonDI.appCmp().userCenterMod().openWalletPage(RuntimeEnvironment.getApplication());
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyGuildActivity.class.getName(), open.getComponent().getClassName());

        MyGuildActivity activity = Robolectric.buildActivity(MyGuildActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.asl_view).getVisibility());

        activity.findViewById(R.id.tv_guild_hunter_protocol).performClick();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5ModuleActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(WebUrls.UNION_ENTER_AGREE_URL, agreement.getStringExtra("baseUrl"));

        activity.findViewById(R.id.rl_guild_qr_code).performClick();
        assertEquals(H5ModuleGuildQRActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
