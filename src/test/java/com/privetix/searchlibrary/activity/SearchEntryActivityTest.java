package com.privetix.searchlibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.searchlibrary.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Idle;
import unnamed.StateHolder;

/**
 * Job 4: the home page's search button opens the search screen; typing shows the match list, with
 * the typed text highlighted in the matching names, and the clear button; a hunter's name typed in
 * part is matched, and the match opens the results with that hunter; a search with nothing typed
 * and no default keyword asks for a keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchEntryActivityTest {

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
    public void homeSearchOpensEntryThatMatchesAndAsksForKeyword() {
        // the splash has run: it sets the state every other screen checks
        StateHolder.getInstance().setValue(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(com.privetix.renvilin.homepagelib.R.id.fl_search).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchEntryActivity.class.getName(), next.getComponent().getClassName());

        SearchEntryActivity search = Robolectric.buildActivity(SearchEntryActivity.class, next).setup().get();
        EditText input = (EditText) search.findViewById(R.id.et_search);
        View clear = search.findViewById(R.id.ibtn_clear_text);
        View matches = search.getSupportFragmentManager().findFragmentById(R.id.fg_search_match).getView();
        assertEquals(View.GONE, matches.getVisibility());
        input.setText("青");
        assertEquals(View.VISIBLE, matches.getVisibility());
        assertEquals(View.VISIBLE, clear.getVisibility());
        RecyclerView rows = (RecyclerView) matches.findViewById(R.id.recycle_view_search_match);
        Idle.until("the matching name", () -> rows.getAdapter().getItemCount() == 1);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        TextView first = (TextView) rows.getChildAt(0).findViewById(R.id.tv_item_search_match);
        assertEquals("青柠", first.getText().toString());
        assertEquals(1, ((Spanned) first.getText()).getSpans(0, 1, ForegroundColorSpan.class).length);
        rows.getChildAt(0).performClick();
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("青柠", results.getStringExtra(SearchResultActivity.EXTRA_KEYWORD));
        SearchResultActivity found = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        Idle.until("the hunter found", () -> shows(found.getWindow().getDecorView(), "青柠"));

        clear.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, matches.getVisibility());
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
