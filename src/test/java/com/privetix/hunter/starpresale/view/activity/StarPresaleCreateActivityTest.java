package com.privetix.hunter.starpresale.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.privetix.aipaikeyboard.keyboard.CommentEmoticonsKeyBoard;
import com.privetix.hunter.starpresale.R;

import com.privetix.splashlibrary.activity.RenvilinSplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Idle;

import unnamed.SkeletonDI;

/**
 * Job 16: the star presale create screen opens through the app's presale module, shows the chosen
 * category, refuses a form without a title or with an end before its start, and sends a filled
 * one (its submit button waits for the answer) to the stand-in of the app's servers, which creates
 * it with the signed-in hunter as host; the finish screen names it and leads to its detail page,
 * which shows what was sent and lists the comment its host posts there; closing the finish screen
 * hands the create screen's result back.
 */
@RunWith(RobolectricTestRunner.class)
public class StarPresaleCreateActivityTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void fill(StarPresaleCreateActivity a, String title, String start, String end) {
        ((EditText) a.findViewById(R.id.presale_create_title)).setText(title);
        ((EditText) a.findViewById(R.id.presale_create_start)).setText(start);
        ((EditText) a.findViewById(R.id.presale_create_end)).setText(end);
        ((EditText) a.findViewById(R.id.presale_create_price)).setText("5");
    }

    /** The sign-up page that the detail page's join button opens. */
    private static StarPresalePayActivity signUp(StarPresaleEventDetailActivity detail) {
        detail.findViewById(R.id.presale_detail_join).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(StarPresalePayActivity.class.getName(), pay.getComponent().getClassName());
        StarPresalePayActivity activity = Robolectric.buildActivity(StarPresalePayActivity.class, pay).setup().get();
        Idle.until("the wallet", () -> !server.requests("/api/wallet/get_balance").isEmpty());
        return activity;
    }

    @Test
    public void createFormIsCheckedThenSent() {
        // the app runs from its splash (other screens created before it are sent back to it)
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).create();
        SkeletonDI.getInstance().getAccountManager().login("20002", "20002", "token"); // a hunter hosts it
        server.store.session = "20002";
        Intent intent = SkeletonDI.getInstance().getStarPresaleModule()
                .buildCreateIntentWithCallback(RuntimeEnvironment.getApplication(), "", 12, "王者荣耀", "cb");
        StarPresaleCreateActivity create = Robolectric.buildActivity(StarPresaleCreateActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("王者荣耀", ((TextView) create.findViewById(R.id.presale_create_category)).getText().toString());
        TextView submit = create.findViewById(R.id.presale_create_submit);
        String[][] bad = {{"", "2030-01-01 20:00", "2030-01-01 22:00"},
                {"周末开黑", "2030-01-01 20:00", "2030-01-01 19:00"},
                {"周末开黑", "明天", "2030-01-01 22:00"}};
        for (String[] form : bad) {
            ShadowToast.reset();
            fill(create, form[0], form[1], form[2]);
            submit.performClick();
            assertTrue(submit.isEnabled());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请填写活动标题"));
        }
        fill(create, "周末开黑", "2030-01-01 20:00", "2030-01-01 22:00");
        submit.performClick();
        assertFalse(submit.isEnabled());

        Idle.until("the finish screen", () -> shadowOf(create).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult finishing = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(StarPresaleCreateFinishActivity.class.getName(), finishing.intent.getComponent().getClassName());
        assertTrue(submit.isEnabled());
        assertEquals(1, server.store.list("starActivities").size());
        StarPresaleCreateFinishActivity finish = Robolectric.buildActivity(StarPresaleCreateFinishActivity.class, finishing.intent).setup().get();
        assertEquals("周末开黑", text(finish, R.id.presale_finish_title));
        finish.findViewById(R.id.presale_finish_view).performClick();
        Intent detailIntent = shadowOf(finish).getNextStartedActivity();
        assertEquals(StarPresaleEventDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        StarPresaleEventDetailActivity detail = Robolectric.buildActivity(StarPresaleEventDetailActivity.class, detailIntent).setup().get();
        Idle.until("the activity", () -> "周末开黑".equals(text(detail, R.id.presale_detail_title)));
        assertEquals("阿岩", text(detail, R.id.presale_detail_host));
        assertEquals("5元", text(detail, R.id.presale_detail_price));
        assertEquals("2030-01-01 20:00 - 2030-01-01 22:00", text(detail, R.id.presale_detail_time));

        // the host comments on the page: the comment is posted and listed
        Idle.until("the comments", () -> "还没有评论".equals(text(detail, R.id.presale_detail_comments)));
        detail.findViewById(R.id.presale_detail_comment).performClick();
        CommentEmoticonsKeyBoard keyboard = detail.findViewById(R.id.comment_keyboard);
        keyboard.getEditText().setText("今晚八点开始");
        keyboard.getSendBtn().performClick();
        Idle.until("the comment", () -> "阿岩：今晚八点开始".equals(text(detail, R.id.presale_detail_comments)));
        assertEquals(1, server.store.list("starComments").size());

        // a user signs up: with an empty wallet the pay center makes the pay order for the WeChat
        // channel, whose SDK's stand-in reaches no WeChat app: the app's failure, the sign-up unpaid
        SkeletonDI.getInstance().getAccountManager().login("20001", "20001", "token");
        server.store.session = "20001";
        StarPresalePayActivity pay = signUp(detail);
        int toasts = ShadowToast.shownToastCount();
        pay.findViewById(R.id.ll_pay_click_btn).performClick();
        Idle.until("the pay SDK's answer", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("启动微信失败", ShadowToast.getTextOfLatestToast());
        assertEquals(70, server.store.list("payCenterOrders").get(0).getAsJsonObject().get("payType").getAsInt());
        assertEquals(0, server.store.list("starActivities").get(0).getAsJsonObject().get("enrollNum").getAsInt());
        assertFalse(pay.isFinishing());
        // after the test's own credit the wallet pays the sign-up, and the activity counts it
        server.store.credit("20001", 500);
        StarPresalePayActivity walletPay = signUp(detail);
        Idle.until("the wallet", () -> "￥0".equals(text(walletPay, R.id.tv_pay_price)));
        walletPay.findViewById(R.id.ll_pay_click_btn).performClick();
        Idle.until("the sign-up", walletPay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(walletPay).getResultCode());
        StarPresaleEventDetailActivity again = Robolectric.buildActivity(StarPresaleEventDetailActivity.class, detailIntent).setup().get();
        Idle.until("the sign-up count", () -> text(again, R.id.presale_detail_enroll).startsWith("已报名 1 人"));

        // the finish screen closed: the create screen hands its result back
        assertTrue(finish.isFinishing());
        shadowOf(create).receiveResult(finishing.intent, Activity.RESULT_OK, null);
        assertTrue(create.isFinishing());
        assertEquals("cb", shadowOf(create).getResultIntent().getStringExtra("callback"));
    }
}
