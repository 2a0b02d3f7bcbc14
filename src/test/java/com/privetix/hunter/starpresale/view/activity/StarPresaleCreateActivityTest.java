package com.privetix.hunter.starpresale.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.privetix.aipaikeyboard.keyboard.CommentEmoticonsKeyBoard;
import com.privetix.hunter.starpresale.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Idle;
import appserver.SignIn;

import unnamed.HandSpeedLotteryDialog;
import unnamed.LotteryModeDialog;
import unnamed.LotteryStatusDialog;
import unnamed.QuicklyLotteryDialog;
import unnamed.SkeletonDI;
import unnamed.StarPresaleSignUpDialog;

/**
 * Job 16: for a hunter signed in by phone, the star presale create screen opens through the app's presale module, shows the chosen
 * category, refuses a form without a title or with an end before its start, and sends a filled
 * one (its submit button waits for the answer) to the stand-in of the app's servers, which creates
 * it with the signed-in hunter as host; the finish screen names it and leads to its detail page,
 * which shows what was sent and lists the comment its host posts there, with the host's like and
 * reply (kept under the comment), once also when its count is tapped to read them again; closing the finish screen
 * hands the create screen's result back. Host and user take turns on the app, each signing in on
 * the account list's add (SwitchUserAccountActivity: the phone and its SMS code). A user signs up on the detail page (StarEventDetailPresenter
 * gives the action; StarPresaleSignUpDialog takes a technical level and game area of the category), and
 * the page's sign-ups (StarPresaleUserJoinActivity) list the user once the sign-up is paid. When the enrolment of a free activity has ended, its host starts a lottery by
 * hand speed from the detail page (LotteryModeDialog, HandSpeedLotteryDialog) and watches it on
 * StarPresaleAwardActivity; the enrolled user's detail page finds it (LotteryPresenter) and draws
 * in QuicklyLotteryDialog: the user wins the one place, and both pages show it, as does the host's
 * list of winners.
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

    /** The text of a view on a row of the detail page's list that is on the screen, or "". */
    private static String row(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static void fill(StarPresaleCreateActivity a, String title, String start, String end, String price) {
        ((EditText) a.findViewById(R.id.presale_create_title)).setText(title);
        ((EditText) a.findViewById(R.id.presale_create_start)).setText(start);
        ((EditText) a.findViewById(R.id.presale_create_end)).setText(end);
        ((EditText) a.findViewById(R.id.presale_create_price)).setText(price);
        ((EditText) a.findViewById(R.id.presale_create_limit)).setText("10");
    }

    private static StarPresaleEventDetailActivity detail(Intent intent) {
        StarPresaleEventDetailActivity detail = Robolectric.buildActivity(StarPresaleEventDetailActivity.class, intent).setup().get();
        Idle.until("the activity", () -> !row(detail, R.id.tv_event_title).isEmpty());
        return detail;
    }

    /** The sign-up page that the detail page's join button opens, for the user signed in. */
    private static StarPresalePayActivity signUp(Intent detailIntent) {
        StarPresaleEventDetailActivity detail = detail(detailIntent);
        View join = detail.findViewById(R.id.presale_detail_join);
        Idle.until("the sign-up action", () -> join.getVisibility() == View.VISIBLE && join.isEnabled());
        join.performClick();
        // the sign-up form: the first technical level and game area of the category
        View form = dialog(detail, StarPresaleSignUpDialog.TAG).getView();
        for (int choice : new int[] {R.id.tv_game_level, R.id.tv_server}) {
            ShadowAlertDialog.reset();
            Idle.until("the options", () -> {
                form.findViewById(choice).performClick();
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            });
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        form.findViewById(R.id.btn_sign_up).performClick();
        Intent pay = started(detail, StarPresalePayActivity.class);
        int asked = server.requests("/api/wallet/get_balance").size();
        StarPresalePayActivity activity = Robolectric.buildActivity(StarPresalePayActivity.class, pay).setup().get();
        Idle.until("the wallet", () -> server.requests("/api/wallet/get_balance").size() > asked);
        return activity;
    }

    /** The next screen of that class started (the screens started before it are passed over). */
    private static Intent started(Activity from, Class<?> screen) {
        Intent[] found = new Intent[1];
        Idle.until(screen.getSimpleName(), () -> {
            for (ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult(); next != null;
                    next = shadowOf(from).getNextStartedActivityForResult()) {
                if (screen.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next.intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static DialogFragment dialog(StarPresaleEventDetailActivity detail, String tag) {
        Idle.until(tag, () -> detail.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(tag)).getView() != null);
        return (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void createFormIsCheckedThenSent() throws InterruptedException {
        SignIn.toMineTab(server, "13800138002"); // 阿岩, a hunter, hosts it
        Intent intent = SkeletonDI.getInstance().getStarPresaleModule()
                .buildCreateIntentWithCallback(RuntimeEnvironment.getApplication(), "", 12, "王者荣耀", "cb");
        StarPresaleCreateActivity create = Robolectric.buildActivity(StarPresaleCreateActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("王者荣耀", ((TextView) create.findViewById(R.id.presale_create_category)).getText().toString());
        TextView submit = create.findViewById(R.id.presale_create_submit);
        String[][] bad = {{"", "2020-01-01 20:00", "2030-01-01 22:00"},
                {"周末开黑", "2030-01-01 20:00", "2030-01-01 19:00"},
                {"周末开黑", "明天", "2030-01-01 22:00"}};
        for (String[] form : bad) {
            ShadowToast.reset();
            fill(create, form[0], form[1], form[2], "5");
            submit.performClick();
            assertTrue(submit.isEnabled());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请填写活动标题"));
        }
        fill(create, "周末开黑", "2020-01-01 20:00", "2030-01-01 22:00", "5");
        submit.performClick();
        assertFalse(submit.isEnabled());

        Intent finishing = started(create, StarPresaleCreateFinishActivity.class);
        assertTrue(submit.isEnabled());
        assertEquals(2, server.store.list("starActivities").size()); // beside the seeded one
        StarPresaleCreateFinishActivity finish = Robolectric.buildActivity(StarPresaleCreateFinishActivity.class, finishing).setup().get();
        assertEquals("周末开黑", text(finish, R.id.presale_finish_title));
        finish.findViewById(R.id.presale_finish_view).performClick();
        Intent detailIntent = shadowOf(finish).getNextStartedActivity();
        assertEquals(StarPresaleEventDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        StarPresaleEventDetailActivity detail = detail(detailIntent);
        assertEquals("周末开黑", row(detail, R.id.tv_event_title));
        RecyclerView rows = detail.findViewById(R.id.presale_detail_list);
        rows.scrollToPosition(2);
        Idle.until("the host's row", () -> "阿岩".equals(row(detail, R.id.tv_hunter_name)));
        assertEquals("5元", text(detail, R.id.presale_detail_price));
        assertEquals("2020-01-01 20:00 - 2030-01-01 22:00", text(detail, R.id.presale_detail_time));
        assertEquals(View.GONE, detail.findViewById(R.id.presale_detail_join).getVisibility());

        // the host comments on the page from the comment rows' input: the comment is posted and listed
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        Idle.until("the comments", () -> "用户评论".equals(row(detail, R.id.tv_comment_top_title)));
        detail.findViewById(R.id.tv_comment_input).performClick();
        CommentEmoticonsKeyBoard keyboard = detail.findViewById(R.id.comment_keyboard);
        keyboard.getEditText().setText("今晚八点开始");
        keyboard.getSendBtn().performClick();
        Idle.until("the comment", () -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return "今晚八点开始".equals(row(detail, R.id.comment_content));
        });
        assertEquals("阿岩", row(detail, R.id.tv_comment_user_name));
        assertEquals("用户评论（1）", row(detail, R.id.tv_comment_top_title));
        assertEquals(1, server.store.list("starComments").size());
        // the host likes it, and replies from its text on the page opened again (a comment just
        // posted takes no reply): the stand-in keeps the like and the reply under the comment
        detail.findViewById(R.id.sit_comment_like).performClick();
        assertEquals("1", row(detail, R.id.sit_comment_like));
        Idle.until("the like", () -> server.store.list("starCommentLikes").size() == 1);
        StarPresaleEventDetailActivity listed = detail(detailIntent);
        RecyclerView listedRows = listed.findViewById(R.id.presale_detail_list);
        Idle.until("the liked comment", () -> {
            listedRows.scrollToPosition(listedRows.getAdapter().getItemCount() - 1);
            return "1".equals(row(listed, R.id.sit_comment_like));
        });
        listed.findViewById(R.id.comment_content).performClick();
        CommentEmoticonsKeyBoard replyKeyboard = listed.findViewById(R.id.comment_keyboard);
        replyKeyboard.getEditText().setText("准时到");
        Thread.sleep(1000); // the send button ignores a second tap within a second (ClickGuard reads the wall clock)
        replyKeyboard.getSendBtn().performClick();
        Idle.until("the reply", () -> {
            listedRows.scrollToPosition(listedRows.getAdapter().getItemCount() - 2);
            return "准时到".equals(row(listed, R.id.reply_item_content));
        });
        // on the page opened again, a tap on the comment count reads the comments again from
        // their first page: the comment is listed once, as before the tap
        StarPresaleEventDetailActivity counted = detail(detailIntent);
        RecyclerView countedRows = counted.findViewById(R.id.presale_detail_list);
        Idle.until("the listed comment", () -> {
            countedRows.scrollToPosition(countedRows.getAdapter().getItemCount() - 1);
            return "今晚八点开始".equals(row(counted, R.id.comment_content));
        });
        int shownRows = countedRows.getAdapter().getItemCount();
        countedRows.scrollToPosition(1);
        Idle.until("the comment count", () -> !row(counted, R.id.tv_event_comment_count).isEmpty());
        int commentReads = server.requests("/star_activity/api/activity_comment_list").size();
        counted.findViewById(R.id.ll_event_comment).performClick();
        View loading = counted.findViewById(R.id.presale_detail_all_status);
        Idle.until("the comments read again", () -> server.requests("/star_activity/api/activity_comment_list").size() > commentReads
                && loading.getVisibility() == View.GONE);
        assertEquals(shownRows, countedRows.getAdapter().getItemCount());

        // the host also creates a free activity
        StarPresaleCreateActivity createFree = Robolectric.buildActivity(StarPresaleCreateActivity.class, intent).setup().get();
        fill(createFree, "免费体验", "2020-01-01 20:00", "2030-01-01 22:00", "0");
        createFree.findViewById(R.id.presale_create_submit).performClick();
        Idle.until("the free activity", () -> server.store.list("starActivities").size() == 3);
        JsonObject free = server.store.list("starActivities").get(2).getAsJsonObject();
        Intent freeIntent = SkeletonDI.getInstance().getStarPresaleModule()
                .buildEventDetailIntent(RuntimeEnvironment.getApplication(), free.get("starActivityId").getAsString());

        // a user signs up (the app switched to the user's account): with an empty wallet the pay center makes the pay order for the WeChat
        // channel, whose SDK's stand-in reaches no WeChat app: the app's failure, the sign-up unpaid
        SignIn.switchTo(server, "13800138001"); // 小鹿
        StarPresalePayActivity pay = signUp(detailIntent);
        int toasts = ShadowToast.shownToastCount();
        pay.findViewById(R.id.ll_pay_click_btn).performClick();
        Idle.until("the pay SDK's answer", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("启动微信失败", ShadowToast.getTextOfLatestToast());
        assertEquals(70, server.store.list("payCenterOrders").get(0).getAsJsonObject().get("payType").getAsInt());
        assertEquals("1211", server.requests("/api/star_activity/enroll").get(0).param("levelConfigId"));
        assertEquals("1201", server.requests("/api/star_activity/enroll").get(0).param("gameAreaConfigId"));
        assertEquals(0, server.store.list("starActivities").get(1).getAsJsonObject().get("enrollNum").getAsInt());
        assertFalse(pay.isFinishing());
        // after the test's own credit the wallet pays the sign-up, and the activity counts it
        server.store.credit("20001", 500);
        StarPresalePayActivity walletPay = signUp(detailIntent);
        Idle.until("the wallet", () -> "￥0".equals(text(walletPay, R.id.tv_pay_price)));
        walletPay.findViewById(R.id.ll_pay_click_btn).performClick();
        Idle.until("the sign-up", walletPay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(walletPay).getResultCode());
        StarPresaleEventDetailActivity again = detail(detailIntent);
        Idle.until("the sign-up", () -> "已报名".equals(text(again, R.id.presale_detail_join)));
        assertEquals(View.VISIBLE, again.findViewById(R.id.fl_enroll_pager_container).getVisibility());
        ((RecyclerView) again.findViewById(R.id.presale_detail_list)).scrollToPosition(1);
        Idle.until("the enrolled count", () -> "1".equals(row(again, R.id.tv_event_sign_count)));
        // the page's sign-ups list the user, paid
        again.findViewById(R.id.presale_detail_users).performClick();
        StarPresaleUserJoinActivity joins = Robolectric.buildActivity(StarPresaleUserJoinActivity.class,
                started(again, StarPresaleUserJoinActivity.class)).setup().get();
        RecyclerView joined = joins.findViewById(R.id.user_join_recycler_view_list);
        Idle.until("the sign-ups", () -> joined.getChildCount() == 1);
        assertEquals("小鹿", ((TextView) joined.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("报名成功", ((TextView) joined.getChildAt(0).findViewById(R.id.tv_join_status)).getText().toString());

        // the free activity: the user signs up, its enrolment ends, and its host draws one place by hand speed
        StarPresalePayActivity freePay = signUp(freeIntent);
        freePay.findViewById(R.id.ll_pay_click_btn).performClick();
        Idle.until("the free sign-up", freePay::isFinishing);
        free.addProperty("endTime", System.currentTimeMillis() / 1000 - 60); // the enrolment time passes
        SignIn.switchTo(server, "13800138002");
        StarPresaleEventDetailActivity host = detail(freeIntent);
        View draw = host.findViewById(R.id.presale_detail_draw);
        Idle.until("the draw button", () -> draw.getVisibility() == View.VISIBLE);
        draw.performClick();
        dialog(host, LotteryModeDialog.TAG).getView().findViewById(R.id.iv_speed_lottery).performClick();
        View places = dialog(host, HandSpeedLotteryDialog.TAG).getView();
        ((EditText) places.findViewById(R.id.et_count_num)).setText("1");
        places.findViewById(R.id.tv_lottery_start).performClick();
        Intent awardIntent = started(host, StarPresaleAwardActivity.class);
        StarPresaleAwardActivity award = Robolectric.buildActivity(StarPresaleAwardActivity.class, awardIntent).setup().get();
        assertEquals("规则：拼手速，抽1人。抽中用户如下：", text(award, R.id.tv_lottery_rule));

        // the enrolled user's page finds the lottery and the user draws the place
        SignIn.switchTo(server, "13800138001");
        StarPresaleEventDetailActivity user = detail(freeIntent);
        Idle.until("the waiting user", () -> "已报名，等待抽选".equals(text(user, R.id.presale_detail_join)));
        dialog(user, QuicklyLotteryDialog.TAG).getView().findViewById(R.id.tv_lottery_btn).performClick();
        View result = dialog(user, LotteryStatusDialog.TAG).getView();
        assertEquals("恭喜您被抽中参与活动", ((TextView) result.findViewById(R.id.tv_lottery_status)).getText().toString());
        Idle.until("the lucky user", () -> "已被抽中".equals(text(user, R.id.presale_detail_join)));
        Idle.until("the award's winner", () -> "本组名额抽选已完成".equals(text(award, R.id.tv_lottery_ing)));
        assertEquals(1, ((RecyclerView) award.findViewById(R.id.rv_winning_user)).getAdapter().getItemCount());
        // the host's page lists the winner (LuckyDogPresenter)
        host.findViewById(R.id.presale_detail_lottery).performClick();
        StarPresaleLotterListActivity winners = Robolectric.buildActivity(StarPresaleLotterListActivity.class,
                started(host, StarPresaleLotterListActivity.class)).setup().get();
        ListView list = winners.findViewById(R.id.presale_lotter_list);
        Idle.until("the winners", () -> list.getAdapter().getCount() == 1);
        assertEquals("小鹿", list.getAdapter().getItem(0));

        // the finish screen closed: the create screen hands its result back
        assertTrue(finish.isFinishing());
        shadowOf(create).receiveResult(finishing, Activity.RESULT_OK, null);
        assertTrue(create.isFinishing());
        assertEquals("cb", shadowOf(create).getResultIntent().getStringExtra("callback"));
    }
}
