/*
 * Full-screen dialog that presents one coupon. The caller sets the coupon and an ActionEvent, may
 * call loadCover to preload the image, and then shows the dialog. onViewCreated binds the price,
 * minimum spend, range, expiry date and the two buttons. When the view is destroyed, the
 * ActionEvent is completed, so whoever waits on it learns the dialog has gone.
 */
package unnamed;

import com.bumptech.glide.request.transition.Transition;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.renvilin.homepagelib.R;
import com.privetix.renvilin.homepagelib.view.TopAlignSuperscriptSpan;
import com.privetix.skeleton.modules.homepage.entity.CouponEntity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LaunchCouponDialog extends DialogFragment {

    private View rootView;

    private TextView priceText;
    private TextView limitText;
    private TextView gameRangeText;
    private TextView timeRangeText;

    private ImageView coverImage;
    private ImageView closeButton;
    private TextView useButton;

    private CouponEntity coupon;
    /**
     * Completed from onDestroyView, so it fires when the dialog's view is torn down, whether
     * through the close button, the use button or any other dismissal.
     */
    private ActionEvent callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_no_dim);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.info("tanzy", "CategoryFilterDialog.onCreateView called");
        rootView = inflater.inflate(R.layout.dialog_launch_coupon, container, false);
        priceText = rootView.findViewById(R.id.tv_ticket_value);
        limitText = rootView.findViewById(R.id.tv_use_money_range);
        useButton = rootView.findViewById(R.id.tv_user_now);
        gameRangeText = rootView.findViewById(R.id.tv_use_game_range);
        timeRangeText = rootView.findViewById(R.id.tv_use_time_range);
        coverImage = rootView.findViewById(R.id.iv_dialog_bg);
        closeButton = rootView.findViewById(R.id.iv_close_btn);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after onCreateView has found every view, so setCoupon has to be called
        // before the dialog is shown.
        bindCoupon();

    }

    private void bindCoupon() {
        // Without a coupon or root view, nothing is bound and the buttons get no listeners.
        if (coupon != null && rootView != null) {
            // The "#.##" pattern keeps at most two decimals and drops trailing zeros: 10.0 shows
            // as 10, 5.5 as 5.5, and 3.456 as 3.46.
            NumberFormat formatter = new DecimalFormat("#.##");
            SpannableString valueSpan = new SpannableString("￥" + formatter.format(coupon.valueFormat));
            TopAlignSuperscriptSpan span = new TopAlignSuperscriptSpan(0.35f);
            // The span covers only index 0 to 1, which is the currency sign, so only the sign gets
            // the superscript styling.
            valueSpan.setSpan(span, 0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.setText(valueSpan);

            // A limit of 0 hides the minimum-spend line; any other value shows it, so 100 gives
            // 满100可用.
            if (coupon.limitValueFormat == 0) {
                limitText.setVisibility(View.GONE);
            } else {
                limitText.setVisibility(View.VISIBLE);
                limitText.setText("满" + formatter.format(coupon.limitValueFormat) + "可用");
            }
            gameRangeText.setText(coupon.useRange);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
            // endTime is treated as seconds and multiplied by 1000L into the milliseconds Date
            // expects; the long literal keeps the product in long arithmetic, so 1000000000
            // seconds becomes 1000000000000 ms.
            Date date = new Date(coupon.endTime * 1000L);

            timeRangeText.setText("有效期至：" + dateFormat.format(date));

            useButton.setOnClickListener((v) -> {
                // Opens the category screen for the coupon's category ids and service type, then
                // closes the dialog, which in turn completes the callback.
                SkeletonDI.getInstance().getShareNavigator().openCategory(rootView.getContext(), coupon.categoryIds, "", coupon.serviceType, true);
                dismiss();
            });

            closeButton.setOnClickListener((v) -> dismiss());

            // Only addresses starting with "http" (which includes https) are loaded; loadCover
            // empties cover after a failed preload, so such a cover is skipped here.
            if (!TextUtils.isEmpty(coupon.cover) && coupon.cover.startsWith("http")) {
                SkeletonDI.getInstance().getImageLoader().load(coupon.cover, coverImage);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            // -1 is MATCH_PARENT, so the window fills the screen and is anchored to the top.
            window.setLayout(-1, -1);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (callback != null) {
            callback.onComplete();
        }
    }

    public void setCoupon(CouponEntity coupon) {
        this.coupon = coupon;
    }

    public void setCallback(ActionEvent callback) {
        this.callback = callback;
    }

    /**
     * Preloads the cover so the dialog can be shown with its image ready. An empty or non-http
     * cover reports ready at once, and a load that succeeds or fails also reports ready, so every
     * branch ends in onReady. With a null callback or coupon, nothing is loaded and onReady is not
     * called. The context argument is not read here.
     */
    public void loadCover(Context context, CouponCallback callback) {
        if (callback != null && coupon != null) {

            if (!TextUtils.isEmpty(coupon.cover) && coupon.cover.startsWith("http")) {
                ImageRequestOptions requestOptions = new ImageRequestOptions();
                requestOptions.setLoadingResId(R.drawable.bg_coupon_defualt);
                requestOptions.into(new FileResourceTarget() {
                    @Override
                    public void onResourceReady(Object resource, @Nullable Transition transition) {
                        Logger2.info("tanzy", "LaunchCouponDialog.onResourceReady called");
                        callback.onReady();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        Logger2.info("tanzy", "LaunchCouponDialog.onLoadFailed called");
                        // Emptying cover makes bindCoupon skip loading this image later.
                        coupon.cover = "";
                        callback.onReady();
                    }
                });

                SkeletonDI.getInstance().getImageLoader().load(coupon.cover, requestOptions);
            } else {
                callback.onReady();
            }
        }
    }
}
