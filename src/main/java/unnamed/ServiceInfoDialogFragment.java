/*
 * Shows a centred, fixed-size dialog describing one service: its category name, a price line, an
 * intro, and an image that acts as the action button. newInstance stores the entity in the
 * arguments bundle. onViewCreated reads it back and either dismisses or binds the views, and
 * onActivityCreated then sizes the window. The price line prefers round and time prices, falls
 * back to a frequency price, and enlarges and recolours each amount up to its slash.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

public class ServiceInfoDialogFragment extends DialogFragment {

    /**
     * Bundle key for the Parcelable service entity.
     */
    public static final String SERVER_INFO_KEY = "SERVER_INFO";

    TextView titleView;

    TextView contentView;

    TextView infoView;

    ImageView yueImage;

    private HunterServiceEntity serviceInfo;

    private View.OnClickListener clickListener;

    public static ServiceInfoDialogFragment newInstance(HunterServiceEntity hunterServiceEntity) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(SERVER_INFO_KEY, hunterServiceEntity);
        ServiceInfoDialogFragment fragment = new ServiceInfoDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_dim);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent drops the root's XML layout params. The window size set in
        // onActivityCreated determines the dialog's dimensions.
        return inflater.inflate(R.layout.dialog_fragment_yue, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects creation through newInstance, which always sets the arguments bundle.
        serviceInfo = getArguments().getParcelable(SERVER_INFO_KEY);
        if (serviceInfo == null) {
            // Closes instead of showing an empty dialog when no entity was passed.
            dismiss();
        } else {
            bindViews(view);
        }
    }

    /**
     * serviceInfo must already be set, since every branch below reads it.
     */
    public void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        infoView = view.findViewById(R.id.tv_info);
        yueImage = view.findViewById(R.id.iv_yue);
        titleView.setText(serviceInfo.categoryName);
        // Prices are cast to int, so 99.8 shows as 99.
        if (serviceInfo.roundModePriceFormat > 0 && serviceInfo.timeModePriceFormat > 0) {
            String priceText = "￥" + (int) serviceInfo.roundModePriceFormat + "/" + serviceInfo.roundModeUnit
                    + " 或 ￥" + (int) serviceInfo.timeModePriceFormat + "/" + serviceInfo.timeModeUnit;
            SpannableStringBuilder builder = new SpannableStringBuilder(priceText);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(20, true);
            // The span runs from index 0 to the first slash, so only the first currency sign and
            // amount become 20dp and recoloured, not the unit.
            builder.setSpan(span, 0, priceText.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2741")), 0, priceText.indexOf("/"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // lastIndexOf targets the second price. In "￥99/A 或 ￥50/B", the span runs from the
            // second currency sign up to the last slash.
            builder.setSpan(new AbsoluteSizeSpan(20, true), priceText.lastIndexOf("￥"),
                    priceText.lastIndexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2741")), priceText.lastIndexOf("￥"),
                    priceText.lastIndexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(builder);
        } else if ((serviceInfo.roundModePriceFormat > 0 && serviceInfo.timeModePriceFormat <= 0) ||
                (serviceInfo.roundModePriceFormat <= 0 && serviceInfo.timeModePriceFormat > 0)) {
            String priceText = "";
            if (serviceInfo.roundModePriceFormat > 0) {
                priceText = "￥" + (int) serviceInfo.roundModePriceFormat + "/" + serviceInfo.roundModeUnit;
            }
            // Only one of these two assignments can run in this branch, because exactly one price
            // is positive.
            if (serviceInfo.timeModePriceFormat > 0) {
                priceText = "￥" + (int) serviceInfo.timeModePriceFormat + "/" + serviceInfo.timeModeUnit;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(priceText);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(20, true);
            builder.setSpan(span, 0, priceText.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2741")), 0, priceText.indexOf("/"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(builder);
        } else if (serviceInfo.frequencyModePriceFormat > 0) {
            String priceText = "￥" + (int) serviceInfo.frequencyModePriceFormat + "/" + serviceInfo.frequencyModeUnit;
            SpannableStringBuilder builder = new SpannableStringBuilder(priceText);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(20, true);
            builder.setSpan(span, 0, priceText.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2741")), 0, priceText.indexOf("/"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(builder);
        } else {
            // With no positive price at all, the price line is hidden entirely.
            contentView.setVisibility(View.GONE);
        }
        infoView.setText(serviceInfo.intro);
        // A tap forwards to the optional listener first and then always dismisses. The listener
        // may therefore be set at any time before the tap.
        yueImage.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            dismiss();
        });
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is used directly, so the fragment must be shown as a dialog. The window is
        // then set to 270 by 184 dp, converted to pixels.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER_VERTICAL);
            window.setLayout(DensityUtils.dpToPx(getContext(), 270), DensityUtils.dpToPx(getContext(), 184));
        }
    }
}
