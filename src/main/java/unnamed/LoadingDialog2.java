/*
 * A dialog, not cancelled by outside touches, that shows a hint text with either a success icon, a
 * failure icon or a progress bar. showState switches which one is visible and, for anything but
 * loading, schedules an automatic cancel through a Handler message; cancel and dismiss clear
 * pending messages so a scheduled cancel cannot fire afterwards.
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

import com.privetix.ui.R;

public class LoadingDialog2 extends Dialog {

    public static final int TYPE_SUCCESS = 161;
    public static final int TYPE_FAILURE = 162;
    public static final int TYPE_LOADING = 163;

    public static final int STATE_SPECIAL = 291;

    private static final int MSG_AUTO_CANCEL = 21;

    private TextView hintView;
    private Context context;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTO_CANCEL:
                    cancel();
                    break;
            }
        }
    };

    public LoadingDialog2(Context context) {
        super(context, R.style.zone_dialog_no_dim);
        setContentView(R.layout.dialog_zone_common_loadding);
        this.context = context;
        initViews();
        // Outside touches do not cancel; the back key still can, by Dialog's default.
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void show() {
        try {
            // A BadTokenException, thrown when the window's token is no longer valid, is logged
            // and swallowed, so show does nothing instead of crashing.
            super.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        hintView = (TextView) findViewById(R.id.tv_loading_hint);
    }

    /**
     * 对loading的显示状态进行设定
     *
     * @param type 错误:TYPE_FAILURE / 成功：TYPE_SUCCESS / 等待：TYPE_LOADING，
     *             其他值隐藏所有图标；非等待状态1秒后自动取消
     * @param msg  提示文案
     */
    public void showState(int type, String msg) {
        // Exactly one of the two icons and the progress bar is made visible per known type; any
        // other type, such as STATE_SPECIAL, hides all three.
        if (type == TYPE_SUCCESS) {
            findViewById(R.id.img_loading_right).setVisibility(View.VISIBLE);
            findViewById(R.id.img_loading_wrong).setVisibility(View.GONE);
            findViewById(R.id.probar_loading).setVisibility(View.GONE);
        } else if (type == TYPE_FAILURE) {
            findViewById(R.id.img_loading_right).setVisibility(View.GONE);
            findViewById(R.id.img_loading_wrong).setVisibility(View.VISIBLE);
            findViewById(R.id.probar_loading).setVisibility(View.GONE);
        } else if (type == TYPE_LOADING) {
            findViewById(R.id.img_loading_right).setVisibility(View.GONE);
            findViewById(R.id.img_loading_wrong).setVisibility(View.GONE);
            findViewById(R.id.probar_loading).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.img_loading_right).setVisibility(View.GONE);
            findViewById(R.id.img_loading_wrong).setVisibility(View.GONE);
            findViewById(R.id.probar_loading).setVisibility(View.GONE);
        }

        // Each call drops any queued cancel; a non-loading call then queues a cancel 1000 ms later.
        // For example, success at 0 ms and failure at 500 ms cancel at 1500 ms.
        handler.removeMessages(MSG_AUTO_CANCEL);
        if (type != TYPE_LOADING) {
            handler.sendEmptyMessageDelayed(MSG_AUTO_CANCEL, 1000);
        }
        hintView.setText(msg);
    }

    @Override
    public void cancel() {
        // Clearing the queue first stops a pending auto-cancel from calling cancel again later.
        handler.removeCallbacksAndMessages(null);
        super.cancel();
    }

    @Override
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }
}
