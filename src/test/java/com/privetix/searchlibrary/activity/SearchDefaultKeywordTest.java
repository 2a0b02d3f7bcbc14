package com.privetix.searchlibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.privetix.searchlibrary.R;
import com.privetix.skeleton.modules.search.entity.SearchDefaultKeywordEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import appserver.Idle;
import unnamed.EventBusHelper;
import unnamed.KeywordEvent;
import unnamed.SearchCacheHelper;
import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 4: the search screen shows the stored default keyword as its hint, cut to 12 characters and
 * "..."; a search with nothing typed looks for the whole keyword; a newly loaded keyword replaces
 * it, an empty one is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDefaultKeywordTest {

    @Test
    public void defaultKeywordHintIsCutAndReplaced() {
        StateHolder.getInstance().setValue(1);
        SearchDefaultKeywordEntity stored = new SearchDefaultKeywordEntity();
        stored.defaultText = "一二三四五六七八九十一二三四";
        SearchCacheHelper.saveDefaultKeyword(stored);

        SearchEntryActivity search = Robolectric.buildActivity(SearchEntryActivity.class,
                SearchEntryActivity.createIntent(SkeletonDI.getInstance().getAppContext())).setup().get();
        EditText input = (EditText) search.findViewById(R.id.et_search);
        assertEquals("一二三四五六七八九十一二...", input.getHint().toString());
        AppServer server = AppServer.start();
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Idle.until("the result screen", () -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals("一二三四五六七八九十一二三四",
                shadowOf(search).getNextStartedActivity().getStringExtra(SearchResultActivity.EXTRA_KEYWORD));
        server.stop();

        SearchDefaultKeywordEntity loaded = new SearchDefaultKeywordEntity();
        loaded.defaultText = "王者荣耀";
        EventBusHelper.post(new KeywordEvent(loaded));
        assertEquals("王者荣耀", input.getHint().toString());
        SearchDefaultKeywordEntity empty = new SearchDefaultKeywordEntity();
        empty.defaultText = "";
        EventBusHelper.post(new KeywordEvent(empty));
        assertEquals("王者荣耀", input.getHint().toString());
    }
}
