package com.privetix.hunter.order.view.activity.quickorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.midezo.renvilin.js.view.MainActivity;
import com.google.gson.Gson;
import com.privetix.hunter.order.data.entity.CategoryResponse;
import com.privetix.imlibrary.R;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.imlibrary.data.entity.TalkExtraEntity;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;

import im.coco.sdk.talk.TalkInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import appserver.Idle;
import unnamed.MultiItemTypeAdapter;
import unnamed.QuickOrderFragment;
import unnamed.QuickOrderFragment2;
import unnamed.SkeletonDI;

/**
 * Job 6: in the message tab, the quick-order-list talk (where the hunter's grab and dispatch
 * notices land) opens the hunter's list of quick orders (HistoryTopSpeedOrderActivity, the screen
 * that loads that list); its quick order entry takes a hunter to the hunter quick order page, whose
 * god-hunter rows pick a hunter grade, a server and a price, after which the order can be sent.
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
        // (the talks are read on a background thread)
        RecyclerView talks = (RecyclerView) main.findViewById(R.id.recycle_view);
        Idle.until("the quick order list's talk", () -> quickOrderTalk(talks) >= 0);
        int position = quickOrderTalk(talks);
        talks.scrollToPosition(position);
        talks.measure(0, 0);
        talks.layout(0, 0, 1080, 1920);
        talks.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryTopSpeedOrderActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(HistoryTopSpeedOrderActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // a hunter (a VIP profile) opens quick order from the same tab, then its hunter quick
        // order page, whose first page is the score / god-hunter page of the first game
        BaseUserInfo me = new BaseUserInfo();
        me.bid = "1001";
        me.isVip = 1;
        SkeletonDI.getInstance().getUserStateHolder().setUserInfo(me);
        main.findViewById(R.id.iv_quick_order_icon).performClick();
        Intent quick = shadowOf(main).getNextStartedActivity();
        assertEquals(QuickOrderActivity.class.getName(), quick.getComponent().getClassName());
        QuickOrderActivity chooser = Robolectric.buildActivity(QuickOrderActivity.class, quick).setup().get();
        chooser.findViewById(com.privetix.hunter.order.R.id.iv_quick_order).performClick();
        Intent hunterOrder = shadowOf(chooser).getNextStartedActivity();
        HunterQuickOrderActivity page = Robolectric.buildActivity(HunterQuickOrderActivity.class, hunterOrder).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        QuickOrderFragment host = (QuickOrderFragment) page.getSupportFragmentManager()
                .findFragmentById(com.privetix.hunter.order.R.id.fl_fragment_container);
        QuickOrderFragment2 game = (QuickOrderFragment2) host.getPageList().get(0);
        // the game's god-hunter categories as the order server lists them
        host.showSubCategories(Collections.singletonList(new Gson().fromJson("{\"hunterSystemCategory\":{\"id\":1,"
                + "\"categoryName\":\"王者荣耀\"},\"hunterSystemCategoryConfigList\":[{\"hunterSystemCategoryConfig\":"
                + "{\"id\":16,\"categoryId\":1,\"configName\":\"所在区服\"},\"hunterSystemCategoryConfigOptionList\":"
                + "[{\"id\":161,\"configId\":16,\"option\":\"微信区\"}]},{\"hunterSystemCategoryConfig\":"
                + "{\"id\":9,\"categoryId\":1,\"configName\":\"价格\"},\"hunterSystemCategoryConfigOptionList\":"
                + "[{\"id\":91,\"configId\":9,\"option\":\"大神\",\"timeModePrice\":2500}]}],"
                + "\"hunterSystemCategoryServiceTypeList\":[],\"isShowGender\":0,\"hunterSystemCategoryHunterTypeList\":"
                + "[{\"categoryCode\":\"bronze\",\"categoryName\":\"青铜\",\"selectFlag\":0},"
                + "{\"categoryCode\":\"lustery\",\"categoryName\":\"星耀\",\"selectFlag\":1}]}", CategoryResponse.class)));
        View god = game.requireView();
        god.findViewById(com.privetix.hunter.order.R.id.ll_tab_god).performClick();
        // the server row picks the lowest hunter grade that may be chosen, then opens the server
        // picker through the presenter
        god.findViewById(com.privetix.hunter.order.R.id.rl_god_server).performClick();
        assertEquals("星耀", ((TextView) god.findViewById(com.privetix.hunter.order.R.id.tv_god_server)).getText().toString());
        assertEquals("lustery", host.getPresenter().getSelectedCategory().getCategoryCode());
        pick("微信区");
        assertEquals("微信区", ((TextView) god.findViewById(com.privetix.hunter.order.R.id.tv_god_server)).getText().toString());
        // the price row's picker comes the same way; with a count the order can be sent
        god.findViewById(com.privetix.hunter.order.R.id.rl_god_price).performClick();
        pick("大神[25元/小时]");
        assertEquals("大神[25元/小时]", ((TextView) god.findViewById(com.privetix.hunter.order.R.id.tv_god_price)).getText().toString());
        assertFalse(god.findViewById(com.privetix.hunter.order.R.id.tv_god_submit).isEnabled());
        ((RadioGroup) god.findViewById(com.privetix.hunter.order.R.id.rg_god_count)).check(com.privetix.hunter.order.R.id.rb_1);
        assertTrue(god.findViewById(com.privetix.hunter.order.R.id.tv_god_submit).isEnabled());
    }

    /** The open picker offers option first; it is picked. */
    private static void pick(String option) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        assertEquals(option, picker.getListView().getAdapter().getItem(0).toString());
        shadowOf(picker).clickOnItem(0);
    }

    @SuppressWarnings("unchecked")
    private static int quickOrderTalk(RecyclerView talks) {
        List<Map<TalkInfo, TalkExtraEntity>> items = ((MultiItemTypeAdapter<Map<TalkInfo, TalkExtraEntity>>) talks.getAdapter()).getDatas();
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if ("10000000018".equals(items.get(i).keySet().iterator().next().getTargetId())) {
                position = i;
            }
        }
        return position;
    }
}
