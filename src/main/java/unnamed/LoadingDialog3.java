/*
 * A loading dialog that does not close on outside touches, with a hint text and three indicators:
 * a progress bar, a success icon and a failure icon. updateState chooses which indicator is
 * visible. For any state other than loading, it also schedules a cancel one second later through a
 * Handler bound to the constructing thread's looper. cancel clears that Handler's pending messages
 * before closing.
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

import com.privetix.usercenter.R;

public class LoadingDialog3 extends Dialog {
    /**
     * State codes for updateState. Any value other than the first three, such as STATE_OTHER,
     * hides all three indicators.
     */
    public static final int STATE_RIGHT=161;
    public static final int STATE_WRONG=162;
    public static final int STATE_LOADING=163;
    public static final int STATE_OTHER=291;

    private TextView hintView;

    private static final int MSG_DISMISS=21;



    private Context mContext;

    @SuppressLint("HandlerLeak")
    private Handler dismissHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==MSG_DISMISS){
                cancel();
            }
        }
    };

    public LoadingDialog3(Context context) {
        super(context, R.style.zone_dialog_no_dim);
        setContentView(R.layout.dialog_zone_common_loadding);
        mContext=context;
        bindViews();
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
    private void bindViews(){
        hintView=findViewById(R.id.tv_loading_hint);
    }

    public void updateState(int state,String hint){
        if (state==STATE_RIGHT) {
            findViewById(R.id.img_loading_right).setVisibility(View.VISIBLE);
            findViewById(R.id.img_loading_wrong).setVisibility(View.GONE);
            findViewById(R.id.probar_loading).setVisibility(View.GONE);
        }else if (state==STATE_WRONG) {
            findViewById(R.id.img_loading_right).setVisibility(View.GONE);
            findViewById(R.id.img_loading_wrong).setVisibility(View.VISIBLE);
            findViewById(R.id.probar_loading).setVisibility(View.GONE);
        }else if (state==STATE_LOADING) {
            findViewById(R.id.img_loading_right).setVisibility(View.GONE);
            findViewById(R.id.img_loading_wrong).setVisibility(View.GONE);
            findViewById(R.id.probar_loading).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.img_loading_right).setVisibility(View.GONE);
            findViewById(R.id.img_loading_wrong).setVisibility(View.GONE);
            findViewById(R.id.probar_loading).setVisibility(View.GONE);
        }

        // every state except loading closes the dialog after one second
        if(state!=STATE_LOADING) {
            // Each non-loading call queues another message. The first to fire cancels the dialog,
            // and cancel() then removes the rest.
            dismissHandler.sendEmptyMessageDelayed(MSG_DISMISS, 1000);
        }
        hintView.setText(hint);

    }

    @Override
    public void cancel() {
        // Dropping queued MSG_DISMISS messages first means a later show() is not closed by a timer
        // left from an earlier state.
        dismissHandler.removeCallbacksAndMessages(null);
        super.cancel();
    }

}
