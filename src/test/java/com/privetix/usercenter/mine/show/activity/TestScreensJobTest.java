package com.privetix.usercenter.mine.show.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.privetix.lieyoudynamic.view.activity.SquareTestActivity;
import com.privetix.renvilin.homepagelib.HomePageTestActivity;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;
import com.privetix.usercenter.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 35: the user-centre test screens (no route in the app opens them; the manifest lists them)
 * come up: the buttons of TestActivity show the app's confirm dialogs (the one-button dialog closes
 * on its button), the network-error and loading states, and select its custom button, and
 * TestPersonActivity fills its gallery with its three pages; the order module's TestActivity shows
 * and closes the loading dialog, and shows a confirm dialog that its left button closes; the home page's test screen plays its like animation on
 * its button, and the square's test screen shows its page.
 */
@RunWith(RobolectricTestRunner.class)
public class TestScreensJobTest {

    @Test
    public void testScreensComeUp() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(app)).create();
        TestActivity test = Robolectric.buildActivity(TestActivity.class, new Intent(app, TestActivity.class)).setup().get();
        test.findViewById(R.id.btn_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        test.findViewById(R.id.btn_3).performClick();
        Dialog oneButton = ShadowDialog.getLatestDialog();
        oneButton.findViewById(com.privetix.tools.R.id.fl_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(oneButton.isShowing());
        View status = test.findViewById(R.id.asl_view);
        test.findViewById(R.id.btn_1).performClick();
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(test.getString(com.privetix.ui.R.string.ui_status_network_error),
                ((TextView) status.findViewById(com.privetix.ui.R.id.ui_status_message)).getText().toString());
        test.findViewById(R.id.btn_6).performClick();
        assertEquals(View.VISIBLE, status.findViewById(com.privetix.ui.R.id.ui_status_loading).getVisibility());
        assertEquals(View.GONE, status.findViewById(com.privetix.ui.R.id.ui_status_panel).getVisibility());
        test.findViewById(R.id.cb_button).performClick();
        assertTrue(test.findViewById(R.id.cb_button).isSelected());

        com.privetix.hunter.order.view.activity.quickorder.TestActivity dialogs = Robolectric.buildActivity(
                com.privetix.hunter.order.view.activity.quickorder.TestActivity.class).setup().get();
        dialogs.findViewById(com.privetix.hunter.order.R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        dialogs.findViewById(com.privetix.hunter.order.R.id.button3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        dialogs.findViewById(com.privetix.hunter.order.R.id.button6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("哈哈", ((TextView) confirm.findViewById(com.privetix.tools.R.id.tv_title)).getText().toString());
        confirm.findViewById(com.privetix.tools.R.id.tv_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());

        TestPersonActivity person = Robolectric.buildActivity(TestPersonActivity.class, new Intent(app, TestPersonActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager) person.findViewById(R.id.vp_top_gallery)).getAdapter().getCount());

        // the home page's test screen plays its like animation on its button
        HomePageTestActivity home = Robolectric.buildActivity(HomePageTestActivity.class, new Intent(app, HomePageTestActivity.class)).setup().get();
        View like = home.findViewById(com.privetix.renvilin.homepagelib.R.id.lav_like_view);
        shadowOf(like).clearWasInvalidated();
        home.findViewById(com.privetix.renvilin.homepagelib.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(shadowOf(like).wasInvalidated());

        // the square's test screen shows its page
        SquareTestActivity square = Robolectric.buildActivity(SquareTestActivity.class, new Intent(app, SquareTestActivity.class)).setup().get();
        assertFalse(square.isFinishing());
    }
}
