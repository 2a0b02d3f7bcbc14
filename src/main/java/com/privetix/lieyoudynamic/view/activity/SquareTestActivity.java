/*
 * Displays the activity_square_test layout full-screen, with the base activity's action bar turned
 * off.
 */
package com.privetix.lieyoudynamic.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.privetix.base.view.BaseActivity;
import com.privetix.lieyoudynamic.R;

/**
 * 描述：广场页面
 */

public class SquareTestActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_test);


    }

    @Override
    protected boolean isShowActionBar() {
        return false;
    }
}
