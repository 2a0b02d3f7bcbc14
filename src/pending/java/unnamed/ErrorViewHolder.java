/*
 * Binds the player's error panel found under a root view: a retry area, a hint text, a logo, and
 * back buttons for full-screen and small-screen modes. show makes the retry layout's parent
 * visible, picks the hint from network availability, and sizes the logo and texts from full or
 * small dimension resources; hide makes that parent gone. Clicks on the retry area and on both
 * back buttons come back through onClick and are passed to a single ErrorClickListener, if one is
 * set.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privetix.playerpage.R;

/**
 * 错误视图持有者
 * 包含：重试按钮、错误提示文字、返回按钮
 */
public class ErrorViewHolder implements View.OnClickListener{
    // 核心视图
    private View rootView;
    /**
     * This is the application context from SkeletonDI, used for the network check and for
     * dimension lookups.
     */
    private Context context;
    private View retryLayout;              // 重试布局
    private TextView retryText;            // 重试文字
    private TextView errorHintText;            // 错误提示文字
    private View errorLogoView;               // 错误logo

    // 返回按钮
    private View fullBackButton;           // 全屏返回按钮
    private View smallBackButton;          // 小屏返回按钮

    // 错误点击监听器
    private ErrorClickListener clickListener;

    public void setErrorClickListener(ErrorClickListener errorClickListener) {
        this.clickListener = errorClickListener;
    }

    /**
     * 错误点击监听器接口
     */
    public interface ErrorClickListener {
        void onRetryClick(View v);
        void onFullBackClick(View v);
        void onSmallBackClick(View v);
    }

    /**
     * Views are looked up and listeners attached during construction, so rootView must already
     * contain every id that initViews reads.
     */
    public ErrorViewHolder(View rootView) {
        this.rootView = rootView;
        this.context = SkeletonDI.getInstance().getAppContext();
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        errorLogoView = rootView.findViewById(R.id.iv_error_logo);
        retryLayout = rootView.findViewById(R.id.rl_retry);
        retryText = rootView.findViewById(R.id.tv_retry);
        errorHintText = rootView.findViewById(R.id.tv_error_hint);
        fullBackButton = rootView.findViewById(R.id.ibtn_full_back);
        smallBackButton = rootView.findViewById(R.id.ibtn_small_back);

        // 设置点击监听
        fullBackButton.setOnClickListener(this);
        smallBackButton.setOnClickListener(this);
        retryLayout.setOnClickListener(this);
    }

    /**
     * 隐藏错误视图
     */
    public void hide() {
        updateLayout(false, false);
    }

    public void show(boolean fullScreenMode) {
        updateLayout(true, fullScreenMode);
    }
    /**
     * 更新布局
     */
    private void updateLayout(boolean shouldShow, boolean fullScreenMode) {
        // Visibility is switched on the retry layout's parent rather than on rootView; with no
        // parent, show and hide do nothing. Making the parent clickable lets it consume taps so
        // they do not reach the views beneath the panel.
        if (shouldShow) {
            if (retryLayout.getParent() != null) {
                ((ViewGroup) retryLayout.getParent()).setVisibility(View.VISIBLE);
                ((ViewGroup) retryLayout.getParent()).setClickable(true);

                String errorHint;
                // The hint is chosen again on every show: one message when a network is available,
                // the other when none is.
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    errorHint = "视频君出错啦~";
                }  else {
                    errorHint = "世界上最遥远的距离就是断网";
                }
                errorHintText.setText(errorHint);

                // The cast requires the logo's layout params to be margin params. Width and height
                // are written in place and applied by setLayoutParams below.
                ViewGroup.MarginLayoutParams logoLayoutParams =
                        (ViewGroup.MarginLayoutParams) errorLogoView.getLayoutParams();
                if (fullScreenMode) {
                    fullBackButton.setVisibility(View.VISIBLE);
                    smallBackButton.setVisibility(View.GONE);
                    logoLayoutParams.width = context.getResources()
                            .getDimensionPixelSize(R.dimen.full_logo_width);
                    logoLayoutParams.height = context.getResources()
                            .getDimensionPixelSize(R.dimen.full_logo_height);
                    // getDimension returns pixels, so the size is set with COMPLEX_UNIT_PX to keep
                    // it from being scaled a second time as sp.
                    errorHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimension(R.dimen.full_hint_tv_size));
                    retryText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimension(R.dimen.full_hint_tv_size));
                } else {
                    fullBackButton.setVisibility(View.GONE);
                    smallBackButton.setVisibility(View.VISIBLE);
                    logoLayoutParams.width = context.getResources()
                            .getDimensionPixelSize(R.dimen.small_logo_width);
                    logoLayoutParams.height = context.getResources()
                            .getDimensionPixelSize(R.dimen.small_logo_height);
                    errorHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimension(R.dimen.small_hint_tv_size));
                    retryText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimension(R.dimen.small_hint_tv_size));
                }
                // setLayoutParams requests a new layout; changing the fields alone would not
                // re-measure the logo.
                errorLogoView.setLayoutParams(logoLayoutParams);
            }
        } else {
            if (retryLayout.getParent() != null) {
                ((ViewGroup) retryLayout.getParent()).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Each click reaches at most one callback, and clicks are ignored when no listener is
            // set.
            if (v.equals(retryLayout)) {
                clickListener.onRetryClick(v);
            } else if (v.equals(fullBackButton)) {
                clickListener.onFullBackClick(v);
            } else if (v.equals(smallBackButton)) {
                clickListener.onSmallBackClick(v);
            }

        }

    }

}
