package com.privetix.hunter.order.view.activity.quickorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.hunter.order.R;
import com.privetix.hunter.order.view.activity.im.OrderImActivity;
import com.privetix.imlibrary.view.activity.MyMatchingActivity;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import io.reactivex.subscribers.TestSubscriber;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import appserver.Idle;
import appserver.LdServer;
import appserver.SignIn;
import unnamed.OrderComponentHolder;
import unnamed.SkeletonDI;

/**
 * Job 6: a buyer publishes and pays a quick order, the signed-in hunter takes it and the buyer
 * picks them: the server's "user accepted the hunter" command reaches the hunter's app over its
 * message connection and opens, over the main screen, the match-success screen for that order with
 * the user who accepted. The order then shows in the hunter's list of served quick orders with its
 * game and options, and its "serve now" button opens the chat with the buyer. Before that, the
 * hunter's matching screen, with no chats of their own yet, shows its empty list and no load error.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickMatchSuccessJobTest {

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
    public void acceptCommandOpensMatchSuccessOnMainScreen() throws Exception {
        MainActivity main = SignIn.toMineTab(server, "13800138002"); // the hunter 20002
        Idle.until("the IM connection logs in", () -> LdServer.of(server).session(20002) != null);

        // the matching screen, as the app's router opens it: no chats yet but the default talks,
        // which it leaves out, so the list shows only its end and no load error
        SkeletonDI.appCmp().getTopicRouter().dismissDialog(main);
        Intent matchingIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyMatchingActivity.class.getName(), matchingIntent.getComponent().getClassName());
        MyMatchingActivity matching = Robolectric.buildActivity(MyMatchingActivity.class, matchingIntent).setup().get();
        RecyclerView matches = matching.findViewById(com.privetix.imlibrary.R.id.myMatchingList);
        Idle.until("the matching list", () -> matches.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, matching.findViewById(com.privetix.imlibrary.R.id.myMatchingListStatus).getVisibility());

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

        // the command opens the match screen for the order, with the buyer
        Idle.until("the match screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QuickMatchSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20001", next.getStringExtra("bid"));
        QuickMatchSuccessActivity matched = Robolectric.buildActivity(QuickMatchSuccessActivity.class, next).setup().get();
        assertEquals("王者荣耀游戏辅导1小时", ((TextView) matched.findViewById(R.id.tv_content)).getText().toString());

        // the hunter's list of served quick orders shows it; "serve now" opens the chat with the buyer
        SkeletonDI.appCmp().orderMod().openQuickOrderList(main);
        Intent list = shadowOf(main).getNextStartedActivity();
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
