/*
 * Listens for the pay-finish action on a local broadcast receiver and, half a second after it
 * arrives, tells the web host to go back. unregisterReceiver2 drops the host, removes pending
 * delayed steps and discards the Handler. A later re-registration therefore receives broadcasts
 * but acts on none.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

public class PayFinishHelper {
    private PayFinishReceiver receiver = null;
    private WebViewFragmentDelegate callback;
    /**
     * The Handler is bound to the constructing thread's looper, so the delayed step runs on that
     * thread.
     */
    private Handler mHandler = new Handler();

    public PayFinishHelper(WebViewFragmentDelegate callback) {
        this.callback = callback;
    }

    public void registerReceiver2(Context context) {
        // A second call while registered does nothing, so the receiver is never registered twice.
        if (receiver == null) {
            receiver = new PayFinishReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.privetix.android.PAY_FINISH");
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
        }
    }

    public static void dispatchPayFinish(Context context, String payOrderId) {
        SkeletonDI.getInstance().getActionModule().getPayFinishService().onPayFinish(context, payOrderId);
    }

    public void unregisterReceiver2(Context context) {
        callback = null;
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    class PayFinishReceiver extends BroadcastReceiver {
        private PayFinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both checks skip broadcasts that arrive after unregisterReceiver2 has cleared these
            // fields.
            if (callback != null && mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.getCallback().goBack();
                        // Clearing the host after the go-back makes later broadcasts skip
                        // scheduling.
                        callback = null;
                    }
                }, 500);
            }
        }
    }
}
