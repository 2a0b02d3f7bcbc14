package com.privetix.usercenter.mine.show.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.usercenter.R;
import com.privetix.videodetail.view.activity.DynamicPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;
import unnamed.ActionRouter;
import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 20: a played video is kept in the play history; the history page (action 2) lists it, a tap
 * plays it again, and the trash action clears the history.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayHistoryActivityTest {

    @Test
    public void historyListsPlayedVideoReplaysAndClears() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        // what the dynamic player stores for a played video
        SkeletonDI.getInstance().getDynamicCache().saveDynamic(1, new Gson().fromJson(
                "{\"blog\":{\"did\":\"d7\"},\"blogVideo\":{\"id\":\"v7\",\"title\":\"Best plays\"}}", BaseDynamicEntity.class));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActionInfo<String> action = new ActionInfo<>();
        action.setAction(2);
        action.setData("{}");
        ActionRouter.getInstance().execute(host, action, false);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayHistoryActivity.class.getName(), open.getComponent().getClassName());

        PlayHistoryActivity history = Robolectric.buildActivity(PlayHistoryActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = history.findViewById(R.id.rv_history);
        assertEquals(1, list.getChildCount());
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals("Best plays", ((TextView) row.getChildAt(1)).getText().toString());
        row.performClick();
        Intent play = shadowOf(history).getNextStartedActivity();
        assertEquals(DynamicPlayerActivity.class.getName(), play.getComponent().getClassName());
        Robolectric.buildActivity(DynamicPlayerActivity.class, play).setup();
        shadowOf(Looper.getMainLooper()).idle();

        history.findViewById(com.midezo.renvilin.js.R.id.iv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SkeletonDI.getInstance().getDynamicCache().getDynamics(1).isEmpty());
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_no_history).getVisibility());
    }
}
