/*
 * Shows a coupon dialog sized to the screen width. The constructor inflates the layout, finds the
 * views, wires the close button and fixes the window size, so the views exist as soon as the
 * object is built. bindCarnival then fills in the expiry date, the coupon amount and the
 * minimum-spend line, and can be called any time after construction.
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
import android.widget.TextView;

import com.privetix.dialog.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CarnivalDialog extends Dialog {
    private Context context;
    private TextView couponValueView;
    private TextView carnivalTimeView;
    private TextView limitHintView;
    private TextView limitValueView;
    private String expireDate;
    private ImageView closeButton;

    public CarnivalDialog(Context context) {
        super(context, R.style.base_loading_dialog);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_carnival, null);
        carnivalTimeView = (TextView) view.findViewById(R.id.carnival_time);
        couponValueView = (TextView) view.findViewById(R.id.coupon_value);
        limitHintView = (TextView) view.findViewById(R.id.limit_value_format);
        limitValueView = (TextView) view.findViewById(R.id.limit_value_format);
        closeButton = (ImageView) view.findViewById(R.id.iv_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarnivalDialog.this.dismiss();
            }
        });
        // Taps outside do not dismiss the dialog, so the close button is the on-screen way out.
        this.setCanceledOnTouchOutside(false);
        //设置大小
        int screenWidth = DensityUtils.getScreenWidth(SkeletonDI.getInstance().getContext());
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Width is the full screen width taken from the app-wide context, and height wraps the
        // content, with the window centred.
        lp.width = screenWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        this.setContentView(view);
    }

    public void bindCarnival(long millis, float couponValue, float couponLimitValue) {
        // The argument is treated as seconds since the epoch, so it is multiplied by 1000 for
        // Date, then formatted as year.month.day with dots in the default time zone.
        expireDate = new SimpleDateFormat("yyyy.MM.dd").format(new Date(millis * 1000));
        carnivalTimeView.setText("有效期至:" + expireDate);
        // The pattern "#.##" keeps at most two decimals and drops trailing zeros, so 10.0f gives
        // "10", 9.5f gives "9.5" and 3.456f gives "3.46".
        NumberFormat numberFormat = new DecimalFormat("#.##");
        couponValueView.setText(numberFormat.format(couponValue));
        // A limit of exactly zero hides the condition line; any other value shows it as "满X可用".
        if(couponLimitValue == 0.0)
            limitValueView.setVisibility(View.GONE);
        else
            limitValueView.setText("满" + numberFormat.format(couponLimitValue) + "可用");
    }


}
