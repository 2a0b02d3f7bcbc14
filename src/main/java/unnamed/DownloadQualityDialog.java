/*
 * A bottom-anchored dialog that fetches download URLs for a card and lets the user pick 1080, 720
 * or 480 quality before a download starts. The constructor builds the views and asks a
 * DownloadPresenter for the URLs. The dialog appears only when the presenter calls onSuccess,
 * which stores the URLs on the card and hides qualities that have no URL. onError either dismisses
 * the dialog or shows a retry panel that calls reload. A quality click closes the dialog, writes
 * the chosen quality onto the card and hands the card, URL and callback to DownloadDialogHelper.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.download.R;
import com.privetix.download.entity.DownloadUrlEntity;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;

/**this is the select quality dialog.
 */
public class DownloadQualityDialog extends Dialog implements DownloadView, View.OnClickListener {

    private FrameLayout backgroundLayout;
    /**
     * Set only when the context passed in is an Activity. It is used for colors, the VIP prompt
     * and starting the download.
     */
    private Activity activity;
    private DownloadPresenter presenter;
    private BaseCardInfo cardInfo;
    private LinearLayout selectLayout;
    private TextView quality1080View;
    private TextView quality720View;
    private TextView quality480View;
    /**
     * The three URLs are copied from the card in onSuccess, after the 480 fallback has been
     * applied.
     */
    private String playUrl1080;
    private String playUrl720;
    private String playUrl480;
    /**
     * URL of the most recently chosen quality, passed to the download helper.
     */
    private String selectedUrl;
    private RelativeLayout loadingLayout;
    private LinearLayout errorLayout;
    private TextView hintView;
    private UserStateHolder settings;
    /**
     * Handed unchanged to DownloadDialogHelper when a download starts.
     */
    private TaskCallback callback;

    public DownloadQualityDialog(@NonNull Context context,
                                 boolean isDarkStyle,
                                 BaseCardInfo cardInfo,
                                 TaskCallback callback) {
        super(context, R.style.zone_dialog_dim);
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            SkeletonDI.getInstance().getToastHelper().show("请传入activity类型的context");
        }

        this.cardInfo = cardInfo;
        this.callback = callback;

        Window window = getWindow();
        setContentView(R.layout.dialog_down_video_normal);
        initViews(isDarkStyle);
        // The presenter is built with this dialog as its view, so its results come back through
        // onSuccess and onError.
        presenter = new DownloadPresenter(this);

        settings = SkeletonDI.getInstance().getUserStateHolder();
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchored to the bottom at full width, with the height following the content.
        window.setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Loading starts here, but the dialog is not shown yet. onSuccess() calls show() once
        // the URLs arrive.
        presenter.loadDownloadUrl(context, cardInfo.getId());
    }


    private void initViews (boolean isDarkStyle) {
        loadingLayout = findViewById(R.id.inc_gift_loading);
        errorLayout = findViewById(R.id.inc_gift_loading_err);
        backgroundLayout = findViewById(R.id.fl_download_bg);
        selectLayout = findViewById(R.id.ll_select_download);
        hintView = findViewById(R.id.tv_select_hint);
        quality1080View = findViewById(R.id.flv_1080);
        quality720View = findViewById(R.id.flv_720);
        quality480View = findViewById(R.id.flv_480);
        // Dark style swaps the background and text colors and clears the backgrounds of the
        // loading and error panels.
        if (isDarkStyle) {
            backgroundLayout.setBackgroundColor(activity.getResources().getColor(R.color.c_80000000));
            hintView.setTextColor(activity.getResources().getColor(R.color.c_ffb200));
            quality1080View.setTextColor(activity.getResources().getColor(R.color.white));
            quality720View.setTextColor(activity.getResources().getColor(R.color.white));
            quality480View.setTextColor(activity.getResources().getColor(R.color.white));
            loadingLayout.setBackground(null);
            errorLayout.setBackground(null);
        }
        quality1080View.setOnClickListener(this);
        quality720View.setOnClickListener(this);
        quality480View.setOnClickListener(this);
        // Tapping the error panel switches back to the loading state before asking the presenter
        // to reload.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 loadingLayout.setVisibility(View.VISIBLE);
                 errorLayout.setVisibility(View.GONE);
                 reload();
            }
        });
    }

    /**
     * Only 1080 and 720 are hidden when their URL is null or empty. The 480 view is never hidden
     * here, and onSuccess fills its URL from the generic play URL when no 480 URL comes back.
     */
    public void hideEmptyQualities () {
        if (TextUtils.isEmpty(playUrl1080) || "".equals(playUrl1080) || playUrl1080 == null) {
            quality1080View.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(playUrl720) || "".equals(playUrl720) || playUrl720 == null) {
            quality720View.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each quality branch first dismisses the dialog, then sets selectedUrl and a quality code
        // on the card: 14 for 1080, 15 for 720 and 16 for 480.
        int id = v.getId();
        if (id == R.id.flv_1080) {
            this.dismiss();

            // The user token is parsed as an int, with 0 as the default. A value of 0 ends the
            // click with the VIP prompt instead of a download.
            int isVip = NumberFormatter.parseInt(settings.getToken(), 0);
            if (isVip == 0) {
                showVipDialog();
                return;
            }
            selectedUrl = playUrl1080;
            cardInfo.setQuality(14);

        }
        if (id == R.id.flv_720) {
            this.dismiss();
            selectedUrl = playUrl720;
            cardInfo.setQuality(15);

        }
        if (id == R.id.flv_480) {
            this.dismiss();
            selectedUrl = playUrl480;
            cardInfo.setQuality(16);
        }

        // Runs after whichever quality branch matched. The card now carries the chosen quality
        // code and the URLs stored by onSuccess.
        DownloadDialogHelper downloadHelper = new DownloadDialogHelper();
        downloadHelper.startDownloadFromCard(activity, cardInfo, selectedUrl, callback);
    }

    @Override
    public void onSuccess(DownloadUrlEntity entity) {
        // For 480 the specific URL is preferred, falling back to the generic play URL when it is
        // empty. The other fields are copied as they come.
        if (!TextUtils.isEmpty(entity.getPlayUrl480()) && !"".equals(entity.getPlayUrl480())) {
            cardInfo.setPlayUrl480(entity.getPlayUrl480());
        } else{
            cardInfo.setPlayUrl480(entity.getPlayUrl());
        }
        cardInfo.setPlayUrl720(entity.getPlayUrl720());
        cardInfo.setPlayUrl1080(entity.getPlayUrl1080());
        cardInfo.setSize(entity.getFileSize());
        cardInfo.setInfoXml(entity.getInfoXml());

        playUrl480 = cardInfo.getPlayUrl480();
        playUrl720 = cardInfo.getPlayUrl720();
        playUrl1080 = cardInfo.getPlayUrl1080();

        // The panels switch from loading to selection, and the dialog is shown only now that the
        // URLs are known.
        hideEmptyQualities();
        loadingLayout.setVisibility(View.GONE);
        selectLayout.setVisibility(View.VISIBLE);
        show();
    }

    public void reload () {
        presenter.reload();
    }

    @Override
    public void onError(int code, String msg) {
        SkeletonDI.getInstance().getToastHelper().show(msg);
        // Codes 20011 and 20051 close the dialog after the toast. Any other code leaves the retry
        // panel visible, and tapping it calls reload.
        if (code == 20011 || code == 20051) {
            this.dismiss();
        } else {
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only the onCancel callback acts, opening the VIP web page; onConfirm does nothing.
     */
    public void showVipDialog () {
        TwoButtonDialog.showTwoButtonDialog(activity, "下载该清晰度需要开通VIP，是否立即开通", "我再想想", "立即开通", new ConfirmCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                SkeletonDI.getInstance().getWebRouter().openH5Page(activity, WebUrls.VIP_URL);
            }
        });
    }

    @Override
    public void dismiss () {
        super.dismiss();
    }
}
