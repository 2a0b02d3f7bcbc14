package com.privetix.hunter.order.view.activity.nobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privetix.hunter.order.R;
import com.privetix.skeleton.modules.usercenter.mine.entity.NobilityExperienceCardBean;
import com.privetix.ui.view.switchbutton.SwitchButton;
import com.privetix.usercenter.nobility.activity.AllNobilityRecordActivity;
import com.privetix.usercenter.mine.show.activity.NobilityExperienceCardActivity;
import com.privetix.usercenter.nobility.activity.MyNobilityActivity;

import java.time.Duration;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Idle;
import appserver.SignIn;
import unnamed.DateUtils2;
import unnamed.OrderModule;
import unnamed.SkeletonDI;

/**
 * Job 11: for a user signed in by phone, opening a nobility level from a chat shows its price and the giver with the shortened
 * id; a level outside 1..7 or a chat source without an id opens nothing. Against the stand-in of
 * the app's servers: with an empty wallet the balance can't be switched on and the order goes to
 * the pay channel, whose pay SDK's stand-in leaves it unpaid; after the test's own credit the wallet pays it,
 * the user has the level and the page leads to my nobility, which shows it until the deadline the
 * page sent and leads to the records, where the purchase is listed. Of the user's experience
 * cards, one below the bought level is refused and a higher one is used: my nobility shows its
 * level until the card ends, with the bought level to resume. Renewing counts months within the
 * renewable limit.
 */
@RunWith(RobolectricTestRunner.class)
public class PayForNobilityActivityTest {

    private static final String USER = "20001";
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private PayForNobilityActivity started(Activity host) {
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PayForNobilityActivity.class.getName(), next.getComponent().getClassName());
        PayForNobilityActivity activity = Robolectric.buildActivity(PayForNobilityActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void openAndRenewNobility() throws Exception {
        SignIn.toMineTab(server, "13800138001"); // USER
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderModule orders = SkeletonDI.appCmp().orderMod();
        orders.openNobility(host, 8, 3000, 1, "1000012", "小明");
        orders.openNobility(host, 3, 3000, 2, "", "小明");
        assertNull(shadowOf(host).getNextStartedActivity());

        orders.openNobility(host, 3, 3000, 1, "1000012", "一二三四五六七八");
        PayForNobilityActivity activity = started(host);
        assertEquals(activity.getString(R.string.order_price_month, "30.0"), text(activity, R.id.openNobilityPrice));
        assertEquals("一二三四五六…（id：12）" + activity.getString(R.string.order_im), text(activity, R.id.openNobilityFrom));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.openNobilityFromLayout).getVisibility());
        // an empty wallet: the balance can't be used, the pay SDK's stand-in leaves the order unpaid
        PayForNobilityActivity unpaid = activity;
        Idle.until("the wallet", () -> !server.requests("/api/wallet/get_balance").isEmpty());
        unpaid.findViewById(R.id.sb_use_balance).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("先去钱包充值吧", ShadowToast.getTextOfLatestToast());
        unpaid.findViewById(R.id.tv_recharge).performClick();
        Idle.until("the pay SDK's answer", () -> !server.requests("/sy/mobile/mobilepay/pay_order").isEmpty()
                && !SkeletonDI.getInstance().getLoadingDialog().isShowing());
        JsonObject order = server.store.list("nobilityOrders").get(0).getAsJsonObject();
        assertEquals(0, server.store.find("payCenterOrders", "orderId", order.get("payCenterId").getAsString()).get("status").getAsInt());
        assertEquals(3000, order.get("payMoney").getAsInt());
        assertEquals(0, order.get("walletPayMoney").getAsInt());
        assertEquals("1000012", order.get("grantBid").getAsString()); // the giver of the chat
        assertEquals("0", order.get("status").getAsString());
        assertFalse(unpaid.isFinishing());

        // the test's own credit: the wallet pays for the level, then my nobility opens
        server.store.credit(USER, 5000);
        orders.openNobility(host, 3, 3000, 4, "", "");
        PayForNobilityActivity paid = started(host);
        Idle.until("the wallet", () -> ((SwitchButton) paid.findViewById(R.id.sb_use_balance)).isChecked());
        assertEquals("￥0", text(paid, R.id.tv_pay_count));
        paid.findViewById(R.id.tv_recharge).performClick();
        // (the page closes and opens my nobility once its gift message to the giver is sent)
        Idle.until("the wallet pay", () -> paid.isFinishing() && shadowOf(paid).peekNextStartedActivity() != null);
        assertEquals(paid.getString(R.string.order_pay_success), ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.store.user(USER).get("nobility").getAsInt());
        assertEquals(2000, server.store.balance(USER));
        Intent mine = shadowOf(paid).getNextStartedActivity();
        assertEquals(MyNobilityActivity.class.getName(), mine.getComponent().getClassName());
        // my nobility shows the level until the deadline the page sent, and the record of the purchase
        MyNobilityActivity my = Robolectric.buildActivity(MyNobilityActivity.class, mine).setup().get();
        Idle.until("my nobility", () -> my.getString(R.string.uc_renew_immediately).equals(text(my, R.id.nobilityDetailAction)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays its rows out
        String deadline = server.store.list("nobilityOrders").get(1).getAsJsonObject().get("deadline").getAsString();
        assertEquals(my.getString(R.string.uc_deadline, deadline), text(my, R.id.itemNobilityValidity));
        // its renew action opens the nobility page, which reads where it was opened from its from parameter
        my.findViewById(R.id.nobilityDetailAction).performClick();
        String page = shadowOf(my).getNextStartedActivity().getStringExtra("baseUrl");
        assertEquals(4, new JSONObject(Uri.parse(page).getQueryParameter("from")).getInt("from"));
        RecyclerView list = my.findViewById(R.id.nobilityDetailList);
        View records = null; // the last title's action: the records' "all"
        for (int i = 0; i < list.getChildCount(); i++) {
            View action = list.getChildAt(i).findViewById(R.id.itemTitleAction);
            records = action != null ? action : records;
        }
        records.performClick();
        Intent all = shadowOf(my).getNextStartedActivity();
        assertEquals(AllNobilityRecordActivity.class.getName(), all.getComponent().getClassName());
        AllNobilityRecordActivity recordPage = Robolectric.buildActivity(AllNobilityRecordActivity.class, all).setup().get();
        RecyclerView recordList = recordPage.findViewById(R.id.allNobilityRecordList);
        Idle.until("the records", () -> recordList.getAdapter().getItemCount() == 1);

        // my nobility's experience cards (marked while one is unused): a card below the bought
        // level is refused, a higher one is used and marked in use; my nobility then shows the
        // card's level until its end, with the bought level to resume after it
        assertEquals(View.VISIBLE, my.findViewById(R.id.nobilityExperienceRedPoint).getVisibility());
        my.findViewById(R.id.nobilityExperienceCardEntrance).performClick();
        Intent cardsIntent = shadowOf(my).getNextStartedActivity();
        assertEquals(NobilityExperienceCardActivity.class.getName(), cardsIntent.getComponent().getClassName());
        NobilityExperienceCardActivity cards = Robolectric.buildActivity(NobilityExperienceCardActivity.class, cardsIntent).setup().get();
        RecyclerView cardList = cards.findViewById(R.id.rl_experience_card_list);
        Idle.until("the cards", () -> cardList.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays its rows out
        cardList.getChildAt(0).findViewById(R.id.ll_use_tip).performClick(); // 剑士, below 骑士
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requests("/api/nobility/use_experience_card").isEmpty());
        cardList.getChildAt(1).findViewById(R.id.ll_use_tip).performClick(); // 公爵
        List<?> shown = ((MultiTypeAdapter) cardList.getAdapter()).getItems();
        Idle.until("the card in use", () -> server.requests("/api/nobility/get_experience_cards").size() == 2
                && ((NobilityExperienceCardBean) shown.get(1)).nobilityOwnExperienceCard.use);
        MyNobilityActivity withCard = Robolectric.buildActivity(MyNobilityActivity.class, mine).setup().get();
        Idle.until("the card's nobility", () -> withCard.findViewById(R.id.itemNobilityBottomLayoutText) != null);
        long cardEnd = server.store.find("experienceCards", "id", "72").get("useDeadline").getAsLong();
        assertEquals(withCard.getString(R.string.uc_deadline, DateUtils2.formatWithPattern(cardEnd * 1000, "yyyy-MM-dd")),
                text(withCard, R.id.itemNobilityValidity));
        assertTrue(text(withCard, R.id.itemNobilityBottomLayoutText).endsWith(deadline));

        orders.openNobility(host, 3, 3050, 1700000000, 2, 4, "", "");
        activity = started(host);
        assertEquals(View.GONE, activity.findViewById(R.id.openNobilityFromLayout).getVisibility());
        assertFalse(activity.findViewById(R.id.openNobilitySub).isEnabled());

        activity.findViewById(R.id.openNobilityAdd).performClick();
        assertEquals("2", text(activity, R.id.openNobilityMonthNum));
        assertEquals(activity.getString(R.string.order_price_month, "61.0"), text(activity, R.id.openNobilityTotalPrice));
        // the channel pays the two months less the wallet's 20.00
        PayForNobilityActivity renew = activity;
        Idle.until("the wallet", () -> ((SwitchButton) renew.findViewById(R.id.sb_use_balance)).isChecked());
        assertEquals(activity.getString(R.string.order_price_month, "41"), text(activity, R.id.tv_pay_count));
        activity.findViewById(R.id.openNobilityAdd).performClick();
        assertEquals("2", text(activity, R.id.openNobilityMonthNum));
        assertEquals(activity.getString(R.string.order_reach_renew_limit), ShadowToast.getTextOfLatestToast());
    }
}
