package com.privetix.medialibrary.video.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.privetix.medialibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.StateHolder;

/**
 * Job 19: the video publish page comes up with its video types listed by name, for the user to
 * pick one.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPublishActivityTest {

    @Test
    public void videoTypesShowTheirNames() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        VideoPublishActivity publish = Robolectric.buildActivity(VideoPublishActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView types = publish.findViewById(R.id.rv_video_type);
        assertTrue(types.getChildCount() > 0);
        TextView name = types.getChildAt(0).findViewById(R.id.tv_type_name);
        assertTrue(name.getText().length() > 0);
    }
}
