/*
 * Keeps the session alive by reacting to system broadcasts. When connectivity returns, it asks the
 * account logic to auto-login. When the screen turns on, it makes up to two auto-login attempts
 * and polls the login status once a second between them. The lazily created singleton takes its
 * context and account logic from NetworkClient, so it must first be obtained after NetworkClient
 * has set them. start and stop register and unregister both receivers as a pair, guarded by
 * isStart.
 */
package com.valnetec.voiceroom.net.client;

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

import com.renbelia.android.core.job.func.FuncTrace;
import com.valnetec.base.log.SLog;
import com.valnetec.base.utils.NetworkUtils;
import com.valnetec.voiceroom.net.server.IAccountLogic;

public class KeepLiveController {

    private static final String TAG = "KeepLiveController";

    /**
     * Created once and kept for the process, so the context captured at creation is not refreshed
     * if NetworkClient is initialised again.
     */
    private static KeepLiveController INSTANCE = null;
    /**
     * Lets repeated start calls skip registering again, and makes stop do nothing unless start
     * ran; volatile so a change made on one thread is seen on others.
     */
    private volatile boolean isStart = false;
    private Context mContext;
    private IAccountLogic mAccountLogic;
    private final NetworkStateReceiver mNetworkStateReceiver;
    private final ScreenReceiver mScreenReceiver;

    /**
     * Reads NetworkClient's static context and account logic, so NetworkClient.init must set
     * sContext before the first getInstance call; init does this in that order.
     */
    private KeepLiveController() {
        mContext = NetworkClient.getContext();
        mAccountLogic = NetworkClient.getAccountLogic();
        mNetworkStateReceiver = new NetworkStateReceiver(mAccountLogic);
        mScreenReceiver = new ScreenReceiver(mAccountLogic);
    }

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

    public void start() {
        if (isStart == false) {
            mContext.registerReceiver(mNetworkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mContext.registerReceiver(mScreenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            isStart = true;
        }
    }

    public void stop() {
        if (isStart) {
            try {
                mContext.unregisterReceiver(mNetworkStateReceiver);
                mContext.unregisterReceiver(mScreenReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Drops any pending one-second status checks or retries posted by ScreenReceiver, so
            // no auto-login attempt runs after stop.
            mScreenReceiver.mHandler.removeCallbacksAndMessages(null);
            isStart = false;
        }
    }

    /**
     * Runs the screen-on retry loop on the main looper: each attempt calls onTryAutoLogin, checks
     * the status a second later, re-polls while logging in and retries through checkCanLogin until
     * the counter limit.
     */
    static class ScreenReceiver extends BroadcastReceiver {
        private final IAccountLogic mAccountLogic;
        private final Handler mHandler;

        /**
         * Attempts made since the last screen-on, capped at two by checkCanLogin; only touched
         * from onReceive and main-looper callbacks.
         */
        private int loginCounter = 0;

        public ScreenReceiver(IAccountLogic accountLogic) {
            mAccountLogic = accountLogic;
            mHandler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            long currentTimeMillis = System.currentTimeMillis();
            String action = intent.getAction();
            SLog.i(TAG, "ScreenReceiver onReceive " + action);

            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // A new screen-on cancels any chain still pending from the previous one and resets
                // the counter, so each screen-on gets a fresh two attempts.
                mHandler.removeCallbacksAndMessages(null);
                loginCounter = 0;
                checkCanLogin(context);
            }
            FuncTrace.dispatch(currentTimeMillis, "method-execution",
                    "void com.valnetec.voiceroom.net.client.KeepLiveController$ScreenReceiver.onReceive(Context context, Intent intent)",
                    context, intent, this, this, "KeepLiveController$ScreenReceiver.java:107",
                    "execution(void com.valnetec.voiceroom.net.client.KeepLiveController$ScreenReceiver.onReceive(Context context, Intent intent))",
                    "onReceive", null);
        }

        @TargetApi(20)
        private void checkCanLogin(final Context context) {
            // Example: after screen-on the counter is 0, so attempt one runs and sets it to 1. If
            // the status later is none of 1, 2 or 3, attempt two sets it to 2. A further failure
            // stops here because 2 < 2 is false.
            if (mAccountLogic.canAutoLogin() && loginCounter < 2) {
                SLog.d(TAG, "checkCanLogin canAutoJump loginCounter = " + loginCounter);
                loginCounter++;
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                boolean screenOn;
                // isInteractive exists from API 20; older versions fall back to the deprecated
                // isScreenOn, which is why the method carries TargetApi(20).
                if (Build.VERSION.SDK_INT >= 20) {
                    // 如果为true，则表示屏幕“亮”了，否则屏幕“暗”了
                    screenOn = pm.isInteractive();
                } else {
                    screenOn = pm.isScreenOn();
                }
                // If the screen is off again, this pass still used up one count but posts nothing,
                // so the chain ends until the next screen-on.
                if (screenOn){
                    SLog.i(TAG, "ScreenReceiver checkCanLogin try autoLogin");
                    mAccountLogic.onTryAutoLogin();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            long currentTimeMillis = System.currentTimeMillis();
                            checkLoginStatus(context);
                            FuncTrace.dispatch(currentTimeMillis, "method-execution",
                                    "void com.valnetec.voiceroom.net.client.KeepLiveController$ScreenReceiver$1.run()",
                                    null, this, this, "KeepLiveController$ScreenReceiver$1.java:128",
                                    "execution(void com.valnetec.voiceroom.net.client.KeepLiveController$ScreenReceiver$1.run())",
                                    "run", null);
                        }
                    }, 1000);
                }
            }
        }

        /**
         * Status 1, which the log names the logging-in state, re-polls after another second with
         * no limit on polls. Statuses 2 and 3 end the chain. Any other value returns to
         * checkCanLogin, which spends another attempt if one remains.
         */
        private void checkLoginStatus(final Context context) {
            int status = mAccountLogic.getLoginStatus();
            if (status == 1) {
                SLog.i(TAG, "checkLoginStatus sAccountLogic.getStatus()==IAccountLogic.STATUS_LOGINING");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        long currentTimeMillis = System.currentTimeMillis();
                        checkLoginStatus(context);
                        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                                "void com.valnetec.voiceroom.net.client.KeepLiveController$ScreenReceiver$2.run()", null,
                                this, this, "KeepLiveController$ScreenReceiver$2.java:142",
                                "execution(void com.valnetec.voiceroom.net.client.KeepLiveController$ScreenReceiver$2.run())",
                                "run", null);
                    }
                }, 1000);
            } else if (status != 2 && status != 3) {
                SLog.i(TAG, "checkLoginStatus checkCanLogin");
                checkCanLogin(context);
            }
        }
    }

    /**
     * On each connectivity broadcast that finds the network connected, calls onTryAutoLogin
     * directly, with no canAutoLogin check and no counter.
     */
    static class NetworkStateReceiver extends BroadcastReceiver {
        private final IAccountLogic mAccountLogic;

        public NetworkStateReceiver(IAccountLogic accountLogic) {
            mAccountLogic = accountLogic;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            long currentTimeMillis = System.currentTimeMillis();
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // The broadcast's extras are not read; NetworkUtils.isConnected decides the state
                // when the broadcast is received.
                if (NetworkUtils.isConnected()) {
                    SLog.i(TAG, "NetworkStateReceiver,network appears");
                    mAccountLogic.onTryAutoLogin();
                } else {
                    SLog.i(TAG, "NetworkStateReceiver,network disappears");
                }
            }
            FuncTrace.dispatch(currentTimeMillis, "method-execution",
                    "void com.valnetec.voiceroom.net.client.KeepLiveController$NetworkStateReceiver.onReceive(Context context, Intent intent)",
                    context, intent, this, this, "KeepLiveController$NetworkStateReceiver.java:86",
                    "execution(void com.valnetec.voiceroom.net.client.KeepLiveController$NetworkStateReceiver.onReceive(Context context, Intent intent))",
                    "onReceive", null);
        }
    }
}
