/*
 * Reports screen on, screen off and unlock broadcasts from Android to one ScreenStateCallback.
 * setCallback stores the callback, registers the receiver with the context, and at once reports
 * the current on or off state from PowerManager, so the caller learns the state without waiting
 * for a broadcast. unregister undoes the registration and needs a prior setCallback.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.renbelia.android.core.job.func.FuncTrace;

/**
 * 屏幕状态的监听
 * Screen ON
 * Screen Off
 * Screen Unlocked--用户已经解锁
 */

public class ScreenStateListener {
    /**
     * Used for both registering and unregistering, so both calls go to the same context.
     */
    private Context context;
    private ScreenBroadcastReceiver receiver;
    /**
     * Read by the inner receiver on each broadcast, where it is not null-checked.
     */
    private ScreenStateCallback callback;

    public ScreenStateListener(Context context) {
        this.context = context;
        receiver = new ScreenBroadcastReceiver();
    }

    /**
     * 1.使用BroadcastReceiver注册广播
     * 2.回调屏幕亮灭事件
     * 3.当前屏幕亮灭状态回调
     */
    public void setCallback(ScreenStateCallback callback) {
        this.callback = callback;
        registerScreenReceiver();
        // Gives the initial state; later changes come only through the receiver.
        dispatchCurrentState();
    }

    /**
     * 通过 PowerManager.isScreenOn 判断屏亮灭并回调
     */
    private void dispatchCurrentState() {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Exactly one of onScreenOn or onScreenOff is sent, and only when a callback is set.
        boolean isScreenOn = power.isScreenOn();
        if (isScreenOn) {
            if (callback != null) {
                callback.onScreenOn();
            }
        } else {
            if (callback != null) {
                callback.onScreenOff();
            }
        }
    }


    /**
     * 停止屏幕的监听
     */
    public void unregister() {
        // Android throws IllegalArgumentException for a receiver that is not registered, so call
        // this only after setCallback.
        context.unregisterReceiver(receiver);
    }

    /**
     * 动态注册监听屏幕事件的广播
     * 1.创建IntentFilter
     * 2.设置监听屏幕状态的类型：
     * 3.注册广播
     */
    private void registerScreenReceiver() {
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // ACTION_USER_PRESENT arrives when the user unlocks the device and maps to onUserPresent.
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, screenFilter);
    }

    public interface ScreenStateCallback {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    /**
     * An inner class, so it reads the outer callback field at delivery time and picks up the
     * newest callback.
     */
    class ScreenBroadcastReceiver extends BroadcastReceiver {
        /**
         * Holds the most recent action and is only read inside onReceive.
         */
        private String lastAction = null;

        private ScreenBroadcastReceiver() {
        }

        /**
         * ACTION_SCREEN_ON
         * ACTION_SCREEN_OFF
         * ACTION_USER_PRESENT  用户解锁屏幕
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            long currentTimeMillis = System.currentTimeMillis();
            lastAction = intent.getAction();
            // Any other action changes nothing but lastAction.
            if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
                callback.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                callback.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                callback.onUserPresent();
            }
            FuncTrace.dispatch(currentTimeMillis, "method-execution",
                    "void com.privetix.videodetail.listener.ScreenListener$ScreenBroadcastReceiver.onReceive(Context context, Intent intent)",
                    context, intent, this, this, "ScreenListener$ScreenBroadcastReceiver.java:40",
                    "execution(void com.privetix.videodetail.listener.ScreenListener$ScreenBroadcastReceiver.onReceive(Context context, Intent intent))",
                    "onReceive", null);
        }
    }

}
