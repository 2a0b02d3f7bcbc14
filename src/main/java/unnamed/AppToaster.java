package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows short toasts on the main thread from any thread; a new toast replaces the one still
 * showing. Empty texts are not shown.
 */
public class AppToaster {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Toast current;

    public AppToaster(Context context) {
        this.context = context;
    }

    public void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            mainHandler.post(() -> showNow(text));
        }
    }

    public void show(int resId) {
        show(context.getString(resId));
    }

    private void showNow(CharSequence text) {
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        current.show();
    }

    public void showToast(CharSequence text) {
        show(text);
    }

    public void showToast(int resId) {
        show(resId);
    }

    public void showToastRes(int resId) {
        show(resId);
    }

    public void toast(CharSequence text) {
        show(text);
    }

    public void toast(int resId) {
        show(resId);
    }

    public void showMessage(CharSequence text) {
        show(text);
    }

    public void showText(CharSequence text) {
        show(text);
    }
}
