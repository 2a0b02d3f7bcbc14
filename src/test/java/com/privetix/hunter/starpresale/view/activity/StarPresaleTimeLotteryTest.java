package com.privetix.hunter.starpresale.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.privetix.hunter.starpresale.R;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import appserver.AppServer;
import appserver.Idle;

import unnamed.LotteryModeDialog;
import unnamed.LotteryStatusDialog;
import unnamed.SkeletonDI;
import unnamed.TimeLimitLotteryDialog;
import unnamed.TimeLotteryDialog;

/**
 * Job 16: the time-limited lottery of a free activity whose enrolment has ended. Its host starts it
 * from the detail page (LotteryModeDialog, TimeLimitLotteryDialog: a time in seconds and a count);
 * the enrolled user's page shows TimeLotteryDialog, the user joins the draw, the time runs out and
 * the dialog tells the result (LotteryStatusDialog); the host's list of winners names the user.
 */
@RunWith(RobolectricTestRunner.class)
public class StarPresaleTimeLotteryTest {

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

    /** The user signed in, with the user's data kept as a login keeps it. */
    private static void login(String bid) {
        SkeletonDI.getInstance().getAccountManager().login(bid, bid, "token");
        BaseUserInfo user = new BaseUserInfo();
        user.bid = bid;
        SkeletonDI.getInstance().getUserState().setUserInfo(user);
        server.store.session = bid;
    }

    private static StarPresaleEventDetailActivity detail(Intent intent) {
        StarPresaleEventDetailActivity detail = Robolectric.buildActivity(StarPresaleEventDetailActivity.class, intent).setup().get();
        Idle.until("the activity", () -> {
            TextView title = detail.findViewById(R.id.tv_event_title);
            return title != null && title.length() > 0;
        });
        return detail;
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

    private static View dialog(StarPresaleEventDetailActivity detail, String tag) {
        Idle.until(tag, () -> detail.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(tag)).getView() != null);
        return ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    @Test
    public void timeLimitedLotteryDrawsAmongThoseWhoJoined() {
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).create();
        // a free activity of the hunter 20002 whose enrolment has ended, with the user 20001 enrolled
        long now = System.currentTimeMillis() / 1000;
        String id = server.store.newId();
        JsonObject free = new JsonObject();
        free.addProperty("starActivityId", Integer.parseInt(id));
        free.addProperty("bid", "20002");
        free.addProperty("title", "限时抽体验");
        free.addProperty("categoryId", 12);
        free.addProperty("payMode", 2);
        free.addProperty("price", 0);
        free.addProperty("limitParticipantNum", 10);
        free.addProperty("enrollNum", 1);
        free.addProperty("startTime", now - 7200);
        free.addProperty("endTime", now - 60);
        server.store.list("starActivities").add(free);
        JsonObject enroll = new JsonObject();
        enroll.addProperty("starActivityId", id);
        enroll.addProperty("bid", "20001");
        enroll.addProperty("status", 1);
        enroll.addProperty("luckyDog", 0);
        server.store.list("starEnrolls").add(enroll);
        Intent freeIntent = SkeletonDI.getInstance().getStarPresaleModule().buildEventDetailIntent(RuntimeEnvironment.getApplication(), id);

        // the host starts a lottery drawing one place after 60 seconds
        login("20002");
        StarPresaleEventDetailActivity host = detail(freeIntent);
        View draw = host.findViewById(R.id.presale_detail_draw);
        Idle.until("the draw button", () -> draw.getVisibility() == View.VISIBLE);
        draw.performClick();
        dialog(host, LotteryModeDialog.TAG).findViewById(R.id.iv_time_lottery).performClick();
        View form = dialog(host, TimeLimitLotteryDialog.TAG);
        ((EditText) form.findViewById(R.id.et_time_count)).setText("60");
        ((EditText) form.findViewById(R.id.et_lottery_count)).setText("1");
        form.findViewById(R.id.tv_lottery_start).performClick();
        Intent awardIntent = started(host, StarPresaleAwardActivity.class);

        // the enrolled user's page shows the timed draw; its countdown and the host's run on the test's clock
        login("20001");
        StarPresaleEventDetailActivity user = detail(freeIntent);
        Idle.until("the waiting user", () -> "已报名，等待抽选".equals(text(user, R.id.presale_detail_join)));
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        StarPresaleAwardActivity award = Robolectric.buildActivity(StarPresaleAwardActivity.class, awardIntent).setup().get();
        assertEquals("规则：限时抽，60秒后抽1人。抽中用户如下：", text(award, R.id.tv_lottery_rule));
        TextView join = dialog(user, TimeLotteryDialog.TAG).findViewById(R.id.tv_lottery_btn);
        join.performClick();
        Idle.until("the joined draw", () -> "参与成功，等待抽选".equals(join.getText().toString()));

        // the 60 seconds pass, for the stand-in and for the dialog: the one who joined wins
        JsonObject kept = server.store.list("starLotteries").get(0).getAsJsonObject();
        kept.addProperty("createTime", kept.get("createTime").getAsLong() - 60);
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        RxJavaPlugins.reset();
        View result = dialog(user, LotteryStatusDialog.TAG);
        assertEquals("恭喜您被抽中参与活动", ((TextView) result.findViewById(R.id.tv_lottery_status)).getText().toString());
        Idle.until("the lucky user", () -> "已被抽中".equals(text(user, R.id.presale_detail_join)));

        // the host's award page and list of winners name the user
        Idle.until("the award's winner", () -> ((RecyclerView) award.findViewById(R.id.rv_winning_user)).getAdapter().getItemCount() == 1);
        assertEquals("本组名额抽选已完成", text(award, R.id.tv_lottery_ing));
        login("20002");
        host.findViewById(R.id.presale_detail_lottery).performClick();
        StarPresaleLotterListActivity winners = Robolectric.buildActivity(StarPresaleLotterListActivity.class,
                started(host, StarPresaleLotterListActivity.class)).setup().get();
        ListView list = winners.findViewById(R.id.presale_lotter_list);
        Idle.until("the winners", () -> list.getAdapter().getCount() == 1);
        assertEquals("小鹿", list.getAdapter().getItem(0));
    }
}
