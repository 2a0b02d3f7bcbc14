package com.privetix.hunter.order.view.activity.quickorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.imlibrary.R;
import com.privetix.imlibrary.data.entity.TalkExtraEntity;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;

import im.coco.sdk.talk.TalkInfo;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.MultiItemTypeAdapter;
import unnamed.SkeletonDI;

/**
 * Job 6: in the message tab, the quick-order-list talk (where the hunter's grab and dispatch
 * notices land) opens the hunter's list of quick orders (HistoryTopSpeedOrderActivity, the screen
 * that loads that list).
 */
@RunWith(RobolectricTestRunner.class)
public class QuickOrderListTalkJobTest {

    @Test
    public void quickOrderListTalkOpensQuickOrderList() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(app)).create();
        SkeletonDI.getInstance().getAccountManager().login("1001", "1001", "token");
        Intent messages = new Intent(app, MainActivity.class).putExtra(MainActivity.SWITCH_PAGE_TAG, MainActivity.TAB_MESSAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, messages).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the message tab lists its default talks, the quick order list among them
        RecyclerView talks = (RecyclerView) main.findViewById(R.id.recycle_view);
        List<Map<TalkInfo, TalkExtraEntity>> items = ((MultiItemTypeAdapter<Map<TalkInfo, TalkExtraEntity>>) talks.getAdapter()).getDatas();
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if ("10000000018".equals(items.get(i).keySet().iterator().next().getTargetId())) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        talks.scrollToPosition(position);
        talks.measure(0, 0);
        talks.layout(0, 0, 1080, 1920);
        talks.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryTopSpeedOrderActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(HistoryTopSpeedOrderActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
