/*
 * Shows network-change tips for the player. The constructor wires the close button and registers a
 * receiver for connectivity broadcasts; each broadcast classifies the network into a state code
 * and message, then showTip decides whether to toast it. A tip goes out only if 8 s have passed
 * since the last one and the state differs from the one last recorded in NetStateCache, and a
 * Wi-Fi state on the very first check is recorded without a toast. stop must be called to
 * unregister the receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.privetix.playerpage.R;
import com.renbelia.android.core.job.func.FuncTrace;

import java.util.Timer;

/**
 * 播放器网络状态提示
 * 监听网络变化，并按当前网络状态弹出对应提示
 */
public class NetHintView {
    /**
     * This is the minimum gap between toasts, compared against lastTipTime in showTip.
     */
    private static final long RECHECK_INTERVAL_MS = 8000L; // 8秒
    private static final String WIFI_TIP = "检测到WIFI网络，已自动为你切换";
    private static final String DISCONNECTED_TIP = "哎呀，失去了连接，请检查网络！";
    private static final String ATTACK_TIP = "基地被外星人攻占，猎游战队正在反攻！";

    private View rootView;
    private TextView tipText;
    /**
     * Starting at zero means the first tip always passes the time check, because the current epoch
     * milliseconds far exceed the interval.
     */
    private long lastTipTime = 0;
    private boolean registered = false;
    private Context context;
    private String tipMessage = DISCONNECTED_TIP;
    private boolean enabled = true;
    private NetReceiver netReceiver;
    private Timer timer;
    private static final int CHECK_DELAY_MS = 5000;
    /**
     * NetReceiver sets these state codes: 100 for no network, 101 for available but not connected,
     * 102 for connected but not Wi-Fi, and 103 for Wi-Fi.
     */
    private int netState = 0;
    /**
     * The first showTip call clears this whatever its outcome; only while it is true is a Wi-Fi
     * state suppressed.
     */
    private boolean firstTip = true;

    public NetHintView(View rootView, Context context) {
        this.rootView = rootView;
        this.context = context;
        setupViews();
        registerReceiver();
    }



    /**
     * Unregisters the receiver and cancels any timer. The registered flag and the null check let a
     * second call pass without effect.
     */
    public void stop() {
        unregisterReceiver();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void setupViews() {
        rootView.findViewById(R.id.ib_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing only hides the root view; the receiver stays registered.
                        rootView.setVisibility(View.GONE);
                    }
                });
        tipText = rootView.findViewById(R.id.tv_tips);
    }


    /**
     * 注册网络变化监听
     */
    private void registerReceiver() {
        // The flag keeps a repeat call from registering a second receiver, and lets
        // unregisterReceiver act only when a receiver is registered.
        if (!registered) {
            registered = true;
            // This is the action of the platform's connectivity-change broadcast.
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            netReceiver = new NetReceiver();
            context.registerReceiver(netReceiver, filter);
        }
    }

    class NetReceiver extends BroadcastReceiver {
        private NetReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            long currentTimeMillis = System.currentTimeMillis();
            // The checks run in order and the first match wins: not available gives 100, available
            // but not connected gives 101, connected on Wi-Fi gives 103, and anything else gives
            // 102, with the network type name in the message.
            if (!NetworkUtils2.isNetworkAvailable(context)) {
                netState = 100;
                tipMessage = DISCONNECTED_TIP;
            } else if (!NetworkUtils2.isNetworkConnected(context)) {
                netState = 101;
                tipMessage = ATTACK_TIP;
            } else if (NetworkUtils2.isWifi(context)) {
                netState = 103;
                tipMessage = WIFI_TIP;
            } else {
                netState = 102;
                tipMessage = "正在使用" + NetworkUtils2.getNetworkTypeName(context) + "网络，可能会产生网络流量";
            }
            // showTip reads the netState and tipMessage values set just above.
            showTip();
            FuncTrace.dispatch(currentTimeMillis, "method-execution",
                    "void com.privetix.playerpage.view.component.cleanView.playerControl.PlayerNetHintViewProxy$NetReceiver.onReceive(Context context, Intent intent)",
                    context, intent, this, this, "PlayerNetHintViewProxy$NetReceiver.java:154",
                    "execution(void com.privetix.playerpage.view.component.cleanView.playerControl.PlayerNetHintViewProxy$NetReceiver.onReceive(Context context, Intent intent))",
                    "onReceive", null);
        }
    }

    /**
     * 显示网络状态提示
     * 控制提示频率，避免频繁弹出
     */
    private void showTip() {
       // Both gates must pass. With lastTipTime at 10000 and now at 17000, the 7000 ms gap is
       // below 8000, so nothing shows. At 18000 the tip shows only if netState differs from the
       // cached state.
       long nowTime = System.currentTimeMillis();
        // 8秒内不重复提示
        if (nowTime - lastTipTime >= RECHECK_INTERVAL_MS && netState != NetStateCache.getLastState()) {
            // Only a Wi-Fi state on the first call is suppressed; any other state, or any later
            // call, is shown.
            boolean shouldShow = !firstTip || netState != 103;

            if (shouldShow) {
                firstTip = false;
                // The state and time recorded here are what the next call's two gates compare
                // against.
                NetStateCache.setLastState(netState);
                lastTipTime = System.currentTimeMillis();

                // 取消之前的定时器并关闭视图
                if (timer != null) {
                    timer.cancel();
                    rootView.setVisibility(View.GONE);
                    timer = null;
                }

                // 显示提示
                SkeletonDI.getInstance().getToastManager().showToast(tipMessage);
            } else {
                // 第一次显示WIFI提示，特殊处理
                firstTip = false;
                // The Wi-Fi state is still cached, so a later Wi-Fi broadcast fails the state
                // check. lastTipTime stays untouched, so the next state that differs can toast at
                // once.
                NetStateCache.setLastState(103);
            }
        } else {
            firstTip = false;
        }
    }

    private void unregisterReceiver() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(netReceiver);
        }
    }

    /**
     * 立即检查网络状态
     */
    private void checkNetwork() {
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            tipMessage = DISCONNECTED_TIP;
            showTip();
        } else if (!NetworkUtils2.isNetworkConnected(context)) {
            tipMessage = ATTACK_TIP;
            showTip();
        } else if (!NetworkUtils2.isWifi(context)) {
            tipMessage = "正在使用" + NetworkUtils2.getNetworkTypeName(context) + "网络，可能会产生网络流量";
            showTip();
        }
    }
}
