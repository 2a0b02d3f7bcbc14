/*
 * Triggers auto-login attempts when connectivity returns or the screen turns on. start registers a
 * connectivity receiver and a screen-on receiver on the context captured from NetworkClient; stop
 * unregisters both and drops any retry still queued on the main-thread handler. The screen path
 * runs a short chain: an attempt, a status poll one second later, and at most one more attempt,
 * all through the shared IAccountLogic.
 */
package com.valnetec.net.client;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.valnetec.base.log.SLog;
import com.valnetec.base.utils.NetworkUtils;
import com.valnetec.net.server.IAccountLogic;

public class KeepLiveController {

    private static KeepLiveController INSTANCE = null;
    private static final String TAG = "KeepLiveController";

    /**
     * The fields below read NetworkClient's context and account logic when the instance is built,
     * so the first call must come after NetworkClient has stored its context, as its init does.
     */
    public static KeepLiveController getInstance() {
        if (INSTANCE == null) {
            synchronized (KeepLiveController.class) {
                if (INSTANCE == null) {
                    INSTANCE = new KeepLiveController();
                }
            }
        }
        return INSTANCE;
    }

    private KeepLiveController() {}

    private volatile boolean isStart = false;

    private Context mContext = NetworkClient.getContext();

    private IAccountLogic mAccountLogic = NetworkClient.getAccountLogic();

    private final NetworkStateReceiver mNetworkStateReceiver = new NetworkStateReceiver(mAccountLogic);
    private final ScreenReceiver mScreenReceiver = new ScreenReceiver(mAccountLogic);

    public void start() {
        if (isStart) {
            return;
        }
        mContext.registerReceiver(mNetworkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mContext.registerReceiver(mScreenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        isStart = true;
    }

    public void stop() {
        if (!isStart) {
            return;
        }
        // unregisterReceiver throws for a receiver that is not registered; the exception is only
        // printed, so the handler cleanup and the flag reset below still run.
        try {
            mContext.unregisterReceiver(mNetworkStateReceiver);
            mContext.unregisterReceiver(mScreenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancels any screen-on attempt or status poll still queued, so none runs after stop.
        mScreenReceiver.mHandler.removeCallbacksAndMessages(null);
        isStart = false;
    }

    static class NetworkStateReceiver extends BroadcastReceiver {

        private final IAccountLogic mAccountLogic;

        public NetworkStateReceiver(IAccountLogic accountLogic) {
            mAccountLogic = accountLogic;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (NetworkUtils.isConnected()) {// 网络畅通， 尝试自动认证
                    SLog.i(TAG, "NetworkStateReceiver,network appears");
                    // Every connectivity broadcast that finds the network up asks for an
                    // auto-login; this path has no attempt counter and no canAutoLogin check,
                    // unlike the screen path.
                    mAccountLogic.onTryAutoLogin();
                } else {// 网络中断
                    SLog.i(TAG, "NetworkStateReceiver,network disappears");
                }
            }
        }

    }

    static class ScreenReceiver extends BroadcastReceiver {

        private final IAccountLogic mAccountLogic;

        /**
         * Bound to the main looper, so every delayed attempt and poll runs on the main thread, and
         * one removeCallbacksAndMessages call cancels them all.
         */
        private final Handler mHandler;

        public ScreenReceiver(IAccountLogic sAccountLogic) {
            mAccountLogic = sAccountLogic;
            mHandler = new Handler(Looper.getMainLooper());
        }

        /**
         * Attempts made in the current screen-on round, capped at two by checkCanLogin.
         */
        private int loginCounter = 0;

        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            SLog.i(TAG, "ScreenReceiver onReceive " + action);
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // A round still pending from an earlier screen-on is dropped, so every screen-on
                // gets a fresh budget of two attempts.
                mHandler.removeCallbacksAndMessages(null);
                loginCounter = 0;
                checkCanLogin(context);
            }
        }

        /**
         * Makes one counted attempt, then checks the status a second later. Trace: screen on sets
         * the counter to 0; attempt 1 raises it to 1; if the check sees a status other than 1, 2
         * or 3, attempt 2 raises it to 2; a further such status returns here at the cap.
         */
        @TargetApi(20)
        private void checkCanLogin(final Context context) {
            //满足自动登录的条件
            if (!mAccountLogic.canAutoLogin() || loginCounter >= 2) {
                return;
            }
            SLog.d(TAG, "checkCanLogin canAutoJump loginCounter = " + loginCounter);
            loginCounter++;

            boolean isScreenOn = false;

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // isInteractive exists from API 20, hence the TargetApi note; older releases use
            // isScreenOn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                isScreenOn = powerManager.isInteractive();
            } else {
                //noinspection deprecation
                isScreenOn = powerManager.isScreenOn();
            }
            // The counter was raised before this check, so an attempt skipped because the screen
            // is off still uses up one of the two.
            if (!isScreenOn) {
                return;
            }

            SLog.i(TAG, "ScreenReceiver checkCanLogin try autoLogin");
            mAccountLogic.onTryAutoLogin();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkLoginStatus(context);
                }
            }, 1000);
        }

        /**
         * Status 1 reschedules this poll every second with no limit and no change to the counter;
         * 2 or 3 ends the round; any other value goes back to checkCanLogin for another counted
         * attempt.
         */
        private void checkLoginStatus(final Context context) {
            int status = mAccountLogic.getLoginStatus();
            if (status == 1) {
                SLog.i(TAG, "checkLoginStatus sAccountLogic.getStatus()==IAccountLogic.STATUS_LOGINING");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkLoginStatus(context);
                    }
                }, 1000);
            } else if (status == 2 || status == 3) {
                //do nothing
            } else {
                SLog.i(TAG, "checkLoginStatus checkCanLogin");
                checkCanLogin(context);
            }
        }

    }

}
