package com.privetix.searchlibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.privetix.searchlibrary.R;
import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity;
import com.privetix.skeleton.modules.search.entity.SearchDefaultKeywordEntity;
import com.privetix.webviewlibrary.view.activity.H5ModuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.EventBusHelper;
import unnamed.KeywordEvent;
import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 4: a search with nothing typed while the default keyword carries a link opens that link in
 * the app's web page (H5ModuleActivity with the URL as its baseUrl).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDefaultLinkTest {

    @Test
    public void defaultKeywordLinkOpensWebPage() {
        StateHolder.getInstance().setValue(1);
        SearchEntryActivity search = Robolectric.buildActivity(SearchEntryActivity.class,
                SearchEntryActivity.createIntent(SkeletonDI.getInstance().getAppContext())).setup().get();
        SearchDefaultKeywordEntity keyword = new SearchDefaultKeywordEntity();
        keyword.defaultText = "周末活动";
        keyword.openValue = new CommonOpenValueEntity();
        keyword.openValue.setUrl("http://m.app.example/activity/weekend");
        EventBusHelper.post(new KeywordEvent(keyword));

        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(H5ModuleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.app.example/activity/weekend", next.getStringExtra("baseUrl"));
    }
}
