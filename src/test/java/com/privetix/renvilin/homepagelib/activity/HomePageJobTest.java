package com.privetix.renvilin.homepagelib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.renvilin.homepagelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.StateHolder;

/**
 * Job 3: the main screen's home tab shows the home page, whose "more" button opens the category
 * list; that screen comes up (without the server it shows its status view and no categories).
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageJobTest {

    @Test
    public void homeTabMoreOpensCategories() {
        // the splash has run: it sets the state every other screen checks
        StateHolder.getInstance().setValue(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.TAB_HOME, main.getCurrentTab());
        View more = main.findViewById(R.id.fl_more);
        assertNotNull("the home page is not shown", more);
        more.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), next.getComponent().getClassName());

        CategoriesActivity categories = Robolectric.buildActivity(CategoriesActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(categories.isFinishing());
        assertEquals("更多", categories.getActionBarTitle());
        // no categories without the server: the status view (loading, then load failed) covers the list
        assertEquals(View.VISIBLE, categories.findViewById(R.id.layout_all_status).getVisibility());
        assertEquals(0, ((RecyclerView) categories.findViewById(R.id.rv_categories)).getAdapter().getItemCount());
    }
}
