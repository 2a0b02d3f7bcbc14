/*
 * Shows text in one reused Toast and cancels it after a delay the caller chooses; each call drops
 * the pending hide and schedules a new one.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtils2 {
    /**
     * Created at class load, so it binds to the Looper of the thread that first loads this class.
     */
    private static Handler handler = new Handler();
    private static Toast toast;
    private static Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    };

    public static void showText(Context context, String content, int displayTime) {
        handler.removeCallbacks(hideRunnable);
        if (toast != null) {
            toast.setText(content);
        } else {
            // The first call's context creates the toast; later calls reuse it.
            toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        }
        handler.postDelayed(hideRunnable, displayTime);
        toast.show();
    }

    public static void showResource(Context context, int resId, int displayTime) {
        Resources resource = context.getResources();
        showText(context, resource.getString(resId), displayTime);
    }
}
