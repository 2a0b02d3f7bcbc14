package com.privetix.hunter.order.view.activity.quickorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privetix.hunter.order.R;
import com.privetix.hunter.order.view.activity.im.OrderImActivity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.order.entity.OrderConfig;
import com.privetix.skeleton.modules.order.entity.OrderEntity;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import io.reactivex.subscribers.TestSubscriber;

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
import unnamed.OrderComponentHolder;
import unnamed.SkeletonDI;

/**
 * Job 6: a quick order dispatched to a hunter opens the grab-order screen with the order's game,
 * service and price; a reject reason must be given and is cut to 20 characters; "reject" closes
 * the screen. A quick order that a buyer published and paid, and that picked this hunter, shows in
 * the hunter's list of served quick orders (the quick-order-list talk's page) with its game and
 * options, and its "serve now" button opens the chat with the buyer.
 */
@RunWith(RobolectricTestRunner.class)
public class NewQuickOrderActivityTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private NewQuickOrderActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        OrderEntity order = new OrderEntity();
        order.setOrderId("88");
        order.setCategoryId("1");
        order.setCategoryName("王者荣耀");
        order.setServiceType("美女陪玩");
        order.setPrice(1999);
        order.setUnitPrice("1999");
        SkeletonDI.appCmp().orderMod().openNewQuickOrder(app, "美女陪玩", order,
                new ArrayList<OrderConfig>(), new BaseUserInfo());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NewQuickOrderActivity.class.getName(), next.getComponent().getClassName());
        NewQuickOrderActivity activity = Robolectric.buildActivity(NewQuickOrderActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void dispatchedOrderShowsAndRejects() throws Exception {
        SignIn.toMineTab(server, "13800138002"); // the hunter 20002
        NewQuickOrderActivity activity = open();
        assertEquals("王者荣耀", ((TextView) activity.findViewById(R.id.tv_game_name)).getText().toString());
        assertEquals("美女陪玩", ((TextView) activity.findViewById(R.id.tv_order_title)).getText().toString());
        assertEquals("19", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.tv_reject_sure).performClick();
        assertEquals("请输入理由", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        EditText reason = activity.findViewById(R.id.et_reject_reason);
        reason.setText("一二三四五六七八九十一二三四五六七八九十多余");
        assertEquals(20, reason.getText().length());
        assertEquals("最多输入20个字", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_reject_order).performClick();
        assertTrue(activity.isFinishing());

        // a buyer's app (20001's) publishes a quick order, as its pay screen sends it, and pays it
        // from a wallet the test credited; the hunter takes it and the buyer picks them
        server.store.credit("20001", 10000);
        String orderId = buyerCall("/api/order/quick_order?serviceTypeId=7&configOptionId=91&number=1&gender=0"
                + "&serviceMode=timeMode&couponId=0&walletPayMoney=2500&config=" + URLEncoder.encode(
                "[{\"configId\":16,\"optionId\":161,\"configName\":\"所在区服\",\"valueType\":\"radio\",\"option\":\"微信区\"},"
                        + "{\"configId\":9,\"optionId\":91,\"configName\":\"价格\",\"valueType\":\"radio\",\"option\":\"大神\"}]",
                StandardCharsets.UTF_8)).getAsJsonObject("order").get("orderId").getAsString();
        buyerCall("/api/order/order_pay_callback?orderId=" + orderId);
        TestSubscriber<Boolean> taken = OrderComponentHolder.getOrderComponent().getOrderBusiness()
                .acceptOrder("20001", "20002", orderId).test(); // as the hunter's grab screen sends it
        Idle.until("the grab", () -> taken.valueCount() == 1);
        assertTrue(taken.values().get(0));
        buyerCall("/api/order/select_hunter?serviceBid=20002&orderId=" + orderId);

        // the hunter's list of served quick orders shows it; "serve now" opens the chat with the buyer
        SkeletonDI.appCmp().orderMod().openQuickOrderList(activity);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryTopSpeedOrderActivity.class.getName(), list.getComponent().getClassName());
        HistoryTopSpeedOrderActivity history = Robolectric.buildActivity(HistoryTopSpeedOrderActivity.class, list).setup().get();
        RecyclerView orders = history.findViewById(R.id.rcy_quick_order_list);
        Idle.until("the served quick orders", () -> orders.getAdapter().getItemCount() == 1);
        orders.measure(0, 0);
        orders.layout(0, 0, 1080, 1920);
        View row = orders.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("王者荣耀微信区-大神", ((TextView) row.findViewById(R.id.tv_order_name)).getText().toString());
        assertEquals("￥25.0", ((TextView) row.findViewById(R.id.tv_total_price)).getText().toString());
        TextView serve = row.findViewById(R.id.tv_service_now);
        assertEquals("马上服务", serve.getText().toString());
        serve.performClick();
        Intent chat = shadowOf(history).getNextStartedActivity();
        assertEquals(OrderImActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("20001", chat.getStringExtra("bid"));
    }

    /** A request of the buyer's app (20001's) to the stand-in; its data. */
    private static JsonObject buyerCall(String pathAndQuery) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL("http://api.service.example" + pathAndQuery + "&appLoginBid=20001").openConnection();
        try (Reader in = new InputStreamReader(call.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject answer = JsonParser.parseReader(in).getAsJsonObject();
            assertEquals(0, answer.get("code").getAsInt());
            return answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : null;
        }
    }
}
