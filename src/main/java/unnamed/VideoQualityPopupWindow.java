/*
 * Shows a popup where the user picks 480, 720 or 1080 playback from the URL lists of one card. The
 * constructor inflates the layout and checks the radio button whose list holds the current
 * playUrl. It then hides buttons whose lists are empty and sizes the window to the measured
 * content. A new check sends the first URL of the matching list and a quality constant to the
 * listener, then dismisses the popup. 1080 goes through login, owner-or-VIP and Wi-Fi checks,
 * which may show a dialog instead.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;
import com.privetix.skeleton.modules.videodetail.entity.PlayUrlEntity;
import com.privetix.skeleton.modules.videodetail.entity.VideoUrlEntity;
import com.privetix.videodetail.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VideoQualityPopupWindow extends PopupWindow {
    /**
     * These values go to the listener together with the chosen URL.
     */
    public final static int QUALITY_480$LOW = 21;//低清
    public final static int QUALITY_720$HIGH = 22;//高清
    public final static int QUALITY_1080$EXCELLENT = 23;//超清

    private View contentView;
    private RadioGroup qualityGroup;
    private RadioButton rb1080;
    private RadioButton rb480;
    private RadioButton rb720;
    private VideoUrlEntity.VideoUrl videoUrl;
    private Context context;
    private QualitySelectListener listener;
    private BaseCardInfo baseCard;
    /**
     * Holds the quality last sent to the listener; nothing in this class reads it back.
     */
    private int selectedQuality;
    private PlayUrlEntity playUrl;

    public VideoQualityPopupWindow(Context context, BaseCardInfo baseCard, PlayUrlEntity playUrl) {
        super(context);
        this.baseCard = baseCard;
        this.videoUrl = baseCard.getVideoUrl();
        this.context = context;
        this.playUrl = playUrl;
        // Order matters: initViews creates the buttons that updateVisibility hides and initSize
        // measures.
        initViews();
        updateVisibility();
        initSize();
    }

    private void initSize() {
        // UNSPECIFIED lets the content take its natural size, and the popup is then set to exactly
        // that width and height.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setWidth(contentView.getMeasuredWidth());
        setHeight(contentView.getMeasuredHeight());
        setOutsideTouchable(true);
        setFocusable(true);
        // A transparent background drawable (color 0) sits behind the content.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initViews() {
        contentView = View.inflate(context, R.layout.popwin_video_quality, null);
        setContentView(contentView);
        qualityGroup = (RadioGroup) contentView.findViewById(R.id.rg_quality);
        rb1080 = (RadioButton) contentView.findViewById(R.id.rb_1080p);
        rb720 = (RadioButton) contentView.findViewById(R.id.rb_720p);
        rb480 = (RadioButton) contentView.findViewById(R.id.rb_480p);
        // Runs before the change listener is set, so marking the current quality does not report a
        // selection.
        checkSelected();
        qualityGroup.setOnCheckedChangeListener((radioGroup, id) -> {
            if (id == rb480.getId()) {
                if (listener != null) {
                    // Falls back to the generic list when the 480 list is null or empty, the same
                    // rule updateVisibility uses to show this button.
                    List<PlayUrlEntity> urls = videoUrl.getEncryptPlayUrl480();
                    if (urls == null || urls.size() <= 0) {
                        urls = videoUrl.getEncryptPlayUrl();
                    }
                    selectedQuality = QUALITY_480$LOW;
                    listener.onQualitySelected(urls.get(0),
                            selectedQuality);
                }
            } else if (id == rb720.getId()) {
                if (listener != null) {
                    selectedQuality = QUALITY_720$HIGH;
                    listener.onQualitySelected(videoUrl.getEncryptPlayUrl720().get(0),
                            selectedQuality);
                }
            } else if (id == rb1080.getId()) {
                select1080();
            }
            // Runs for every checked id, so the popup also closes when the 1080 path opens a
            // dialog or does nothing.
            dismiss();
        });
    }

    private void checkSelected() {
        // Checks go from highest to lowest quality using contains, so a playUrl found only in the
        // generic list still checks the 480 button.
        if (videoUrl.getEncryptPlayUrl1080() != null && videoUrl
                .getEncryptPlayUrl1080().contains(playUrl)) {
            rb1080.setChecked(true);
        } else if (videoUrl.getEncryptPlayUrl720() != null
                && videoUrl.getEncryptPlayUrl720().contains(playUrl)) {
            rb720.setChecked(true);
        } else if (videoUrl.getEncryptPlayUrl480() != null && videoUrl
                .getEncryptPlayUrl480().contains(playUrl)) {
            rb480.setChecked(true);
        } else {
            if (videoUrl.getEncryptPlayUrl() != null && videoUrl.getEncryptPlayUrl()
                    .contains(playUrl)) {
                rb480.setChecked(true);
            }
        }
    }

    private void updateVisibility() {
        if (videoUrl.getEncryptPlayUrl1080() != null && videoUrl.getEncryptPlayUrl1080().size() >
                0) {
            rb1080.setVisibility(View.VISIBLE);
        } else {
            rb1080.setVisibility(View.GONE);
        }
        if (videoUrl.getEncryptPlayUrl720() != null && videoUrl.getEncryptPlayUrl720().size() >
                0) {
            rb720.setVisibility(View.VISIBLE);
        } else {
            rb720.setVisibility(View.GONE);
        }
        // 480 stays visible if either its own list or the generic list has an entry, matching the
        // click fallback.
        if ((videoUrl.getEncryptPlayUrl480() != null && videoUrl.getEncryptPlayUrl480().size()>
                0) || (videoUrl.getEncryptPlayUrl() != null && videoUrl.getEncryptPlayUrl()
                .size() > 0)) {
            rb480.setVisibility(View.VISIBLE);
        } else {
            rb480.setVisibility(View.GONE);
        }
    }

    private void select1080() {
        boolean logined = SkeletonDI.getInstance().getAccountManager().isLoggedIn();
        // When logged out nothing is sent and no dialog appears.
        if (logined) {
            // The 1080 path is open only to the video's owner or a user with a VIP level above
            // zero.
            if (isSameBlog() || isVipUser()) {//视频所属用户或者VIP用户
                boolean wifi = NetworkManager.getInstance().isWifi();
                if (wifi) {
                    selectedQuality = QUALITY_1080$EXCELLENT;
                    listener.onQualitySelected(videoUrl.getEncryptPlayUrl1080().get(0),
                            selectedQuality);
                } else {
                    showNoWifiDialog();
                }
            } else {
                showVipDialog();
            }
        }
    }

    private void showVipDialog() {
        // onConfirm is empty; onCancel opens the VIP web page, and neither switches quality.
        SkeletonDI.getInstance().getDialogManager().showConfirmDialog(context, "观看超清需要开通VIP，是否立即开通", "暂不开通", "立即开通", new ConfirmCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                SkeletonDI.getInstance().getPageRouter().openUrl(context, WebUrls.homeWebVipUrl);
            }
        });
    }

    private void showNoWifiDialog() {
        String key = "VideoQualityNoWifiDialog";
        // The stored value is the day the dialog was last shown, kept as an eight-digit yyyyMMdd
        // number, with 0 as the default.
        long lastDate = SkeletonDI.getInstance().getPreferences().get(key, 0L);
        // The day is formatted as yyyyMMdd and parsed to a long, i.e. year*10000 + month*100 +
        // day.
        long now = Long.parseLong(new SimpleDateFormat("yyyyMMdd")
                .format(new Date(System.currentTimeMillis())));
        // The dialog appears at most once per calendar day; later taps that day switch to 1080
        // directly.
        if (now != lastDate) {
            SkeletonDI.getInstance().getDialogManager().showConfirmDialog(context, "当前网络环境为2/3G，是否继续切换", "暂不切换", "立即切换", new ConfirmCallback() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {
                    // Switching happens in onCancel; onConfirm leaves the quality unchanged.
                    selectedQuality = QUALITY_1080$EXCELLENT;
                    listener.onQualitySelected(videoUrl.getEncryptPlayUrl1080().get(0),
                            selectedQuality);
                }
            });
            // Recorded as soon as the dialog is shown, whatever the user then picks.
            SkeletonDI.getInstance().getPreferences().put(key, now);
        } else {
            selectedQuality = QUALITY_1080$EXCELLENT;
            listener.onQualitySelected(videoUrl.getEncryptPlayUrl1080().get(0),
                    selectedQuality);
        }
    }

    private boolean isVipUser() {
        // The level is turned into a string and parsed back, so a non-numeric value counts as 0
        // and is not VIP.
        String vip = String.valueOf(SkeletonDI.getInstance().getAccountManager().getVipLevel());
        if (!TextUtils.isEmpty(vip) && ParseUtils.parseIntOrDefault(vip, 0) > 0) {
            return true;
        }
        return false;
    }

    private boolean isSameBlog() {//是否是视频所属用户
        String blogID = SkeletonDI.getInstance().getAccountManager().getBid();
        // An empty user bid never matches, so logged-out or blank accounts are not owners.
        if (!TextUtils.isEmpty(blogID) && blogID.equals(baseCard.getBid())) {
            return true;
        }
        return false;
    }

    public interface QualitySelectListener {
        public void onQualitySelected(PlayUrlEntity playUrl, int quality);
    }

    public void setListener(QualitySelectListener listener) {
        this.listener = listener;
    }
}
