/*
 * A prompt like the non-hunter notification dialog, but it inflates the hunter layout. The open
 * button logs the context and owner activity, opens the app settings, forwards the tap to an
 * optional listener and cancels. The close icon only forwards and cancels.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.privetix.dialog.R;

/**
 * 猎人通知弹窗， 提示开启通知栏消息
 *
 */
public class NotifyAcceptHunterDialog extends Dialog {
    /**
     * Set through setClickListener. While null, taps only close the dialog, and the open button
     * still opens settings.
     */
    private View.OnClickListener clickListener = null;

    public NotifyAcceptHunterDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public NotifyAcceptHunterDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected NotifyAcceptHunterDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }


    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_notify_accept_status_hunter, null);

        setContentView(view);
        // Outside taps do not close it; only its two buttons or back do.
        setCanceledOnTouchOutside(false);

        //设置dialog大小
        int screenWidth = DensityUtils.getScreenWidth(SkeletonDI.getInstance().getAppContext());
        int screenHeight = DensityUtils.getScreenHeight(SkeletonDI.getInstance().getAppContext());
        int shortValue = Math.min(screenHeight, screenWidth);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // 11/15 of the shorter screen side: a 720 by 1280 screen gives 720 * 11 / 15 = 528 pixels.
        lp.width = shortValue * 11 / 15;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        //初始化
        view.findViewById(R.id.btn_dialog_notify_open).setOnClickListener(v -> {
            Logger2.info("devtag", "NotifyAcceptDialog.init called and context == " + getContext());
            Logger2.info("devtag", "NotifyAcceptDialog.init called and getOwnerActivity == " + getOwnerActivity());
            // Settings open only when a context is available; the listener and cancel run either
            // way.
            if (null != getContext()) {
                NotificationUtils.openAppSettings(getContext());
            }
            if (null != clickListener) {
                clickListener.onClick(v);
            }
            cancel();
        });
        // The close icon forwards to the same listener, which can tell the two buttons apart by
        // the view's id.
        view.findViewById(R.id.iv_close_btn).setOnClickListener(v -> {
            if (null != clickListener) {
                clickListener.onClick(v);
            }
            cancel();
        });
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
