/*
 * A centred tip dialog with an optional title, content and up to two buttons, reporting taps
 * through a StringResultListener. Confirm calls onSuccess(null), and both cancel and the back key
 * call onFailure(null). The two showTip methods only fill the views, so show must still be called
 * afterwards. They hide any part passed as null, set top margins in pixels, and restyle the
 * buttons: a lone button gets the single rounded background with the divider hidden, while two
 * buttons get left and right backgrounds with the divider shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.usercenter.R;

public class ZoneTipDialog extends Dialog implements View.OnClickListener {
    /**
     * Read once per dialog during field initialization, before the constructor body runs.
     */
    private ScreenInfo screenInfo = SkeletonDI.getInstance().getAppModule().getScreenInfo();
    private Context context;
    private TextView titleView;
    private TextView contentView;
    private TextView cancelButton;
    private TextView sureButton;
    private LinearLayout buttonLayout;

    private StringResultListener listener;

    public ZoneTipDialog(Context context) {
        super(context, R.style.zone_dialog_dim);
        this.context = context;
        setContentView(R.layout.dialog_zone_common_tip);

        initViews();
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The width is in pixels, and multiplying before dividing leaves the integer truncation to
        // the last step. For a short side of 1080, 1080 * 5 / 6 = 900.
        params.width = screenInfo.getShortSide() * 5 / 6;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_tip_title);
        contentView = (TextView) findViewById(R.id.tv_tip_content);
        cancelButton = (TextView) findViewById(R.id.tv_tip_cancel);
        sureButton = (TextView) findViewById(R.id.tv_tip_sure);
        buttonLayout = (LinearLayout) findViewById(R.id.lin_tip_btns);

        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    public void setListener(StringResultListener l) {
        listener = l;
    }

    // Shows the tip without a title
    public void showTip(String content, String sure, String cancel) {
        // Title margin 0, content and button margins 20 dp each converted to pixels, and side
        // margins 0, which keeps the layout's own side margins.
        showTipWithMargins(null, content, sure, cancel, 0, DensityUtils.dpToPx(context, 20.0F), DensityUtils.dpToPx(context, 20.0F), 0, 0);
    }

    /**
     * All margins are in pixels. titleMargin applies only when a title is shown. The content's
     * left and right margins change only when positive, so passing 0 keeps the layout's values.
     */
    public void showTipWithMargins(String title, String content, String sure, String cancel, int titleMargin, int contentMargin, int buttonMargin, int contentLeftMargin, int contentRightMargin) {
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            lp.topMargin = titleMargin;
            titleView.setLayoutParams(lp);
            titleView.setText(title);
        }

        if (content == null) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            lp.topMargin = contentMargin;
            if (contentLeftMargin > 0) {
                lp.leftMargin = contentLeftMargin;
            }
            if (contentRightMargin > 0) {
                lp.rightMargin = contentRightMargin;
            }
            contentView.setLayoutParams(lp);
            contentView.setText(content);
        }

        if (sure == null) {
            sureButton.setVisibility(View.GONE);
        } else {
            sureButton.setVisibility(View.VISIBLE);
            sureButton.setText(sure);
        }

        if (cancel == null) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancel);
        }

        // The button row margin is applied even when both buttons are hidden.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
        lp.topMargin = buttonMargin;
        buttonLayout.setLayoutParams(lp);

        // When cancel is null, the sure button gets the single background even if sure is null
        // too. The divider hides whenever either button is missing.
        if (cancel == null) {
            sureButton.setBackgroundResource(R.drawable.selector_zone_bottom_r_btn);
            findViewById(R.id.view_center_line).setVisibility(View.GONE);
        } else if (sure == null) {
            cancelButton.setBackgroundResource(R.drawable.selector_zone_bottom_r_btn);
            findViewById(R.id.view_center_line).setVisibility(View.GONE);
        } else {
            sureButton.setBackgroundResource(R.drawable.selector_zone_bottom_right_r_btn);
            cancelButton.setBackgroundResource(R.drawable.selector_zone_bottom_left_r_btn);
            findViewById(R.id.view_center_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches showTipWithMargins, except the content is a Spannable whose links respond to taps.
     */
    public void showSpannableTip(String title, Spannable content, String sure, String cancel, int titleMargin, int contentMargin, int buttonMargin, int contentLeftMargin, int contentRightMargin) {
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            lp.topMargin = titleMargin;
            titleView.setLayoutParams(lp);
            titleView.setText(title);
        }

        if (content == null) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            lp.topMargin = contentMargin;
            if (contentLeftMargin > 0) {
                lp.leftMargin = contentLeftMargin;
            }
            if (contentRightMargin > 0) {
                lp.rightMargin = contentRightMargin;
            }
            contentView.setLayoutParams(lp);
            contentView.setText(content);
            // LinkMovementMethod lets ClickableSpans in the content react to taps, and the fully
            // transparent highlight hides the press highlight.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setHighlightColor(android.graphics.Color.parseColor("#00000000"));
        }

        if (sure == null) {
            sureButton.setVisibility(View.GONE);
        } else {
            sureButton.setVisibility(View.VISIBLE);
            sureButton.setText(sure);
        }

        if (cancel == null) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancel);
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
        lp.topMargin = buttonMargin;
        buttonLayout.setLayoutParams(lp);

        if (cancel == null) {
            sureButton.setBackgroundResource(R.drawable.selector_zone_bottom_r_btn);
            findViewById(R.id.view_center_line).setVisibility(View.GONE);
        } else if (sure == null) {
            cancelButton.setBackgroundResource(R.drawable.selector_zone_bottom_r_btn);
            findViewById(R.id.view_center_line).setVisibility(View.GONE);
        } else {
            sureButton.setBackgroundResource(R.drawable.selector_zone_bottom_right_r_btn);
            cancelButton.setBackgroundResource(R.drawable.selector_zone_bottom_left_r_btn);
            findViewById(R.id.view_center_line).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // A BadTokenException, such as when the host activity is gone, is printed instead of
        // propagated.
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps do not dismiss the dialog, which is left to the listener.
        if (id == R.id.tv_tip_sure) {
            if (listener != null) {
                listener.onSuccess(null);
            }
        } else if (id == R.id.tv_tip_cancel && listener != null) {
            listener.onFailure(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is still called afterwards, so the default back handling runs as well. With no
        // listener set, only that default runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
            listener.onFailure(null);
        }
        return super.onKeyDown(keyCode, event);
    }
}
