package com.privetix.lieyoudynamic.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.privetix.lieyoudynamic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 18: the square's topic route opens the topic list, which comes up and asks for its topics;
 * a topic opens the topic detail page with its id, and the list's back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareTopicListActivityTest {

    @Test
    public void topicListOpensAndLeadsToTopicDetail() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        Application app = RuntimeEnvironment.getApplication();
        SkeletonDI.getInstance().getTopicModule().showDialog(app);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SquareTopicListActivity.class.getName(), open.getComponent().getClassName());
        SquareTopicListActivity list = Robolectric.buildActivity(SquareTopicListActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        SkeletonDI.getInstance().getTopicModule().openTopicDetail(list, 5);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(SquareTopicDetail1Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5, detail.getIntExtra("topicId", 0));
        SquareTopicDetail1Activity topic = Robolectric.buildActivity(SquareTopicDetail1Activity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(topic.isFinishing());

        list.findViewById(R.id.fl_back).performClick();
        assertTrue(list.isFinishing());
    }
}
