package com.privetix.medialibrary.video.view.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.privetix.medialibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.StateHolder;

/**
 * Job 19: the video publish page comes up with its video types listed by name, for the user to
 * pick one; its "change cover" opens the app's cover dialog, whose picture choice opens the
 * picture selector, and the page closes its dialogs when it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPublishActivityTest {

    @Test
    public void videoTypesShowTheirNames() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        ActivityController<VideoPublishActivity> controller = Robolectric.buildActivity(VideoPublishActivity.class).setup();
        VideoPublishActivity publish = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView types = publish.findViewById(R.id.rv_video_type);
        assertTrue(types.getChildCount() > 0);
        TextView name = types.getChildAt(0).findViewById(R.id.tv_type_name);
        assertTrue(name.getText().length() > 0);

        publish.findViewById(R.id.tv_change_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment cover = (DialogFragment) publish.getSupportFragmentManager().findFragmentByTag("编辑封面");
        assertNotNull(cover);
        assertTrue(cover.getDialog().isShowing());
        cover.getDialog().findViewById(R.id.tv_choose_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(publish).getNextStartedActivity();
        assertNotNull(picker);

        publish.findViewById(R.id.tv_change_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cover = (DialogFragment) publish.getSupportFragmentManager().findFragmentByTag("编辑封面");
        controller.pause().stop().destroy();
        assertFalse(cover.getDialog() != null && cover.getDialog().isShowing());
    }
}
