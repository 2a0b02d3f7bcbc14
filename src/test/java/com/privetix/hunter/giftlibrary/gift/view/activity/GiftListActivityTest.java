package com.privetix.hunter.giftlibrary.gift.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privetix.hunter.giftlibrary.R;
import com.privetix.hunter.order.view.activity.im.OrderImActivity;
import com.privetix.skeleton.modules.gift.entity.GiftEntity;
import com.privetix.skeleton.modules.gift.entity.OtherGiftListEntity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 9: another user's received gifts open from the gift module with that user's gifts, charm
 * and a title cut to 8 characters; for a hunter the chat icon shows and opens a chat. The own gift
 * list opens on the tab it is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftListActivityTest {

    @Test
    public void receivedGiftsShowWithCharmAndChat() {
        StateHolder.getInstance().setValue(1); // the splash has run: it sets this state
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<OtherGiftListEntity> gifts = new ArrayList<>();
        gifts.add(new OtherGiftListEntity(new GiftEntity(), 3));
        gifts.add(new OtherGiftListEntity(new GiftEntity(), 1));
        SkeletonDI.appCmp().giftMod().showGiftRecordDialog(host, "other-9", "一二三四五六七八九十", 2,
                "", gifts, 25000L, 1);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(GiftListActivity.class.getName(), next.getComponent().getClassName());

        GiftListActivity activity = Robolectric.buildActivity(GiftListActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals("一二三四五六七八...收到的礼物", activity.getActionBarView().getTitleView().getText().toString());
        assertEquals("魅力值2万", ((TextView) activity.findViewById(R.id.tv_charm_value)).getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_gift_list)).getAdapter().getItemCount());

        View chat = activity.findViewById(R.id.iv_right);
        assertEquals(View.VISIBLE, chat.getVisibility());
        chat.performClick();
        Intent chatIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderImActivity.class.getName(), chatIntent.getComponent().getClassName());
        assertEquals("other-9", chatIntent.getStringExtra("bid"));

        // the own gift list opens on the tab asked for (backpack), after its first tab is drawn
        SkeletonDI.appCmp().giftMod().showGiftDialogAt(host, 2);
        Intent mine = shadowOf(host).getNextStartedActivity();
        assertEquals(MineGiftListActivity.class.getName(), mine.getComponent().getClassName());
        MineGiftListActivity mineGifts = Robolectric.buildActivity(MineGiftListActivity.class, mine).setup().get();
        ViewPager tabs = mineGifts.findViewById(R.id.vp_gift_list_tab);
        assertEquals(0, tabs.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, tabs.getCurrentItem());
    }
}
