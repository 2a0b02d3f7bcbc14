/*
 * Shows a person page whose top gallery is a pager of three TopGalleryFragment pages. The first
 * page is created with 1 and true and gets a listener; the other two are created with 2 and false.
 * When the listener reports fullscreen, it stretches the pager to the full screen size. The back
 * key undoes this: if the first page is fullscreen, it turns that off, shrinks the pager to screen
 * width by 210 dp and consumes the key. When the activity is destroyed, the first page's video is
 * paused.
 */
package com.privetix.usercenter.mine.show.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.privetix.base.view.BaseActivity;
import com.privetix.usercenter.R;
import com.welretra.uilibrary.viewpager.ConfigScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.TopGalleryFragment;

public class TestPersonActivity extends BaseActivity{

    /**
     * Order matters: index 0 is the page that the back-key handler and onDestroy act on, so it
     * must stay the one that received the listener.
     */
    private List<TopGalleryFragment> videos = new ArrayList<>();
    private FullScreenListener fullScreenListener;
    private ConfigScrollViewPager topGallery;
    private boolean active = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_person);
        initGallery();
    }

    private void initGallery() {
        // Only video1 gets the listener, so fullscreen resizing reacts to the first page alone.
        TopGalleryFragment video1 = TopGalleryFragment.Companion.newInstance("http://media.example/user/card/card_480.mp4?l=d", 1, true);
        TopGalleryFragment video2 = TopGalleryFragment.Companion.newInstance("http://img02.tooopen.com/images/20160122/tooopen_sy_155242698349.jpg", 2, false);
        TopGalleryFragment video3 = TopGalleryFragment.Companion.newInstance("http://pic18.nipic.com/20120206/8225740_103150240179_2.jpg", 2, false);

        videos.add(video1);
        videos.add(video2);
        videos.add(video3);

        fullScreenListener = new FullScreenListener();
        video1.setGalleryListener(fullScreenListener);
        topGallery = findViewById(R.id.vp_top_gallery);
        // getCount follows the list, three pages here, and getItem returns the prebuilt fragment
        // at that position instead of creating a new one.
        topGallery.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return videos.size();
            }

            @Override
            public Fragment getItem(int position) {
                return (Fragment) videos.get(position);
            }
        });
    }

    /**
     * Only onClickScreen has behaviour; the other callbacks are accepted and ignored.
     */
    class FullScreenListener implements TopGalleryFragment.GalleryListener {

        private FullScreenListener() {
        }

        @Override
        public void onVideoStart() {

        }

        @Override
        public void onPlayStateChanged(boolean isPlaying) {

        }

        @Override
        public void onVideoResume() {

        }

        @Override
        public void onClickImage() {

        }

        @Override
        public void onClickScreen(boolean isFullScreen) {
            // Handles only entering fullscreen; leaving it is done in onKeyDown, not when this
            // callback receives false.
            if(isFullScreen){
                //全屏时画廊铺满整个屏幕
                int screenWidth = DensityUtils.getScreenWidth(TestPersonActivity.this);
                int height=DensityUtils.getScreenHeight(TestPersonActivity.this);
                LinearLayout.LayoutParams lay1 = new LinearLayout.LayoutParams(screenWidth, height);
                topGallery.setLayoutParams(lay1);
            }

        }
    }

    //返回键退出全屏并恢复画廊高度。
    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        if (code == KeyEvent.KEYCODE_BACK) {
            // The fragment's fullscreen state is cleared before the height is restored so the two
            // stay in step, and returning true keeps the back press from closing the activity.
            if (videos.get(0).isFullScreen()) {
                videos.get(0).setFullScreen(false);
                // The restored size is full screen width by 210 dp converted to pixels, for
                // example 630 px on a screen with density 3.
                LinearLayout.LayoutParams lay1 = new LinearLayout.LayoutParams(DensityUtils.getScreenWidth(this),
                        DensityUtils.dpToPx(this, 210.0F));
                topGallery.setLayoutParams(lay1);
                return true;
            }
        }
        return super.onKeyDown(code, event);
    }

    @Override
    public boolean isShowActionBar() {
        // Answers false to BaseActivity's action-bar query for this screen.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (! active) {
            active = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // active is false from onPause until the next onResume sets it back.
        active = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the first page's video is paused; the other pages get no such call.
        videos.get(0).pauseVideo();
    }
}
