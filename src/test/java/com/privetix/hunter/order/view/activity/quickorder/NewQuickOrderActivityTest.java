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

import com.privetix.hunter.order.R;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.order.entity.OrderConfig;
import com.privetix.skeleton.modules.order.entity.OrderEntity;

import java.util.ArrayList;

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
import unnamed.SkeletonDI;

/**
 * Job 6: a quick order dispatched to a hunter opens the grab-order screen with the order's game,
 * service and price, and the stand-in's reasons to refuse it, the first one chosen; the last one's
 * own words must be given and are cut to 20 characters; "reject" closes the screen.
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
    public void dispatchedOrderShowsAndRejects() {
        SignIn.toMineTab(server, "13800138002"); // the hunter 20002
        NewQuickOrderActivity activity = open();
        assertEquals("王者荣耀", ((TextView) activity.findViewById(R.id.tv_game_name)).getText().toString());
        assertEquals("美女陪玩", ((TextView) activity.findViewById(R.id.tv_order_title)).getText().toString());
        assertEquals("19", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());
        assertFalse(activity.isFinishing());

        RecyclerView reasons = activity.findViewById(R.id.rcy_reject_reason_list);
        Idle.until("the reasons to refuse", () -> reasons.getAdapter() != null && reasons.getAdapter().getItemCount() == 4);
        String[] words = {"正在服务中", "段位不匹配", "时间来不及", "其他"};
        View row = null;
        for (int i = 0; i < words.length; i++) {
            reasons.scrollToPosition(i);
            reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            reasons.layout(0, 0, 1080, 1920);
            row = reasons.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(words[i], ((TextView) row.findViewById(R.id.tv_reject_content)).getText().toString());
            assertEquals(i == 0, row.findViewById(R.id.rl_reject_reason_item).isSelected());
        }
        // the stand-in's reasons, the first one chosen; the last one takes the hunter's own words
        row.performClick();
        activity.findViewById(R.id.tv_reject_sure).performClick();
        assertEquals("请输入理由", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        EditText reason = activity.findViewById(R.id.et_reject_reason);
        reason.setText("一二三四五六七八九十一二三四五六七八九十多余");
        assertEquals(20, reason.getText().length());
        assertEquals("最多输入20个字", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_reject_order).performClick();
        assertTrue(activity.isFinishing());
    }
}
