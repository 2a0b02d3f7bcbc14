package com.privetix.renvilin.homepagelib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.renvilin.homepagelib.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;
import appserver.Idle;
import unnamed.StateHolder;

/**
 * Job 3: the main screen's home tab shows the categories and hunters the server answers, and its
 * "more" button opens the category list with the server's game and entertainment categories.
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
        // the splash has run: it sets the state every other screen checks
        StateHolder.getInstance().setValue(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MainActivity.TAB_HOME, main.getCurrentTab());
        RecyclerView home = (RecyclerView) main.findViewById(R.id.ptr_recycler_view_list);
        Idle.until("the home tab's categories", () -> texts(home).contains("峡谷对战"));
        // the hunters follow the category rows: the last one shows at the end of the list
        Idle.until("the home tab's hunters", () -> {
            home.scrollToPosition(home.getAdapter().getItemCount() - 1);
            return texts(home).contains("夜航");
        });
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
        // it, the stand-in's hunters with that style tag (issue 47)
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
