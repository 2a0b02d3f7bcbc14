package com.privetix.lieyoudynamic.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.aipaikeyboard.keyboard.CommentEmoticonsKeyBoard;
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout;
import com.privetix.usercenter.login.RenviLinLoginActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import com.privetix.lieyoudynamic.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;
import appserver.Idle;
import appserver.Response;
import appserver.SignIn;
import unnamed.DynamicListAdapter;

import unnamed.SkeletonDI;

/**
 * Job 18: the square's topic route opens the topic list with the stand-in's topics; a topic opens
 * the topic detail page with its id, its name and its dynamics, and the list's back button closes
 * it. The splash's guest's comment on a topic's dynamic asks for a login first; once a user with
 * a bound phone signs in there by phone, it goes out as theirs. The main screen the login opens
 * lists the stand-in's dynamics in its square tab: a dynamic is liked and unliked from its menu
 * and commented on, each shown at once, kept by the stand-in and shown again after a reload; the
 * comment's row, where a reply starts, shows the first commit's prompt. Two rows of categories
 * in the feed each list their own categories.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareTopicListActivityTest {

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
    public void topicListOpensAndLeadsToTopicDetail() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.guest();
        SkeletonDI.getInstance().getTopicModule().showDialog(app);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SquareTopicListActivity.class.getName(), open.getComponent().getClassName());
        SquareTopicListActivity list = Robolectric.buildActivity(SquareTopicListActivity.class, open).setup().get();
        RecyclerView topics = list.findViewById(R.id.rcy_topic_list);
        Idle.until("the topics", () -> topics.getAdapter().getItemCount() == 2);
        frame();
        assertEquals("#周末开黑#", ((TextView) topics.getChildAt(0).findViewById(R.id.tv_topic_name)).getText().toString());

        topics.getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(SquareTopicDetail1Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5, detail.getIntExtra("topicId", 0));
        SquareTopicDetail1Activity topic = Robolectric.buildActivity(SquareTopicDetail1Activity.class, detail).setup().get();
        Idle.until("the topic", () -> "#周末开黑#".contentEquals(((TextView) topic.findViewById(R.id.tv_topic_name)).getText()));
        assertFalse(topic.isFinishing());
        RecyclerView topicDynamics = topic.findViewById(R.id.rcy_topic_dynamic_list);
        Idle.until("the topic's dynamics", () -> topicDynamics.getAdapter() != null && topicDynamics.getAdapter().getItemCount() == 2);

        // the guest's comment on a dynamic of the topic asks for a login first
        Idle.until("the topic's rows", () -> {
            frame();
            return topicDynamics.getChildCount() > 0;
        });
        topicDynamics.getChildAt(0).findViewById(R.id.ll_comment).performClick();
        CommentEmoticonsKeyBoard keyboard = topic.findViewById(com.privetix.userbehavior.R.id.comment_keyboard);
        keyboard.getEditText().setText("好热闹的话题");
        keyboard.getSendBtn().performClick();
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        assertEquals(RenviLinLoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // loading more: a page that fails is asked for again on the next load-more, not skipped
        String blogs = "/api/topic/get_topic_blog_list";
        int asked = server.requests(blogs).size();
        server.route(blogs, request -> Response.status(503, "down"));
        SmartRefreshLayout more = topic.findViewById(R.id.srl_topic_dynamic_list);
        assertTrue(more.autoLoadMore());
        Idle.until("the failed page", () -> more.getState() == RefreshState.None);
        assertTrue(more.autoLoadMore());
        Idle.until("the page asked again", () -> server.requests(blogs).size() == asked + 2);
        assertEquals("2", server.requests(blogs).get(asked).param("page"));
        assertEquals("2", server.requests(blogs).get(asked + 1).param("page"));

        list.findViewById(R.id.fl_back).performClick();
        assertTrue(list.isFinishing());

        // 小鹿 (20001, with a bound phone) signs in there with the phone and the SMS code: the
        // comment that waited for the login goes out as theirs; the login opens the main screen
        RenviLinLoginActivity login = Robolectric.buildActivity(RenviLinLoginActivity.class, toLogin).setup().get();
        MainActivity main = SignIn.phone(server, login, "13800138001");
        Idle.until("the guest's comment sent", () -> server.store.find("dynamicComments", "comment", "好热闹的话题") != null);
        assertEquals("20001", server.store.find("dynamicComments", "comment", "好热闹的话题").get("bid").getAsString());
        ((ViewGroup) main.findViewById(com.midezo.renvilin.js.R.id.ll_main_tabs)).getChildAt(2).performClick(); // 游记
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView feed = main.findViewById(R.id.rcy_dynamic_list);
        Idle.until("the square's dynamics", () -> feed.getAdapter().getItemCount() > 0);
        frame();
        View row = feed.getChildAt(0);
        assertEquals("今晚八点排位，来两个辅助", ((TextView) row.findViewById(R.id.tv_dy_content)).getText().toString());
        assertEquals("阿岩", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());

        // like and unlike from the dynamic's menu: the icon follows at once, the stand-in keeps it
        ImageView like = row.findViewById(R.id.iv_more_like);
        row.findViewById(R.id.iv_more_operate).performClick();
        like.performClick();
        assertEquals(R.drawable.uilibrary_dy_ic_like, shadowOf(like.getDrawable()).getCreatedFromResId());
        Idle.until("the like kept", () -> likes("d101") == 1 && !liking(feed));
        row.findViewById(R.id.iv_more_operate).performClick();
        like.performClick();
        assertEquals(R.drawable.uilibrary_dy_ic_unlike, shadowOf(like.getDrawable()).getCreatedFromResId());
        Idle.until("the like taken back", () -> likes("d101") == 0 && !liking(feed));
        row.findViewById(R.id.iv_more_operate).performClick();
        like.performClick();
        Idle.until("liked again", () -> likes("d101") == 1 && !liking(feed));

        // a comment: the comment button opens the square's comment input, the comment shows at once
        row.findViewById(R.id.ll_comment).performClick();
        CommentEmoticonsKeyBoard input = main.findViewById(com.privetix.userbehavior.R.id.comment_keyboard);
        assertEquals(View.VISIBLE, input.getVisibility());
        input.getEditText().setText("算我一个");
        Thread.sleep(1000); // the send ignores a comment within a second of the guest's (ClickGuard reads the wall clock)
        input.getSendBtn().performClick();
        Idle.until("the comment shown", () -> {
            frame();
            return "小鹿： 算我一个".equals(firstComment(feed));
        });
        assertEquals("d101", server.store.find("dynamicComments", "comment", "算我一个").get("did").getAsString());

        // a reload shows what the stand-in kept: the like and the comment
        ((RenviLinSmartRefreshLayout) main.findViewById(R.id.smart_refresh)).autoRefresh();
        Idle.until("the reload", () -> server.requests("/api/blog/hotspot_category_recommendation_list").size() == 2);
        Idle.until("the reloaded dynamics", () -> {
            frame();
            return feed.getChildCount() > 0 && "小鹿： 算我一个".equals(firstComment(feed));
        });
        assertEquals(R.drawable.uilibrary_dy_ic_like,
                shadowOf(((ImageView) feed.getChildAt(0).findViewById(R.id.iv_more_like)).getDrawable()).getCreatedFromResId());

        // a reply starts from the comment's row, which opens the comment detail: the first commit
        // shows its own prompt there
        ((RecyclerView) feed.getChildAt(0).findViewById(R.id.rcy_replys_list)).getChildAt(0)
                .findViewById(R.id.tv_reply_content).performClick();
        assertEquals("当前不支持观看，请下载示例APP", ShadowToast.getTextOfLatestToast());

        // two rows of categories, the newest dynamics: after a reload each row lists its own
        long now = System.currentTimeMillis() / 1000;
        synchronized (server.store) {
            server.store.list("dynamics").add(JsonParser.parseString("{\"did\":\"d201\",\"bid\":\"20002\",\"blogType\":10001,\"createTime\":"
                    + (now + 1) + ",\"category\":[" + category(101, "峡谷对战") + "]}"));
            server.store.list("dynamics").add(JsonParser.parseString("{\"did\":\"d202\",\"bid\":\"20002\",\"blogType\":10001,\"createTime\":"
                    + now + ",\"category\":[" + category(102, "荒岛求生") + "]}"));
        }
        RenviLinSmartRefreshLayout refresh = main.findViewById(R.id.smart_refresh);
        Idle.until("the first reload done", () -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoRefresh());
        Idle.until("the second reload", () -> server.requests("/api/blog/hotspot_category_recommendation_list").size() == 3);
        Idle.until("the first row of categories", () -> {
            frame();
            return feed.getChildCount() > 0 && categoryNames(feed.getChildAt(0)).equals(Arrays.asList("峡谷对战"));
        });
        // scrolled by half a row, the second row shows below the first
        feed.scrollBy(0, feed.getChildAt(0).getHeight() / 2);
        feed.requestLayout(); // the feed's next layout, as any later change of it asks for
        frame();
        assertEquals(Arrays.asList("峡谷对战"), categoryNames(feed.getChildAt(0)));
        assertEquals(Arrays.asList("荒岛求生"), categoryNames(feed.getChildAt(1)));
    }

    /** The category names a feed row of categories lists, in their order. */
    private static List<String> categoryNames(View row) {
        List<String> names = new ArrayList<>();
        RecyclerView list = row.findViewById(R.id.rv_category_list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_search_category_name)).getText().toString());
        }
        return names;
    }

    /** A category of a feed row of categories, as the server answers it. */
    private static String category(int id, String name) {
        return "{\"hunterSystemCategory\":{\"id\":" + id + ",\"categoryName\":\"" + name + "\",\"hunterNum\":1},"
                + "\"hunterSystemCategoryServiceTypeList\":[]}";
    }

    /** Runs the main looper past the next frame, so that changed lists are laid out. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** True while the feed waits for the answer to a like (it sends no other meanwhile). */
    private static boolean liking(RecyclerView feed) {
        return ((DynamicListAdapter) feed.getAdapter()).isLoadingMore();
    }

    private static int likes(String did) {
        int count = 0;
        synchronized (server.store) {
            for (JsonElement like : server.store.list("dynamicLikes")) {
                if (like.getAsJsonObject().get("did").getAsString().equals(did)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The text of the first comment shown under the feed's first row, or null. */
    private static String firstComment(RecyclerView feed) {
        RecyclerView comments = feed.getChildAt(0).findViewById(R.id.rcy_replys_list);
        if (comments.getVisibility() != View.VISIBLE || comments.getChildCount() == 0) {
            return null;
        }
        return ((TextView) comments.getChildAt(0).findViewById(R.id.tv_reply_content)).getText().toString();
    }
}
