package com.privetix.hunter.order.view.activity.quickorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midezo.renvilin.js.view.MainActivity;
import com.google.gson.JsonObject;
import com.privetix.hunter.order.view.activity.im.OrderImActivity;
import com.privetix.imlibrary.R;
import com.privetix.imlibrary.data.entity.TalkExtraEntity;

import im.coco.sdk.talk.TalkInfo;

import io.reactivex.subscribers.TestSubscriber;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Idle;
import appserver.LdServer;
import appserver.SignIn;
import unnamed.MultiItemTypeAdapter;
import unnamed.OrderComponentHolder;
import unnamed.OrderMatchedDialog;
import unnamed.QuickOrderFragment;
import unnamed.QuickOrderFragment2;

/**
 * Job 6: in the message tab, the quick-order-list talk (where the hunter's grab and dispatch
 * notices land) opens the hunter's list of quick orders (HistoryTopSpeedOrderActivity, the screen
 * that loads that list); its quick order entry takes a hunter to the hunter quick order page, whose
 * god-hunter rows (the stand-in's games) pick a hunter grade, a server and a price, after which the
 * order can be sent. With an empty wallet the pay SDK's stand-in leaves the order unpaid; after
 * the test's own credit the order is published and paid from the wallet;
 * the stand-in's seeded hunter takes it, and the waiting screen lists the hunter from the command
 * message that reaches the app over its message connection; the user picks the
 * hunter, the order gets that hunter, and the match dialog leads to the chat with the hunter.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickOrderListTalkJobTest {

    private static final String USER = "20002"; // a VIP
    private static final String HUNTER = "20003";
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void quickOrderListTalkOpensQuickOrderList() {
        MainActivity main = SignIn.toMineTab(server, "13800138002"); // USER
        // the IM connection logs in as the user (the waiting screen hears its hunters over it)
        Idle.until("the IM connection logs in", () -> LdServer.of(server).session(Integer.parseInt(USER)) != null);
        ((ViewGroup) main.findViewById(com.midezo.renvilin.js.R.id.ll_main_tabs)).getChildAt(MainActivity.TAB_MESSAGE).performClick();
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

        // the user, a VIP, opens quick order from the same tab, then its hunter quick order page,
        // whose first page is the score / god-hunter page of the first game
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
        // the game's god-hunter categories as the stand-in lists them
        Idle.until("the game's categories", () -> game.getDataSet() != null && game.getDataSet().getGodCategoryResponse() != null);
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
        god.findViewById(com.privetix.hunter.order.R.id.rb_1).performClick();
        assertTrue(god.findViewById(com.privetix.hunter.order.R.id.tv_god_submit).isEnabled());

        // an empty wallet: the balance can't be used, and the pay SDK's stand-in leaves the order unpaid
        QuickPayActivity unpaid = openPay(page, god);
        assertEquals("￥25", text(unpaid, com.privetix.hunter.order.R.id.tv_order_price));
        unpaid.findViewById(com.privetix.hunter.order.R.id.sb_use_balance).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("先去钱包充值吧", ShadowToast.getTextOfLatestToast());
        unpaid.findViewById(com.privetix.hunter.order.R.id.tv_pay).performClick();
        Idle.until("the pay SDK's answer", () -> !server.requests("/sy/mobile/mobilepay/pay_order").isEmpty()
                && unpaid.findViewById(com.privetix.hunter.order.R.id.tv_pay).isEnabled());
        assertEquals(0, server.store.list("payCenterOrders").get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals("waitPay", server.store.list("orders").get(0).getAsJsonObject().get("orderStatus").getAsString());
        assertEquals(0, server.store.list("orders").get(0).getAsJsonObject().get("walletPayMoney").getAsInt());
        assertFalse(unpaid.isFinishing());

        // the pay screen, with the balance the test's own credit gave, pays the order from the wallet
        server.store.credit(USER, 10000);
        QuickPayActivity pay = openPay(page, god);
        pay.findViewById(com.privetix.hunter.order.R.id.tv_pay).performClick();
        Idle.until("the wallet pay", pay::isFinishing);
        JsonObject order = server.store.list("orders").get(1).getAsJsonObject();
        assertEquals("completePay", order.get("orderStatus").getAsString());
        assertEquals(7500, server.store.balance(USER));

        // the seeded hunter takes the order while the waiting screen is up (as the hunter's grab
        // screen sends it): the hunter's card comes as the command message the screen listens for,
        // with no new read of the takers; the user picks them
        Intent waitIntent = shadowOf(pay).getNextStartedActivity();
        assertEquals(QuickWaitingActivity.class.getName(), waitIntent.getComponent().getClassName());
        QuickWaitingActivity waiting = Robolectric.buildActivity(QuickWaitingActivity.class, waitIntent).setup().get();
        RecyclerView hunters = waiting.findViewById(com.privetix.hunter.order.R.id.rv_god_hunter);
        Idle.until("the takers read", () -> !server.requests("/api/order/getCachedMessages").isEmpty());
        int reads = server.requests("/api/order/getCachedMessages").size();
        TestSubscriber<Boolean> taken = OrderComponentHolder.getOrderComponent().getOrderBusiness()
                .acceptOrder(USER, HUNTER, order.get("orderId").getAsString()).test();
        Idle.until("the hunter who took the order", () -> taken.valueCount() == 1
                && hunters.getAdapter() != null && hunters.getAdapter().getItemCount() == 1);
        assertEquals(reads, server.requests("/api/order/getCachedMessages").size());
        hunters.measure(0, 0);
        hunters.layout(0, 0, 1080, 1920);
        View card = hunters.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("星河", ((TextView) card.findViewById(com.privetix.hunter.order.R.id.tv_hunter_name)).getText().toString());
        card.findViewById(com.privetix.hunter.order.R.id.btn_select).performClick();
        Idle.until("the match", () -> waiting.getSupportFragmentManager().findFragmentByTag(OrderMatchedDialog.Companion.getTAG()) != null);
        assertEquals(HUNTER, order.get("serviceBid").getAsString());
        View matched = ((OrderMatchedDialog) waiting.getSupportFragmentManager()
                .findFragmentByTag(OrderMatchedDialog.Companion.getTAG())).getView();
        assertEquals("【星河】大神", text(matched, com.privetix.hunter.order.R.id.tv_hunter_name));
        // the dialog leads to the chat with the hunter
        matched.findViewById(com.privetix.hunter.order.R.id.tv_time_down).performClick();
        Intent chat = shadowOf(waiting).getNextStartedActivity();
        assertEquals(OrderImActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(HUNTER, chat.getStringExtra("bid"));
    }

    /** The god-hunter page's order button opens the pay screen, once the wallet's balance is in. */
    private static QuickPayActivity openPay(HunterQuickOrderActivity page, View god) {
        god.findViewById(com.privetix.hunter.order.R.id.tv_god_submit).performClick();
        Idle.until("the pay screen", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(QuickPayActivity.class.getName(), payIntent.getComponent().getClassName());
        return Robolectric.buildActivity(QuickPayActivity.class, payIntent).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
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
