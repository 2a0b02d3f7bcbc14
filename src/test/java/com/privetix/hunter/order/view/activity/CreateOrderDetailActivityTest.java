package com.privetix.hunter.order.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.hunter.order.R;
import com.privetix.hunter.order.view.activity.im.CsImActivity;
import com.privetix.hunter.order.view.activity.quickorder.QuickWaitingActivity;
import com.privetix.hunter.order.view.activity.im.OrderImActivity;
import com.privetix.ui.button.CustomButton;
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout;
import com.privetix.ui.view.FlowLayout;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Idle;
import appserver.SignIn;
import io.reactivex.subscribers.TestSubscriber;
import unnamed.OrderComponentHolder;
import unnamed.SkeletonDI;

/**
 * Job 5: ordering a hunter, against the stand-in of the app's servers, as a user signed in by
 * phone. The profile's order button opens the order chat with the hunter; the chat's order button opens the order dialog with the
 * hunter's services; a service and a count lead to the pay screen. With no coupons and a balance
 * of 0 the wallet can't be switched on, and a third-party pay goes to the pay center, whose pay
 * SDK's stand-in leaves the order the stand-in made unpaid. After the test's own credit, the next
 * order is paid from the wallet and the reopened chat shows it among the hunter's orders. The
 * hunter ends its service: the stand-in's finish command, over the connection the login started,
 * opens the finish page, which leads to the review (the hunter's nick, a follow from its button),
 * and a complaint and a refund request about it reach the stand-in. A paid order not started yet
 * changes hunter with a reason. Switched to the
 * hunter's account (the account list's add, by phone and code), the home tab's workbench button
 * opens the dispatch centre, which lists the demand a voice room sent them.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderDetailActivityTest {

    private static final String USER = "20001";
    private static final String HUNTER = "20002";
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The order chat with the hunter, as the profile's order button opens it. */
    private static OrderImActivity openChat(Application app) {
        SkeletonDI.appCmp().orderMod().newPageJumpManager().setShareInfo(app, HUNTER, "阿岩", "").setType(4).show();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderImActivity.class.getName(), intent.getComponent().getClassName());
        OrderImActivity chat = Robolectric.buildActivity(OrderImActivity.class, intent).setup().get();
        // the hunter's card is in: the header's pages are built from it
        Idle.until("the hunter's card", () -> ((ViewPager) chat.findViewById(R.id.view_pager)).getAdapter() != null);
        return chat;
    }

    /** Taps the dialog's order button and opens the pay screen it starts. */
    private static PayOrderActivity commit(OrderImActivity chat, View dialog) {
        dialog.findViewById(R.id.tv_commit).performClick();
        Idle.until("the pay screen", () -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent pay = shadowOf(chat).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        return Robolectric.buildActivity(PayOrderActivity.class, pay).setup().get();
    }

    private static JsonObject order(int index) {
        return server.store.list("orders").get(index).getAsJsonObject();
    }

    @Test
    public void orderFromTheProfileIsPaidFromACreditedWallet() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = SignIn.toMineTab(server, "13800138001"); // the main screen is up: commands reach their screens
        OrderImActivity chat = openChat(app);
        chat.createKeyboard().findViewById(R.id.iv_order).performClick();
        Idle.until("the order dialog", () -> chat.getSupportFragmentManager().findFragmentByTag("CreateOrderDialog") != null
                && !server.requests("/api/order/v3/hunter_service").isEmpty());
        Fragment fragment = chat.getSupportFragmentManager().findFragmentByTag("CreateOrderDialog");
        View dialog = fragment.getView();
        Idle.until("the hunter's services", () -> ((RecyclerView) dialog.findViewById(R.id.recycler_view_order_type))
                .getAdapter().getItemCount() == 2);
        // the first game's first service, by the round: two rounds of 15
        assertEquals("￥15/局", text(dialog.findViewById(R.id.tv_round_type)));
        dialog.findViewById(R.id.tv_add_item).performClick();
        assertEquals("2", text(dialog.findViewById(R.id.edt_count)));
        // a digit typed over the selected count takes its place: 3, then 2 again
        EditText count = dialog.findViewById(R.id.edt_count);
        for (String digit : new String[] {"3", "2"}) {
            count.setSelection(0, 1);
            count.onCreateInputConnection(new EditorInfo()).commitText(digit, 1);
            assertEquals(digit, text(count));
        }

        PayOrderActivity pay = commit(chat, dialog);
        assertEquals("暂无可用红包", text(pay.findViewById(R.id.tv_coupon_price)));
        assertEquals("￥30", text(pay.findViewById(R.id.tv_pay_price)));
        // a balance of 0: the wallet can't be switched on
        pay.findViewById(R.id.sb_account_wallet).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("先去钱包充值吧", ShadowToast.getTextOfLatestToast());
        assertFalse(((CompoundButton) pay.findViewById(R.id.sb_account_wallet)).isChecked());
        // the third-party pay: the stand-in made the order, the pay center its pay order, which the
        // pay SDK's stand-in leaves unpaid
        pay.findViewById(R.id.tv_pay).performClick();
        Idle.until("the pay SDK's answer", () -> !server.requests("/sy/mobile/mobilepay/pay_order").isEmpty()
                && pay.findViewById(R.id.tv_pay).isEnabled());
        assertEquals("waitPay", order(0).get("orderStatus").getAsString());
        assertEquals(0, server.store.find("payCenterOrders", "orderId", order(0).get("orderId").getAsString()).get("status").getAsInt());
        assertEquals(3000, order(0).get("price").getAsLong());
        assertEquals("roundMode", order(0).get("serviceMode").getAsString());
        assertFalse(pay.isFinishing());

        // the test's own credit; leaving the unpaid order tells the hunter, the dialog orders again
        server.store.credit(USER, 10000);
        pay.onBackPressed();
        Idle.until("the leave prompt", () -> pay.getSupportFragmentManager().findFragmentByTag("CommonFragmentConfirmDialog") != null);
        ((DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("CommonFragmentConfirmDialog"))
                .getView().findViewById(R.id.tv_left).performClick();
        assertTrue(pay.isFinishing());
        Idle.until("the unpaid notice", () -> !server.requests("/api/order/unpaid_order_message").isEmpty());
        Thread.sleep(2000); // the order button takes one tap in two seconds
        PayOrderActivity walletPay = commit(chat, dialog);
        assertTrue(((CompoundButton) walletPay.findViewById(R.id.sb_account_wallet)).isChecked());
        assertEquals("￥0", text(walletPay.findViewById(R.id.tv_pay_price)));
        walletPay.findViewById(R.id.tv_pay).performClick();
        Idle.until("the wallet pay", walletPay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(walletPay).getResultCode());
        assertEquals("completePay", order(1).get("orderStatus").getAsString());
        assertEquals(3000, order(1).get("walletPayMoney").getAsLong());
        assertEquals(7000, server.store.balance(USER));

        // the chat opened again shows the paid order among the hunter's orders
        OrderImActivity again = openChat(app);
        Idle.until("the order header", () -> again.findViewById(R.id.header_layout).getVisibility() == View.VISIBLE);
        Idle.until("the order's page", () -> again.findViewById(R.id.view_pager).findViewById(R.id.tv_order_title) != null);
        assertEquals("王者荣耀陪玩2局", text(again.findViewById(R.id.view_pager).findViewById(R.id.tv_order_title)));
        // the header's navigation group hears that the order's page is the one shown
        assertEquals(R.id.rb_order_info, ((RadioGroup) again.findViewById(R.id.rg_navigation)).getCheckedRadioButtonId());

        // the hunter ends the service (the request the hunter's order chat sends): the stand-in's
        // finish command reaches the app over its message connection and opens the finish page,
        // which leads to the review
        String orderId = order(1).get("orderId").getAsString();
        TestSubscriber<Boolean> ended = OrderComponentHolder.getOrderComponent().getOrderBusiness().finishOrder(USER, orderId).test();
        Idle.until("the end of the service", () -> ended.valueCount() == 1);
        assertEquals("complete", order(1).get("serviceStatus").getAsString());
        OrderFinishActivity finish = Robolectric.buildActivity(OrderFinishActivity.class, next(app, OrderFinishActivity.class)).setup().get();
        assertEquals("王者荣耀陪玩2局", text(finish.findViewById(R.id.tv_order_title)));
        finish.findViewById(R.id.tv_to_review).performClick();
        OrderReviewActivity review = Robolectric.buildActivity(OrderReviewActivity.class, next(app, OrderReviewActivity.class)).setup().get();
        // the hunter's record from the stand-in: the nick and the follow button, whose follow the stand-in keeps
        Idle.until("the hunter's nick", () -> "阿岩".equals(text(review.findViewById(R.id.tv_hunter_name))));
        CustomButton follow = review.findViewById(R.id.lb_concern);
        assertEquals("关注", text(follow));
        follow.performClick();
        Idle.until("the follow", () -> "已关注".equals(text(follow)));
        synchronized (server.store) {
            assertTrue(server.store.list("follows").contains(JsonParser.parseString("{\"fansBid\": \"" + USER + "\", \"idolBid\": \"" + HUNTER + "\"}")));
        }
        Idle.until("the impression tags", () -> !server.requests("/api/order/evaluation_tag_list").isEmpty());
        for (int rating : new int[] {R.id.ssv_score, R.id.rsbv_tech_rating, R.id.rsbv_attitude_rating, R.id.rsbv_respone_rating}) {
            review.findViewById(rating).findViewById(R.id.iv_star_4).performClick();
        }
        // the hunter is followed already: a good rating offers no follow again
        assertEquals(View.GONE, review.findViewById(R.id.ll_auto_fans).getVisibility());
        review.findViewById(R.id.btn_submit).performClick();
        Idle.until("the review", () -> order(1).has("evaluate"));
        assertEquals("4", order(1).getAsJsonObject("evaluate").get("orderStar").getAsString());
        Idle.until("the review's answer", () -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));

        // a complaint about the order goes to the stand-in, then to customer service as a chat
        SkeletonDI.appCmp().orderMod().openComplaint(again, HUNTER, "阿岩", orderId);
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class, next(app, ComplaintActivity.class)).setup().get();
        FlowLayout tags = complaint.findViewById(R.id.fl_tag);
        Idle.until("the complaint tags and the order", () -> tags.getChildCount() == 2
                && text(complaint.findViewById(R.id.tv_select_order)).endsWith("王者荣耀陪玩2局"));
        // the add-image slot comes up
        assertEquals(1, ((RecyclerView) complaint.findViewById(R.id.rv_add_img)).getChildCount());
        tags.getChildAt(1).performClick();
        ((TextView) complaint.findViewById(R.id.et_input_review)).setText("约好的时间没有上线");
        complaint.findViewById(R.id.btn_commit).performClick();
        Idle.until("the complaint", () -> !server.store.list("complaints").isEmpty() && complaint.isFinishing());
        assertEquals("2", server.store.list("complaints").get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("1", order(1).get("reportStatus").getAsString());
        next(app, CsImActivity.class);

        // a refund of the order: its reasons from the stand-in, the request kept on the order
        SkeletonDI.appCmp().orderMod().openRefund(again, orderId);
        RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, next(app, RefundActivity.class)).setup().get();
        RecyclerView reasons = refund.findViewById(R.id.fl_refund_reason);
        Idle.until("the refund reasons", () -> reasons.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays its rows out
        assertEquals(3, reasons.getChildCount());
        reasons.getChildAt(0).performClick();
        refund.findViewById(R.id.tv_refund_user).performClick();
        Idle.until("the refund", () -> "refunding".equals(order(1).get("orderStatus").getAsString()));
        Idle.until("the refund's answer", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // a paid order the hunter has not started changes hunter: the order detail leads to the change
        // screen, whose reason goes to the stand-in; the new order waits for a hunter as a quick order
        Thread.sleep(2000); // the order button takes one tap in two seconds
        PayOrderActivity changed = commit(chat, dialog);
        changed.findViewById(R.id.tv_pay).performClick();
        Idle.until("the wallet pay", changed::isFinishing);
        SkeletonDI.appCmp().orderMod().openOrderDetail(again, order(2).get("orderId").getAsString());
        ChangeOrderActivity change = Robolectric.buildActivity(ChangeOrderActivity.class, next(app, ChangeOrderActivity.class)).setup().get();
        RecyclerView changeReasons = change.findViewById(R.id.rv_change_reason);
        Idle.until("the change reasons", () -> changeReasons.getAdapter().getItemCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays its rows out
        changeReasons.getChildAt(1).findViewById(R.id.rb_reason).performClick();
        change.findViewById(R.id.tv_transform).performClick();
        Idle.until("the changed order", change::isFinishing);
        next(app, QuickWaitingActivity.class);
        assertEquals(order(2).get("orderId").getAsString(), order(3).get("preOrderId").getAsString());
        assertEquals("想换个大神试试", order(3).get("transReason").getAsString());

        // switched to the hunter's account (the account list's add: the hunter's phone and SMS code)
        // and the home list pulled anew, the home tab's float button is the hunter's workbench, which
        // opens the dispatch centre: the demand a room sent them
        SignIn.switchTo(server, "13800138002");
        ((LinearLayout) main.findViewById(com.midezo.renvilin.js.R.id.ll_main_tabs)).getChildAt(MainActivity.TAB_HOME).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RenviLinSmartRefreshLayout) main.findViewById(com.privetix.renvilin.homepagelib.R.id.ptr_recycler_view_refresh)).autoRefresh();
        ImageView workbench = main.findViewById(com.privetix.renvilin.homepagelib.R.id.iv_float_icon);
        Idle.until("the workbench button", () -> workbench.getDrawable() != null
                && shadowOf(workbench.getDrawable()).getCreatedFromResId() == com.privetix.renvilin.homepagelib.R.drawable.ic_workbeanch);
        main.findViewById(com.privetix.renvilin.homepagelib.R.id.ll_float_button).performClick();
        DispatchCenterActivity dispatch = Robolectric.buildActivity(DispatchCenterActivity.class, next(app, DispatchCenterActivity.class)).setup().get();
        Idle.until("the dispatch demand", () -> ((RecyclerView) dispatch.findViewById(R.id.dispatch_list)).getAdapter().getItemCount() == 1);
    }

    private static Intent next(Application app, Class<? extends Activity> screen) {
        Idle.until(screen.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
