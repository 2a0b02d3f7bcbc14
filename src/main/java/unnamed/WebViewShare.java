/*
 * Shows a bottom sheet for a web page with two rows, one of external share targets and one of
 * in-app actions, and the caller can hide either row. Each show call inflates a new Dialog, loads
 * the four label and icon arrays once per instance, and tags every item with its child index. Taps
 * dismiss the dialog and route by tag. Share-row taps go to onShareItemClick, which copies or
 * opens the URL, shares through ShareHelper2 or calls shareSpecialPage; own-row taps go to
 * onOwnItemClick, which navigates within the app. shareSpecialPage reads the WebViewShareEntity
 * stored by the latest show.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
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

import com.privetix.skeleton.modules.dynamic.entity.HunterEntity;
import com.privetix.skeleton.modules.usercenter.aipaishare.IShareContent;
import com.privetix.skeleton.modules.usercenter.aipaishare.entity.BaseShareEntity;
import com.privetix.skeleton.modules.usercenter.aipaishare.entity.WebViewShareEntity;
import com.privetix.usercenter.R;
import com.privetix.usercenter.share.entity.UmShareEntity;

import io.reactivex.functions.Consumer;

public class WebViewShare {
    private ShareHelper2 shareHelper;
    private Activity activity;
    /**
     * Replaced on each show call and read later by shareSpecialPage; when null, the special-page
     * item does nothing.
     */
    private WebViewShareEntity shareEntity;

    public String[] platformNames = null;
    public int[] platformIcons = null;
    public String[] ourselvesNames = null;
    public int[] ourselvesIcons = null;

    public WebViewShare(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            SkeletonDI.getInstance().getToast().show("传递不是Activity context！！");
        }
        shareHelper = new ShareHelper2();
    }


    @SuppressWarnings("ConstantConditions")
    public void show(int hideLocation,WebViewShareEntity shareEntity,boolean isFullScreen,IShareContent iShareContent,Object object,ShareCallback shareCallback) {
        this.shareEntity = shareEntity;
        // Reloads when any of the four is null, so assigning all four beforehand keeps the
        // caller's arrays instead of the resource ones.
        if (platformNames == null || platformIcons == null || ourselvesNames == null || ourselvesIcons == null) {
            platformNames = activity.getResources().getStringArray(R.array.web_share_platform_name);
            platformIcons = loadResourceIds(activity, R.array.web_share_platform_res);
            ourselvesNames = activity.getResources().getStringArray(R.array.web_share_ourselves_name);
            ourselvesIcons = loadResourceIds(activity, R.array.web_share_ourselves_res);
        }
        final Dialog dialog = new Dialog(activity, R.style.ExitActivityStyle);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_share_web, null);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        dialogView.findViewById(R.id.btn_close).setOnClickListener(v -> dialog.dismiss());
        ViewGroup shareContainer = (ViewGroup) dialogView.findViewById(R.id.scroll_container_1);
        ViewGroup ownContainer = (ViewGroup) dialogView.findViewById(R.id.scroll_container_2);
        View dividerView = dialogView.findViewById(R.id.view_share_divider);
        // platformIcons and platformNames need an entry for every child index of the share row.
        for (int i = 0; i < shareContainer.getChildCount(); i++) {

            View view = shareContainer.getChildAt(i);
            // Children 0, 1, 4 and 5 are hidden, so they take no taps.
            if (i == 0 || i == 1 || i == 4 || i == 5) {
                view.setVisibility(View.GONE);
            }
            view.setTag(i);
            view.setOnClickListener(v -> onShareItemClick(activity, dialog, v, iShareContent, shareCallback));
            ImageView imageView = view.findViewById(R.id.iv_item);
            TextView textView = view.findViewById(R.id.tv_item);
            imageView.setImageResource(platformIcons[i]);
            textView.setText(platformNames[i]);
        }
        // The own row is tagged the same way, backed by ourselvesIcons and ourselvesNames.
        for (int i = 0; i < ownContainer.getChildCount(); i++) {
            View view = ownContainer.getChildAt(i);
            view.setTag(i);
            view.setOnClickListener(v -> onOwnItemClick(activity, dialog, v));
            ImageView imageView = view.findViewById(R.id.iv_item);
            TextView textView = view.findViewById(R.id.tv_item);
            imageView.setImageResource(ourselvesIcons[i]);
            textView.setText(ourselvesNames[i]);
        }

        // hideLocation 1 hides the own row, 2 hides the share row, and both hide the divider; any
        // other value shows both rows.
        if (hideLocation == 1) {
            ownContainer.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else if (hideLocation == 2) {
            shareContainer.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        dialog.show();
    }

    /**
     * An empty title falls back to a fixed default and is used only for the Sina length check. The
     * target URL, with the app name appended by AppNameUrls, is what copy and browser-open use.
     * Position 0 shares the special page, 6 copies and 7 opens a browser. Positions 1 to 5 build a
     * share entity from iShareContent and call shareToQZone, shareToWeixinCircle, shareToWeixin,
     * shareToQQ or shareToSina, an order unlike PosterShare's.
     */
    private void onShareItemClick(Activity activity, Dialog dialog, View v, IShareContent iShareContent, ShareCallback shareCallback) {

        dialog.dismiss();
        String title = iShareContent.getTitle();
        title = TextUtils.isEmpty(title)?"分享网页":title;
        String targetUrl = iShareContent.getTargetUrl();

        int position = (int) v.getTag();
        if (position == 0) {
            shareSpecialPage();
        } else if (position == 6) {
            //复制链接
            DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_复制链接");
            copyToClipboard(this.activity, AppNameUrls.appendAppName(targetUrl));
        } else if (position == 7) {
            //浏览器打开
            DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_浏览器打开");
            SkeletonDI.getInstance().getWebRouter().openBrowser(activity, AppNameUrls.appendAppName(targetUrl));
        } else {
            final UmShareEntity media = shareHelper.toShareEntity(activity, iShareContent);
            switch (position) {
                case 1:
                    shareHelper.shareToQZone(activity, media, shareCallback);
                    DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_QQ空间");
                    break;
                case 2:
                    DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_朋友圈");
                    shareHelper.shareToWeixinCircle(activity, media, shareCallback);
                    break;
                case 3:
                    DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_微信好友");
                    shareHelper.shareToWeixin(activity, media, shareCallback);
                    break;
                case 4:
                    DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_QQ好友");
                    shareHelper.shareToQQ(activity, media, shareCallback);
                    break;
                case 5:
                    DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_新浪微博");
                    // Keeps URL plus title within 140 Weibo units: with a 30-unit URL and a
                    // 120-unit title the total is 150, so the title is cut to a budget of 110.
                    long urlWeiboSize = NumberFormatter.getWeiboLength(targetUrl);
                    final long contentWeiboSize = NumberFormatter.getWeiboLength(title);
                    long totalWeiboSize = urlWeiboSize + contentWeiboSize;
                    if (totalWeiboSize > 140) {
                        title = NumberFormatter.truncateToWeiboLength(title, 140 - urlWeiboSize);
                    }
                    // The fitted title is written back only when iShareContent is a
                    // BaseShareEntity; other implementations are not updated.
                    if (iShareContent instanceof BaseShareEntity) {
                        ((BaseShareEntity) iShareContent).setWeiboShareContent(title);
                    }
                    shareHelper.shareToSina(activity, media, null);
                    break;
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void shareSpecialPage() {
        if (shareEntity != null) {
            if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().getContext())) {
                SkeletonDI.getInstance().getToast().show("网络异常，请检查网络设置" );
            } else if (shareEntity.pageType.equals("hunter")) {//猎人页
                HunterEntity hunterEntity = new HunterEntity();
                hunterEntity.serviceTimeData = shareEntity.serviceTimeData;
                hunterEntity.serviceTimeUnit = shareEntity.serviceTimeUnit;
                hunterEntity.totalServiceUser = shareEntity.totalServiceUser;
                hunterEntity.beHunterTimeData = shareEntity.beHunterTimeData;
                hunterEntity.beHunterTimeUnit = shareEntity.beHunterTimeUnit;
                hunterEntity.hunterLevel = shareEntity.hunterLevel;
                hunterEntity.starNum = shareEntity.starNumFormat;
                // the hunter-level share image, posted to the own feed (RankShareImageProvider)
                SkeletonDI.getInstance().getUserCenter().getAppHelper().getSessionHelper()
                    .shareRankImage(this.activity, hunterEntity, new ResultCallback7<String>() {

                        @Override
                        public void onSuccess(String jsonData) {
                            showSuccess(jsonData);
                        }

                        public void showSuccess(String errormsg) {
                            SkeletonDI.getInstance().getToast().show("分享成功");
                            WebViewShare.this.activity.startActivity(SkeletonDI.getInstance().getUserCenter().createShareResultIntent(WebViewShare.this.activity));
                        }

                        @Override
                        public void onFailure(int errnum, String errormsg) {
                            // The failure toast includes errnum in parentheses.
                            SkeletonDI.getInstance().getToast().show("数据异常，请重试（"
                                + errnum + "）");
                        }
                    });
            } else if (shareEntity.pageType.equals("themeService")) {

                SkeletonDI.getInstance().getUserCenter().getThemeService().shareTheme(shareEntity.id)
                    .subscribe((Consumer<String>) o -> {
                        SkeletonDI.getInstance().getToast().show("分享成功");
                        activity.startActivity(SkeletonDI.getInstance().getUserCenter()
                            .createShareResultIntent(activity));
                    }, (Consumer<Throwable>) throwable -> {
                        SkeletonDI.getInstance().getToast().show("数据异常，请重试（001）");
                    });
            }
        }
    }

    /**
     * Position 0 opens the main page with the idle view state, 1 starts the create screen, and 2
     * and 3 share one branch that opens the main page with the empty view state. Other positions
     * only dismiss. goBack runs only when the tapped item view itself implements
     * WebViewHostCallback.
     */
    private void onOwnItemClick(Activity activity, Dialog dialog, View v) {
        dialog.dismiss();
        int position = (int) v.getTag();
        switch (position) {
            case 0:
                if (v instanceof WebViewHostCallback) {
                    ((WebViewHostCallback)v).goBack();
                }
                jumpTo(activity, ViewStates.Companion.getIdle());
                break;
            case 1:
                activity.startActivity(SkeletonDI.getInstance().getIntents().buildCreateIntent(activity));
                break;
            case 2:
            case 3:
                if (v instanceof WebViewHostCallback) {
                    ((WebViewHostCallback)v).goBack();
                }
                jumpTo(activity, ViewStates.Companion.getEmpty());
                break;
        }
    }





    /**
     * Same loading as in PosterShare: 0 for entries that are not resources, and the array is
     * recycled only after reading.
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

    /**
     * The view-state value is passed as the tab flags, together with a new empty Bundle.
     */
    private void jumpTo(Context context, int flags) {
        Bundle bundle = new Bundle();
        SkeletonDI.getInstance().getAppDelegate().openMainPageWithTab(context,flags,bundle);
    }


}
