package com.privetix.usercenter.mine.show.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.privetix.usercenter.R;

import unnamed.DynamicListFragment;

/**
 * The user's collected dynamics (the "mine" page's collection entry): one DynamicListFragment in
 * its own-list mode, which reloads on every CollectEvent.
 */
public class RenviLinCollectionActivity extends ZoneBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), DynamicListFragment.newInstance(true))
                    .commit();
        }
    }

    @Override
    protected String getActionBarTitle() {
        return "我的收藏";
    }
}
