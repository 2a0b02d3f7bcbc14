package com.privetix.medialibrary.picture.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.privetix.medialibrary.R;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.medialibrary.publish.view.activity.PublishTopicSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 19: "publish" opens the publish page, which refuses to send an empty post and leads to the
 * topic choice; its keyboard's link button asks for the link in the add-link dialog, which
 * refuses an empty one.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicPublishActivityTest {

    @Test
    public void publishPageRefusesEmptyPostAndOpensTopics() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        SkeletonDI.getInstance().getUserStateHolder().setUserInfo(new BaseUserInfo()); // signed in
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SkeletonDI.getInstance().getFollowManager().publishText(host);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(DynamicPublishActivity.class.getName(), open.getComponent().getClassName());

        DynamicPublishActivity publish = Robolectric.buildActivity(DynamicPublishActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        publish.getActionBarView().getRightText().performClick();
        assertEquals(publish.getString(R.string.ml_publish_mood_tip), ShadowToast.getTextOfLatestToast());

        publish.findViewById(R.id.tv_topic).performClick();
        assertEquals(PublishTopicSelectActivity.class.getName(),
                shadowOf(publish).getNextStartedActivity().getComponent().getClassName());

        publish.findViewById(R.id.publish_keyboard).findViewWithTag(5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment link = (DialogFragment) publish.getSupportFragmentManager().findFragmentByTag("检查超链对话框");
        assertTrue(link.getDialog().isShowing());
        link.getDialog().findViewById(R.id.tv_right).performClick();
        assertEquals("请输入超链接", ShadowToast.getTextOfLatestToast());
        assertTrue(link.getDialog().isShowing());
    }
}
