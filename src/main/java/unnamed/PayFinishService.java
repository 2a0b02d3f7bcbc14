package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Announces that a payment has finished (the H5 pay page's "renvilin-vw://weChat" call): the
 * local PAY_FINISH broadcast that web pages (PayFinishHelper) go back on, as NativeCallHandler
 * sends it for the pay callback page.
 */
public class PayFinishService {

    public static final String ACTION_PAY_FINISH = "com.privetix.android.PAY_FINISH";

    public void onPayFinish(Context context, String payOrderId) {
        Intent intent = new Intent(ACTION_PAY_FINISH);
        intent.putExtra("payOrderId", payOrderId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
