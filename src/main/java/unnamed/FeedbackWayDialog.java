/*
 * Shows a dialog of feedback channels. onCreate sets the layout and the online-hours text, then
 * makes three rows clickable. It shows the video-page row only when the dynamic DNS-collect config
 * has its switch at 1, and fills the report row from the app config text. A tap on any of the
 * three rows dismisses the dialog and then reports the choice through one of the listener's three
 * callbacks.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privetix.dialog.R;
import com.privetix.skeleton.modules.database.entity.DnsCollectConfigEntity;

import java.util.Calendar;
import java.util.Date;

public class FeedbackWayDialog extends Dialog implements View.OnClickListener {

    private StateCallback listener;

    public FeedbackWayDialog(Context context, StateCallback listener) {
        super(context, R.style.customDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback_way);
        // Unlike the carnival dialogs, tapping outside closes this one.
        setCanceledOnTouchOutside(true);
        showOnlineTime();
        findViewById(R.id.rl_qq_feedback).setOnClickListener(this);
        findViewById(R.id.ll_baichuang_feedback).setOnClickListener(this);
        findViewById(R.id.ll_video_page_feedback).setOnClickListener(this);

        // A missing config counts the same as a switch other than 1 and hides the row.
        DnsCollectConfigEntity dnsCollectConfigEntity = SkeletonDI.getInstance().getDynamicModule().getDnsCollectConfig();
        if (dnsCollectConfigEntity != null && dnsCollectConfigEntity.getSwitchs() == 1) {
            findViewById(R.id.ll_video_page_feedback).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_video_page_feedback).setVisibility(View.GONE);
        }

        String report = SkeletonDI.getInstance().getAppConfig().getReportText();
        // An empty or null report hides the row. A non-empty report without a full-width comma
        // leaves the row's visibility as the layout sets it.
        if (TextUtils.isEmpty(report)) {
            findViewById(R.id.ll_report).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(report) && report.contains("，")) {
            // Splits on the full-width comma with limit -1, so trailing empty parts are kept:
            // "A，B" gives "A" and "B", and "A，" gives "A" and "". Any parts after the second are
            // not shown.
            String[] reports = report.split("，", -1);
            findViewById(R.id.ll_report).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_report_first)).setText(reports[0]);
            ((TextView) findViewById(R.id.tv_report_second)).setText(reports[1]);
        }
    }

    /**
     * 算出在线客服时间
     */
    private void showOnlineTime() {
        Calendar current = Calendar.getInstance();
        current.setTime(new Date());
        // 9:00-22:00
        String date = "9:00--22:00";
        ((TextView) findViewById(R.id.tv_online_time)).setText(String.format(getStringResource(
                R.string.customer_service_online_time),
                date));
    }


    /**
     * Resolves the string through the dialog's own context, which the format call above uses for
     * the online-time template.
     */
    private String getStringResource(int res) {
        return getContext().getString(res);
    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses first and then calls the listener only if it is set. The QQ row
        // maps to onShow, the baichuang row to onHide, and the video-page row to onDismiss.
        if (v.getId() == R.id.rl_qq_feedback) {
            dismiss();
            if (listener != null) {
                listener.onShow();
            }
        } else if (v.getId() == R.id.ll_baichuang_feedback) {
            dismiss();
            if (listener != null) {
                listener.onHide();
            }
        } else if (v.getId() == R.id.ll_video_page_feedback) {
            dismiss();
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }
}
