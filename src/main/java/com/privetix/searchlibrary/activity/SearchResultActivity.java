package com.privetix.searchlibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privetix.base.view.BaseActivity;
import com.privetix.searchlibrary.R;
import com.privetix.searchlibrary.fragment.SearchHunterFragment;
import com.privetix.ui.statusview.AllStatusLayout;

import butterknife.Unbinder;
import unnamed.SearchStatusListener;

/**
 * The results of a search (SearchNavigatorImpl starts it for a result): the hunters found for the
 * keyword (EXTRA_KEYWORD), titled with the keyword. Going back cancels, which also closes the
 * search entry; the screen-wide status layer shows a lost network.
 */
public class SearchResultActivity extends BaseActivity implements SearchStatusListener {

    public static final String EXTRA_KEYWORD = "keyword";
    public static final String EXTRA_SEARCH_TYPE = "search_type";
    public static final int REQUEST_CODE_SEARCH = 1001;

    AllStatusLayout layout_all_status;

    private Unbinder unbinder;
    private SearchHunterFragment fragment;
    private String keyword;

    public static Intent createIntent(Context context, String keyword) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra(EXTRA_KEYWORD, keyword);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fl_container);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AllStatusLayout status = new AllStatusLayout(this);
        status.setId(R.id.layout_all_status);
        root.addView(status, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        unbinder = new SearchResultActivity_ViewBinding(this);
        layout_all_status.hideStatus();
        fragment = (SearchHunterFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment == null) {
            fragment = SearchHunterFragment.newInstance(this, keyword, this);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        }
    }

    @Override
    protected String getActionBarTitle() {
        return keyword == null ? "" : keyword;
    }

    @Override
    public void onNetworkError() {
        layout_all_status.setNetworkErrorEmptyStatus(v -> {
            layout_all_status.hideStatus();
            fragment.search(keyword);
        });
    }

    @Override
    public void onNetworkRecovered() {
        layout_all_status.hideStatus();
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
