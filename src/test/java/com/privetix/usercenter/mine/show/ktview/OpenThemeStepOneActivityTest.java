package com.privetix.usercenter.mine.show.ktview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.midezo.renvilin.js.R;

import com.privetix.splashlibrary.activity.RenvilinSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 17: opening a theme room starts at step one in create mode: the first visit shows the
 * example guide, the title names the create step, the example button reopens the guide and closing
 * an untouched form leaves the page without asking; with a theme service id the step opens in
 * modify mode, without the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenThemeStepOneActivityTest {

    @Test
    public void stepOneComesUpInCreateMode() {
        // the app runs from its splash (other screens created before it are sent back to it)
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).create();
        // the web bridge opens step one for a service category
        Intent intent = OpenThemeStepOneActivity.createIntent(RuntimeEnvironment.getApplication(), 7);
        OpenThemeStepOneActivity step = Robolectric.buildActivity(OpenThemeStepOneActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(step);
        assertEquals(OpenThemeExampleActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("开通主题服务（1/3）", ((TextView) step.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(step.findViewById(com.privetix.usercenter.R.id.cb_next).isSelected());

        step.findViewById(R.id.iv_right).performClick();
        assertEquals(OpenThemeExampleActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertFalse(step.isFinishing());
        // the close icon's tap lands on the action bar's left button around it
        ((View) step.findViewById(R.id.iv_left).getParent()).performClick();
        assertTrue(step.isFinishing());

        // a theme service id opens the same step in modify mode; the guide shows only once
        OpenThemeStepOneActivity modify = Robolectric.buildActivity(OpenThemeStepOneActivity.class,
                OpenThemeStepOneActivity.createIntent(RuntimeEnvironment.getApplication(), 3, 7)).setup().get();
        assertEquals("修改主题服务（1/3）", ((TextView) modify.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(modify.findViewById(com.privetix.usercenter.R.id.cb_next).isSelected());
        assertNull(shadowOf(modify).getNextStartedActivity());
    }
}
