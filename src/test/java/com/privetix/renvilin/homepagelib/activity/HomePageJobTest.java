package com.privetix.renvilin.homepagelib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.renvilin.homepagelib.R;
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;
import appserver.Idle;
import appserver.SignIn;

/**
 * Job 3: the main screen's home tab shows the categories and hunters the server answers, and its
 * "more" button opens the category list with the server's game and entertainment categories. On
 * the day's first home page a user without VIP (小鹿, signed in by phone) is shown the sign-in
 * dialog with the server's days, and signs today there; a second main screen that day asks no more.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageJobTest {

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
    public void homeTabShowsCategoriesAndHuntersAndMoreOpensCategories() {
        // 小鹿 (no VIP) signs in with the phone and the SMS code, as a person does, and goes home
        MainActivity main = SignIn.toMineTab(server, "13800138001");
        ((LinearLayout) main.findViewById(com.midezo.renvilin.js.R.id.ll_main_tabs)).getChildAt(MainActivity.TAB_HOME).performClick();
        assertEquals(MainActivity.TAB_HOME, main.getCurrentTab());
        RecyclerView home = (RecyclerView) main.findViewById(R.id.ptr_recycler_view_list);
        Idle.until("the home tab's categories", () -> texts(home).contains("峡谷对战"));
        // the hunters follow the category rows: the last one shows at the end of the list
        Idle.until("the home tab's hunters", () -> {
            home.scrollToPosition(home.getAdapter().getItemCount() - 1);
            return texts(home).contains("夜航");
        });

        // a second after the day's first home page shows, the sign-in dialog lists the server's
        // seven days; today's is signed there, at the server
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Idle.until("the sign-in dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(com.privetix.usercenter.R.id.recycle_sigin) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        RecyclerView days = prompt.findViewById(com.privetix.usercenter.R.id.recycle_sigin);
        Idle.until("the sign-in days", () -> days.getAdapter().getItemCount() == 7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays its rows out
        assertEquals("10金币", ((TextView) days.getChildAt(0).findViewById(com.privetix.usercenter.R.id.tv_award_title)).getText().toString());
        days.getChildAt(0).performClick();
        Idle.until("signed", () -> server.store.find("signIns", "bid", "20001") != null);
        assertEquals("10金币", server.store.find("signIns", "bid", "20001").get("award").getAsString());
        prompt.findViewById(com.privetix.usercenter.R.id.iv_close_btn).performClick();
        assertFalse(prompt.isShowing());
        View more = main.findViewById(R.id.fl_more);
        assertNotNull("the home page is not shown", more);
        more.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), next.getComponent().getClassName());

        CategoriesActivity categories = Robolectric.buildActivity(CategoriesActivity.class, next).setup().get();
        assertFalse(categories.isFinishing());
        assertEquals("更多", categories.getActionBarTitle());
        RecyclerView list = (RecyclerView) categories.findViewById(R.id.rv_categories);
        // the game title and its two categories, the entertainment title and its two
        Idle.until("the categories", () -> list.getAdapter().getItemCount() == 6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, categories.findViewById(R.id.layout_all_status).getVisibility());

        // the hot tags' row after the first hunter: a tag opens the list of the hunters that carry
        // it, the stand-in's hunters with that style tag
        ArrayList<View> hotTag = new ArrayList<>();
        Idle.until("the hot tags", () -> {
            for (int i = home.getAdapter().getItemCount() - 1; i >= 0 && hotTag.isEmpty(); i--) {
                home.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                home.findViewsWithText(hotTag, "技术大神", View.FIND_VIEWS_WITH_TEXT);
                hotTag.removeIf(view -> view.getId() != R.id.delegate_item_hunter_hot_tag);
            }
            return !hotTag.isEmpty();
        });
        ((View) hotTag.get(0).getParent()).performClick(); // the tag's row
        Intent tagged = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomePageHotTagHunterListActivity.class.getName(), tagged.getComponent().getClassName());
        RecyclerView hunters = Robolectric.buildActivity(HomePageHotTagHunterListActivity.class, tagged).setup().get()
                .findViewById(R.id.ptr_hunter_list);
        // the two hunters with the tag, 夜航 not among them
        Idle.until("the tag's hunters", () -> hunters.getAdapter().getItemCount() == 2 && texts(hunters).contains("青柠"));
        hunters.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(hunters).contains("白桦"));

        // a second main screen that day: its home page shows, with no sign-in asked
        int asked = server.requests("/api/sign_in/list").size();
        ActivityController<MainActivity> againScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity again = againScreen.get();
        RecyclerView againHome = (RecyclerView) again.findViewById(R.id.ptr_recycler_view_list);
        Idle.until("the second home page", () -> texts(againHome).contains("峡谷对战"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(asked, server.requests("/api/sign_in/list").size());
        assertEquals(prompt, ShadowDialog.getLatestDialog());

        // its confession banner holds its page while the app is left, and turns on once it is back
        ViewPager[] confessions = new ViewPager[1];
        Idle.until("the confession banner", () -> {
            againHome.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int i = 0; i < againHome.getChildCount(); i++) {
                View news = againHome.getChildAt(i).findViewById(R.id.fl_news_container);
                if (news != null && news.findViewById(R.id.vp_text_spread) != null) {
                    confessions[0] = news.findViewById(R.id.vp_text_spread);
                }
            }
            return confessions[0] != null;
        });
        againScreen.pause();
        int shown = confessions[0].getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(shown, confessions[0].getCurrentItem());
        againScreen.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown + 1, confessions[0].getCurrentItem());

        // a category of the more page opens its page, which lists the stand-in's hunters of that
        // category: 峡谷对战's 青柠, not 荒岛求生's 白桦
        ArrayList<View> canyon = new ArrayList<>();
        Idle.until("the category 峡谷对战", () -> {
            list.scrollToPosition(1);
            list.findViewsWithText(canyon, "峡谷对战", View.FIND_VIEWS_WITH_TEXT);
            return !canyon.isEmpty();
        });
        list.findContainingItemView(canyon.get(0)).performClick();
        Intent category = shadowOf(categories).getNextStartedActivity();
        assertEquals(HomePageCategoryKotlinActivity.class.getName(), category.getComponent().getClassName());
        HomePageCategoryKotlinActivity page = Robolectric.buildActivity(HomePageCategoryKotlinActivity.class, category).setup().get();
        RecyclerView categoryHunters = page.findViewById(R.id.ptr_hunter_list);
        Idle.until("the category's hunters", () -> texts(categoryHunters).contains("青柠"));
        assertEquals(1, categoryHunters.getAdapter().getItemCount());
        // its quick filters: the two style tags its hunter carries
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.tfl_filter)).getAdapter().getItemCount());

        // the home list's banners: one, then, after a pull-to-refresh, three others; swiped to the
        // second page for over a second and on to the third, the second banner's exposure is reported
        RenviLinSmartRefreshLayout refresh = main.findViewById(R.id.ptr_recycler_view_refresh);
        banners(server, home, refresh, 301);
        ViewPager slides = banners(server, home, refresh, 302, 303, 304);
        int sent = server.requests("/i.gif").size();
        slides.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        slides.setCurrentItem(2);
        List<String> reported = new ArrayList<>();
        Idle.until("the banner's exposure report", () -> {
            reported.clear();
            for (AppServer.Request request : server.requests("/i.gif").subList(sent, server.requests("/i.gif").size())) {
                if ("lieyouclick".equals(request.param("action")) && request.param("params").contains("\"eid\":\"130730000047\"")) {
                    reported.add(request.param("params"));
                }
            }
            return !reported.isEmpty();
        });
        assertEquals(1, reported.size());
        assertTrue(reported.get(0), reported.get(0).contains("\"contextId\":\"303\""));
    }

    /**
     * Puts banners of these ids into the stand-in, pulls the home list to refresh, and returns its
     * banner pager once it holds them.
     */
    private static ViewPager banners(AppServer server, RecyclerView home, RenviLinSmartRefreshLayout refresh, int... ids) {
        synchronized (server.store) {
            while (server.store.list("homeBanners").size() > 0) {
                server.store.list("homeBanners").remove(0);
            }
            for (int id : ids) {
                server.store.list("homeBanners").add(JsonParser.parseString("{\"id\":" + id + ",\"picUrl\":\"\",\"title\":\"banner " + id + "\",\"status\":1}"));
            }
        }
        Idle.until("the home list's reload done", () -> refresh.getState() == RefreshState.None);
        int asked = server.requests("/api/v3/index/index_content").size();
        assertTrue(refresh.autoRefresh());
        Idle.until("the home list's reload", () -> server.requests("/api/v3/index/index_content").size() > asked);
        ViewPager[] slides = new ViewPager[1];
        Idle.until("the home list's banners", () -> {
            home.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int i = 0; i < home.getChildCount(); i++) {
                View pager = home.getChildAt(i).findViewById(R.id.homePageSlideViewPager);
                if (pager != null && ((ViewPager) pager).getAdapter() != null && ((ViewPager) pager).getAdapter().getCount() == ids.length) {
                    slides[0] = (ViewPager) pager;
                }
            }
            return slides[0] != null;
        });
        return slides[0];
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
