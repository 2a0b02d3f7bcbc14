/*
 * A test screen that inflates its layout and, on each click of button1, logs the click and plays
 * the like animation of the LikeAnimaView. It also builds an AnimatorSet with a listener whose
 * start and end callbacks do nothing.
 */
package com.privetix.renvilin.homepagelib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.os.Bundle;

import com.privetix.base.view.BaseActivity;
import com.privetix.ui.view.LikeAnimaView;

import unnamed.Logger2;

public class HomePageTestActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_test);
        // The view is looked up once and held in a final local so the click lambda below can reach
        // it on every click.
        final LikeAnimaView likeAnimaView = (LikeAnimaView) findViewById(R.id.lav_like_view);
        findViewById(R.id.button1).setOnClickListener(view -> {
            Logger2.info("devtag", "HomePageTestActivity.onCreate called");
            likeAnimaView.playAnimation();
        });
        new AnimatorSet().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
            }
        });
    }
}
