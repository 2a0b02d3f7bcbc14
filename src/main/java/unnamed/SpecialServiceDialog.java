/*
 * Shows a fixed-size, centred popup describing one service: its category name, price text and
 * introduction. newInstance puts the service entity into the fragment arguments; onViewCreated
 * reads it back and either fills the views or dismisses the dialog at once if the entity is
 * missing. Each of the two icons notifies an optional listener and then closes the dialog.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.dialog.R;
import com.privetix.skeleton.modules.dynamic.entity.HunterServiceEntity;

public class SpecialServiceDialog extends DialogFragment {
    public static final String SERVER_INFO_KEY = "SERVER_INFO";

    /**
     * Passing the entity through the arguments Bundle, rather than a field, lets the framework
     * restore it when the fragment is recreated.
     */
    public static SpecialServiceDialog newInstance(HunterServiceEntity n) {

        Bundle args = new Bundle();
        args.putParcelable(SERVER_INFO_KEY, n);
        SpecialServiceDialog fragment = new SpecialServiceDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private HunterServiceEntity serviceEntity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, for the dim theme to apply.
        setStyle(STYLE_NORMAL, R.style.dialog_dim);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are dropped; the window size set
        // in onActivityCreated defines the dialog's size instead.
        return inflater.inflate(R.layout.dialog_fragment_special_service, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        serviceEntity = getArguments().getParcelable(SERVER_INFO_KEY);

        // A missing entity closes the dialog rather than binding views against null fields.
        if (serviceEntity == null) {
            SpecialServiceDialog.this.dismiss();
        } else {
            bindViews(view);
        }
    }

    TextView titleView, contentView, infoView;
    ImageView yueIcon, detailIcon;

    public void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        infoView = (TextView) view.findViewById(R.id.tv_info);
        yueIcon = (ImageView) view.findViewById(R.id.iv_yue);
        detailIcon = (ImageView) view.findViewById(R.id.iv_detail);

        titleView.setText(serviceEntity.categoryName);
        // Both prices positive gives, for example, round 99.5 per "次" and time 50 per "小时". The
        // int casts truncate these to "￥99/次 或 ￥50/小时". The first span covers [0, 3), which is
        // "￥99", and the second runs from the last "￥" to the last "/", which is "￥50". Each price
        // is drawn at 20dp in red while its unit keeps the default style.
        if (serviceEntity.roundModePriceFormat > 0 && serviceEntity.timeModePriceFormat > 0) {
            String content = "￥" + ((int) serviceEntity.roundModePriceFormat) + "/" + serviceEntity.roundModeUnit
                    + " 或 " + "￥" + ((int) serviceEntity.timeModePriceFormat) + "/" + serviceEntity.timeModeUnit;
            SpannableStringBuilder styledContent = new SpannableStringBuilder(content);
            styledContent.setSpan(new AbsoluteSizeSpan(20, true), 0, content.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledContent.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2741")), 0, content.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            styledContent.setSpan(new AbsoluteSizeSpan(20, true), content.lastIndexOf("￥"), content.lastIndexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledContent.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2741")), content.lastIndexOf("￥"), content.lastIndexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(styledContent);
        } else if (serviceEntity.roundModePriceFormat > 0 && serviceEntity.timeModePriceFormat <= 0 ||
                serviceEntity.roundModePriceFormat <= 0 && serviceEntity.timeModePriceFormat > 0) {
            // Exactly one price is positive here, so only one of the two assignments below runs
            // and content never stays empty.
            String content = "";
            if (serviceEntity.roundModePriceFormat > 0) {
                content = "￥" + ((int) serviceEntity.roundModePriceFormat) + "/" + serviceEntity.roundModeUnit;
            }
            if (serviceEntity.timeModePriceFormat > 0) {
                content = "￥" + ((int) serviceEntity.timeModePriceFormat) + "/" + serviceEntity.timeModeUnit;
            }

            SpannableStringBuilder styledContent = new SpannableStringBuilder(content);
            styledContent.setSpan(new AbsoluteSizeSpan(20, true), 0, content.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledContent.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2741")), 0, content.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(styledContent);
        } else {
            // With neither price positive, the price line is hidden instead of showing zero or
            // negative amounts.
            contentView.setVisibility(View.GONE);
        }

        infoView.setText(serviceEntity.intro);

        // Both icons close the dialog after notifying the listener. The yue icon reports onCancel
        // and the detail icon reports onConfirm, and a null listener only skips the notification.
        yueIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });

        detailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    /**
     * A plain field that is not saved in the arguments, so it is null unless setListener is called
     * on this exact instance.
     */
    private ConfirmCallback listener;

    public void setListener(ConfirmCallback callback) {
        this.listener = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();

        if (window != null) {
            window.setGravity(Gravity.CENTER_VERTICAL);

            // Fixes the window at 270 × 184 dp, centred vertically; this runs after the dialog
            // exists, so getDialog is available here.
            window.setLayout(DensityUtils.dip2px(getContext(), 270), DensityUtils.dip2px(getContext(), 184));
        }
    }
}
