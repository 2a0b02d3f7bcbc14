/*
 * Shows a full-width tip dialog from an inflated layout with no close control of its own. The
 * window keeps its default position. An optional listener set through setListener is notified when
 * the back key is pressed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.privetix.dialog.R;

public class TipCarnivalDialog extends Dialog {
    private Context context;
    private ImageView iconView;
    private ActionEvent listener;

    public TipCarnivalDialog(Context context) {
        super(context, R.style.base_loading_dialog);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip_carnival, null);
        // Outside taps are ignored, so the back key and code calls are what close this dialog.
        this.setCanceledOnTouchOutside(false);
        //设置大小
        int screenWidth = DensityUtils.getScreenWidth(SkeletonDI.getInstance().getContext());
        int screenHeight = DensityUtils.getScreenHeight(SkeletonDI.getInstance().getContext());
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // NO_GRAVITY leaves placement to the window's default, while width is the screen width and
        // height wraps the content.
        window.setGravity(Gravity.NO_GRAVITY);
        lp.width = screenWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        this.setContentView(view);
    }

    public void setListener(ActionEvent listener){
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        // With a listener, back calls onComplete and dismiss, and the default back handling below
        // still runs after that. Without one, only the default handling runs.
        if(listener != null) {
            listener.onComplete();
            this.dismiss();
        }
        super.onBackPressed();
    }
}
