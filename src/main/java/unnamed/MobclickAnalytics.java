/*
 * PayLauncher that forwards each call to Umeng's MobclickAgent: launchPayWithType logs a custom
 * event whose id is the type, launchPay reports a resume and closePay reports a pause for the
 * context.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class MobclickAnalytics implements PayLauncher {

    @Override
    public void launchPayWithType(Context context, String type) {
        MobclickAgent.onEvent(context, type);
    }


    @Override
    public void launchPay(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void closePay(Context context) {
        MobclickAgent.onPause(context);
    }
}
