package com.privetix.hunter.giftlibrary.gift.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.midezo.renvilin.js.view.MainActivity;

import unnamed.OpenValueRouter;
import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 9: a banner or ad whose open value is the gift page (type 21) opens the user's gift list;
 * one of the personal center (type 7) opens the main screen at its Mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPageOpenValueJobTest {

    @Test
    public void giftPageOpenValueOpensGiftList() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonOpenValueEntity openValue = new CommonOpenValueEntity();
        openValue.setOpenType(OpenValueRouter.TYPE_GIFT_PAGE);
        openValue.setId("7");
        SkeletonDI.getInstance().getAdOpenHandler().openAd(host, openValue);

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MineGiftListActivity.class.getName(), next.getComponent().getClassName());

        // one of the personal center (type 7) opens the main screen at its Mine tab
        openValue.setOpenType(OpenValueRouter.TYPE_PERSONAL_CENTER);
        SkeletonDI.getInstance().getAdOpenHandler().openAd(host, openValue);
        next = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.TAB_MINE, next.getIntExtra(MainActivity.SWITCH_PAGE_TAG, -1));
    }
}
