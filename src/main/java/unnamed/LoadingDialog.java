/*
 * Shows a dialog with no dimmed background that touches outside cannot dismiss, holding a hint
 * text and an optional spinner. showHint picks the mode, and every mode except MODE_LOADING queues
 * a delayed message on dismissHandler that cancels the dialog three seconds later. dismiss and
 * cancel both clear that pending message, so an old timer cannot close the dialog after it is
 * shown again.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.privetix.thirdpaysdk.R;

public class LoadingDialog extends Dialog {
    private static final int MSG_DISMISS = 21;
    public static final int MODE_LOADING = 163;
    public static final int MODE_PROMPT = 291;
    public static final int MODE_TOAST = 162;
    public static final int STATE_TEXT = 161;
    private Context context;
    @SuppressLint("HandlerLeak")
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LoadingDialog.MSG_DISMISS:
                    LoadingDialog.this.cancel();
                default:
            }
        }
    };
    private TextView hintView;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_no_dim);
        setContentView(R.layout.dialog_common_loadding);
        this.context = context;
        initViews();
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        this.hintView = (TextView) findViewById(R.id.tv_loading_hint);
    }

    public void showHint(int mode, String hint) {
        if (mode == MODE_LOADING) {
            findViewById(R.id.probar_loading).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.probar_loading).setVisibility(View.GONE);
        }
        // Any mode other than loading closes itself after three seconds
        this.dismissHandler.removeMessages(MSG_DISMISS);
        if (mode != MODE_LOADING) {
            this.dismissHandler.sendEmptyMessageDelayed(MSG_DISMISS, 3000);
        }
        this.hintView.setText(hint);
    }

    @Override
    public void dismiss() {
        // Only the timer message is removed here, while cancel removes every queued message and
        // callback.
        this.dismissHandler.removeMessages(MSG_DISMISS);
        super.dismiss();
    }

    @Override
    public void cancel() {
        this.dismissHandler.removeCallbacksAndMessages(null);
        super.cancel();
    }
}
