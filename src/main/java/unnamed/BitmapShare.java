/*
 * Shows a bottom-anchored dialog of five share targets for one Bitmap and, when a target is
 * tapped, hands the image to the Umeng ShareAction for the matching SHARE_MEDIA. The dialog is
 * built once per instance and reused, so its click and dismiss handlers read the image,
 * currentCallback and shareStarted fields instead of values captured when it was built. A target
 * tap sets shareStarted before dismissing, which lets the dismiss listener tell a real share from
 * a cancel. show needs an Activity to have been bound, because the dialog and its inflater are
 * created from it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.usercenter.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class BitmapShare {
    private ShareHelper2 shareHelper;
    private Dialog dialog;
    private Bitmap image;
    private Activity activity;
    private String[] platformNames = null;
    private int[] platformIcons = null;
    private ShareCallback currentCallback;
    /**
     * True from a target tap until the next show call; the dismiss listener reads it to decide
     * whether to report onCancel.
     */
    private boolean shareStarted;

    public BitmapShare(Context context) {
        bindContext(context);
        shareHelper = new ShareHelper2();
    }

    /**
     * Only an Activity is kept; any other Context shows a toast and leaves activity and both
     * arrays null, while show builds its dialog from activity.
     */
    private void bindContext(Context context) {

        if (context instanceof Activity) {
            this.activity = (Activity) context;
            if (platformNames == null || platformIcons == null) {
                // Order matters: index i pairs this label with platformIcons[i] and with the
                // SHARE_MEDIA that shareByIndex picks for position i (0 QQ, 1 QZONE, 2
                // WEIXIN_CIRCLE, 3 WEIXIN, 4 SINA).
                platformNames = new String[] { "QQ好友","QQ空间","朋友圈","微信好友","新浪微博"};
                platformIcons = new int[] { R.drawable.icon_share_new_qq_friend, R.drawable.icon_share_new_qzone,
                        R.drawable.icon_share_new_wxcicle, R.drawable.icon_share_new_wx_friends,  R.drawable.icon_share_new_sina};
            }
        } else {
            SkeletonDI.getInstance().getToast().show("传递不是Activity context！！");
        }

    }

    public void show(Bitmap share,final ShareCallback shareCallback) {
        this.image = share;
        this.currentCallback = shareCallback;
        // Reset so a share started from an earlier showing does not suppress onCancel for this
        // one.
        this.shareStarted = false;
        // The dialog and its listeners are built only on the first call and reused after that.
        // The callback and image are replaced on every call.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.ExitActivityStyle);
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_share_qr_code, null);
            dialog.setContentView(dialogView);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
            dialogView.findViewById(R.id.tv_close).setOnClickListener(v -> dialog.dismiss());
            // Fires on every dismissal; onCancel is skipped when a platform click started a share.
            dialog.setOnDismissListener(dialog -> {
                if (!shareStarted && currentCallback != null) currentCallback.onCancel();
            });
            ViewGroup shareContainer = dialogView.findViewById(R.id.scroll_container_1);
            // Every child of the container needs an entry in the five-element arrays, and the loop
            // index doubles as the share position.
            for (int i = 0; i < shareContainer.getChildCount(); i++) {
                final int position = i;
                View view = shareContainer.getChildAt(i);
                view.setTag(i);
                view.setOnClickListener(v -> {
                    // Set before dismiss so the dismiss listener sees a share in progress and
                    // skips onCancel.
                    shareStarted = true;
                    shareByIndex(activity, position, currentCallback);
                    dialog.dismiss();
                });
                ImageView imageView = view.findViewById(R.id.iv_item);
                TextView textView = view.findViewById(R.id.tv_item);
                imageView.setImageResource(platformIcons[i]);
                textView.setText(platformNames[i]);
            }
        }
        dialog.show();
    }

    /**
     * Logs a tracker event for the tapped position, then shares to its platform; positions outside
     * 0 to 4 do nothing.
     */
    private void shareByIndex(Activity activity, int position, ShareCallback shareCallback) {
        if (position == 0) {
            DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_QQ好友");
            shareWithMedia(SHARE_MEDIA.QQ,activity,shareCallback);
        } else if (position == 1) {
            DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_QQ空间");
            shareWithMedia(SHARE_MEDIA.QZONE,activity,shareCallback);
        } else if (position == 2) {
            DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_朋友圈");
            shareWithMedia(SHARE_MEDIA.WEIXIN_CIRCLE,activity,shareCallback);
        } else if (position == 3) {
            DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_微信好友");
            shareWithMedia(SHARE_MEDIA.WEIXIN,activity,shareCallback);
        } else if (position == 4) {
            DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_新浪微博");
            shareWithMedia(SHARE_MEDIA.SINA,activity,shareCallback);
        }
    }

    /**
     * Wraps the current bitmap twice, as the main image and as its thumbnail, both with SCALE
     * compression. A new UmShareResultListener is made for each share; its constructor shows the
     * in-progress toast at once, and it reports the fixed label platform_qq to the callback
     * whatever media is chosen.
     */
    private void shareWithMedia(SHARE_MEDIA shareMedia,Activity activity,ShareCallback shareCallback) {
        UMImage image = new UMImage(activity, this.image);
        UMImage thumb = new UMImage(activity, this.image);
        thumb.compressStyle = UMImage.CompressStyle.SCALE;
        image.compressStyle = UMImage.CompressStyle.SCALE;
        image.setThumb(thumb);
        new ShareAction(activity)
                .setPlatform(shareMedia)
                .setCallback(new UmShareResultListener(activity, shareCallback, "platform_qq"))
                .withMedia(image)
                .share();
    }
}
