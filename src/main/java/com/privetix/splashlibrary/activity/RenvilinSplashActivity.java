package com.privetix.splashlibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.base.view.BaseActivity;
import com.privetix.splashlibrary.R;

import unnamed.MainTabHelper;
import unnamed.SkeletonDI;
import unnamed.SplashGuideFragment;
import unnamed.SplashRunnable;

/**
 * Launcher: shows the splash, then on a start that has not reached the main tab screen yet the
 * guide pages, and hands over to the main tab screen.
 */
public class RenvilinSplashActivity extends BaseActivity {

    /**
     * Set once the user has gone on to the main tab screen. MainTabHelper.resetMainTabFlag clears
     * it again for a signed-out device.
     */
    private static final String KEY_TO_MAIN_TAB = "IsToMainTab";
    /**
     * How long the splash shows.
     */
    private static final long SPLASH_DELAY_MILLIS = 2000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashRunnable splashRunnable;
    private boolean nextPageShown = false;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, RenvilinSplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected boolean isShowActionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renvilin_splash);
        splashRunnable = new SplashRunnable(this);
        handler.postDelayed(splashRunnable, SPLASH_DELAY_MILLIS);
    }

    /**
     * Runs once, when the splash time is up.
     */
    public void goNextPage() {
        if (nextPageShown || isFinishing()) {
            return;
        }
        nextPageShown = true;
        handler.removeCallbacks(splashRunnable);
        // the app's session starts: the login client's token login, or on a new device its device
        // login, which hands out the tokens its requests (the SMS codes) need
        SkeletonDI.getInstance().getUserCenterModule().getAppHelper().initSession(getApplicationContext());
        MainTabHelper.resetMainTabFlag();
        if (SkeletonDI.getInstance().getCacheManager().get(KEY_TO_MAIN_TAB, false)) {
            goMain();
        } else {
            SplashGuideFragment guideFragment = new SplashGuideFragment();
            guideFragment.setJumpListener(v -> goMain());
            showPage(guideFragment);
        }
    }

    private void showPage(Fragment fragment) {
        findViewById(R.id.rl_splash_root).setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_splash_page, fragment)
                .commitAllowingStateLoss();
    }

    private void goMain() {
        SkeletonDI.getInstance().getCacheManager().put(KEY_TO_MAIN_TAB, true);
        Intent intent = new Intent(this, MainActivity.class);
        // a start from a push or a link hands its data on to the main tab screen
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
