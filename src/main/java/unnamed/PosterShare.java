/*
 * Builds a bottom share sheet for one dynamic entry and turns a tap into either a clipboard copy
 * of the entry's mobile URL or a share through ShareHelper2. Labels and icons come from resource
 * arrays loaded once per instance, while each show call inflates a new Dialog. Every item's tag
 * holds its child index, which handleShareClick reads back to pick the action; the caller's
 * callback is wrapped so a successful share can also open the red-packet dialog. buildShareEntity
 * assembles the share content from the blog, card and user info taken in the constructor, with
 * defaults for anything missing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo;
import com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity;
import com.privetix.skeleton.modules.usercenter.aipaishare.entity.BaseShareEntity;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;
import com.privetix.usercenter.R;
import com.privetix.usercenter.share.entity.UmShareEntity;

public class PosterShare {
    private ShareHelper2 shareHelper;
    private Activity activity;
    private String[] platformNames = null;
    private int[] platformIcons = null;

    private DynamicInfo dynamicInfo;
    private BaseCardInfo cardInfo;
    private BaseUserInfo userInfo;

    /**
     * A null dynamicEntity leaves dynamicInfo, cardInfo and userInfo null; buildShareEntity then
     * falls back to its default title, image and target URL, and the copy-link item copies
     * nothing.
     */
    public PosterShare(Context context, BaseDynamicEntity dynamicEntity) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            SkeletonDI.getInstance().getToast().show("传递不是Activity context！！");
        }
        shareHelper = new ShareHelper2();
        if (dynamicEntity != null) {
            dynamicInfo = dynamicEntity.getBlog();
            cardInfo = dynamicEntity.getCardInfo();
            userInfo = dynamicEntity.getUserInfo();
        }
    }

    public void show(ShareCallback shareCallback, boolean isFullScreen) {
        // Loaded on the first show and kept for later calls; both arrays must be at least as long
        // as the container's child count.
        if (platformNames == null || platformIcons == null ) {
            platformNames = activity.getResources().getStringArray(R.array.privetix_share_platform_name);
            platformIcons = loadResourceIds(activity, R.array.privetix_share_platform_res);
        }
        final Dialog dialog = new Dialog(activity, R.style.ExitActivityStyle);
        View dialogView = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_share_four_version_full_screen, null);
        dialog.setContentView(dialogView);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;

        window.setAttributes(layoutParams);

        TextView removeTextView = dialogView.findViewById(R.id.tv_red_packet_tip);
        removeTextView.setVisibility(View.GONE);

        ViewGroup shareContainer = dialogView.findViewById(R.id.scroll_container_1);
        for (int i = 0; i < shareContainer.getChildCount(); i++) {
            View view = shareContainer.getChildAt(i);
            // Children 0, 1, 2 and 5 are hidden, leaving positions 3, 4, 6 and any further
            // children as the tappable ones.
            if (i == 0 || i == 1 || i == 2 || i == 5) {
                view.setVisibility(View.GONE);
            }
            view.setTag(i);
            view.setOnClickListener(clickedView -> {
                // The wrapper adds one step before forwarding: on success with a non-empty
                // platform and a logged-in account it opens the red-packet dialog. The other three
                // outcomes pass straight through, and a null shareCallback is tolerated in all
                // four.
                PosterShare.this.handleShareClick(activity, isFullScreen, dialog, clickedView, new ShareCallback() {
                    @Override
                    public void onSuccess(String platform) {
                        if (!TextUtils.isEmpty(platform) && !"".equals(platform) && SkeletonDI.getInstance().getAccount().isLoggedIn()) {
                            SkeletonDI.getInstance().getVideo().getVideoDialogs().showVideoShareRedPacketSeparateDialog(activity);
                        }
                        if (shareCallback != null) shareCallback.onSuccess(platform);
                    }

                    @Override
                    public void onFailure(String reason) {
                        if (shareCallback != null) shareCallback.onFailure(reason);
                    }

                    @Override
                    public void onError(String error) {
                        if (shareCallback != null) shareCallback.onError(error);
                    }

                    @Override
                    public void onCancel() {
                        if (shareCallback != null) shareCallback.onCancel();
                    }
                });
                dialog.dismiss();
            });
            ImageView imageView = view.findViewById(R.id.iv_item);
            TextView textView = view.findViewById(R.id.tv_item);
            imageView.setImageResource(platformIcons[i]);
            textView.setText(platformNames[i]);
            textView.setTextColor(activity.getResources().getColor(R.color.zone_white));
        }
        dialog.show();
    }

    /**
     * The position comes from the tag set in show. Position 0 returns with no action, and 6
     * reports the event and copies the dynamic URL. Positions 1 to 5 build a share entity and call
     * shareToQZone, shareToQQ, shareToWeixinCircle, shareToWeixin or shareToSina; any other
     * position only dismisses.
     */
    private void handleShareClick(Activity activity, boolean isFullScreen, Dialog dialog, View view, ShareCallback shareCallback) {
        dialog.dismiss();
        int position = (int) view.getTag();
        if (position == 0) {
            return;
        }
        if (position == 6) {
            // 复制链接
            DynamicVideoTracker.getInstance().reportFullScreen("分享_复制链接", isFullScreen);
            // Copies nothing when dynamicInfo is null.
            if (this.dynamicInfo != null) copyToClipboard(this.activity, this.dynamicInfo.getMobileDynamicUrl());
            return;
        }
        // Built only after the early returns, so the copy-link path never calls buildShareEntity.
        final UmShareEntity media = shareHelper.toShareEntity(activity, buildShareEntity());
        switch (position) {
            case 1:
                DynamicVideoTracker.getInstance().reportFullScreen("分享_QQ空间", isFullScreen);
                shareHelper.shareToQZone(activity, media, shareCallback);
                break;
            case 2:
                DynamicVideoTracker.getInstance().reportFullScreen("分享_QQ好友", isFullScreen);
                shareHelper.shareToQQ(activity, media, shareCallback);
                break;
            case 3:
                DynamicVideoTracker.getInstance().reportFullScreen("分享_朋友圈", isFullScreen);
                shareHelper.shareToWeixinCircle(activity, media, shareCallback);
                break;
            case 4:
                DynamicVideoTracker.getInstance().reportFullScreen("分享_微信好友", isFullScreen);
                shareHelper.shareToWeixin(activity, media, shareCallback);
                break;
            case 5:
                DynamicVideoTracker.getInstance().reportFullScreen("分享_新浪微博", isFullScreen);
                // Sina gets null rather than the wrapped callback, so neither the red-packet step
                // nor the caller's callback is handed to this branch.
                shareHelper.shareToSina(activity, media, null);
                break;
            default:
                break;
        }
    }

    /**
     * Title and image depend on the blog type. Type 10 takes the card title and getPic800fix
     * picture, type 11 (a forward) takes the forward chain as title plus the card picture, and any
     * other type leaves both empty. The target URL comes from the blog for every type. Empty
     * values then fall back to defaults; for example, a type 11 entry with no cardInfo gets the
     * web_share_image_url resource as its image.
     */
    private BaseShareEntity buildShareEntity() {
        BaseShareEntity shareEntity = new BaseShareEntity();
        String content = "";
        String imageUrl = "";
        String targetUrl = "";
        if (dynamicInfo != null) {
            if (dynamicInfo.getBlogType() == 10) {
                if (cardInfo != null) {
                    content = cardInfo.getTitle();
                    imageUrl = cardInfo.getPic800fix();
                }
            } else if (dynamicInfo.getBlogType() == 11) { //转发
                content = buildForwardChain();
                if (cardInfo != null) imageUrl = cardInfo.getPic800fix();
            }
            targetUrl = dynamicInfo.getMobileDynamicUrl();
        }
        content = TextUtils.isEmpty(content) || "".equals(content) ? "分享动态" : content;
        imageUrl = TextUtils.isEmpty(imageUrl) || "".equals(imageUrl)
            ? activity.getResources().getString(R.string.web_share_image_url) : imageUrl;
        targetUrl = TextUtils.isEmpty(targetUrl) || "".equals(targetUrl) ? "http://www.share-home.example/" : targetUrl;
        shareEntity.setTitle(content);
        shareEntity.setPicUrl(imageUrl);
        shareEntity.setTargetUrl(targetUrl);
        // With no userInfo the nickname prefix is empty, and the share text starts directly with
        // the fixed suffix.
        shareEntity.setShareContent((userInfo != null ? userInfo.nickname : "") + "的乐享动态");
        shareEntity.setWeiboShareContent("来自@乐享");
        shareEntity.setShareContentType("webPage");
        return shareEntity;
    }

    /**
     * Each entry is prepended, so the list comes out reversed: appends A with comment x then B
     * with comment y give //B:y//A:x. An empty list yields an empty string, which buildShareEntity
     * replaces with its default title.
     */
    private String buildForwardChain() {
        String forwardChain = "";
        for (ForwardAppendEntity item : dynamicInfo.getAppend()) {
            forwardChain = "//" + item.getNickname() + ":" + item.getComment() + forwardChain;
        }
        return forwardChain;
    }

    /**
     * Reads each array entry as a resource id, using 0 for entries that are not resources. The
     * TypedArray is recycled only after all ids are copied out, since it must not be read after
     * recycle.
     */
    private int[] loadResourceIds(Context context, int id) {
        TypedArray typedArray = context.getResources().obtainTypedArray(id);
        int[] res = new int[typedArray.length()];
        for (int i = 0; i < res.length; i++) {
            res[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return res;
    }

    @SuppressWarnings("deprecation")
    public void copyToClipboard(Activity context, String text) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); // 粘贴板
        cmb.setText(text);
        SkeletonDI.getInstance().getToast().show("复制成功！");
    }
}
