/*
 * Builds and shows a share sheet pinned to the bottom of the screen for one feed item, with a row
 * of share targets and a row of more-actions. The constructor pulls the blog, user, live, text,
 * theme and video-card parts out of the entity. show() fills both rows from resource arrays by
 * position, hides items by blog type, ownership and the manage flags, and tags each item with its
 * index. A tap goes to handleShareAction or handleMoreAction, which dismiss the dialog, report the
 * click, notify the optional ShareListener and then run the share, account, web or clipboard
 * action. Setters must run before show(), because show() reads the flags only while it builds the
 * views.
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

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo;
import com.privetix.skeleton.modules.dynamic.entity.DynamicTextEntity;
import com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity;
import com.privetix.skeleton.modules.dynamic.entity.LiveEntity;
import com.privetix.skeleton.modules.homepage.entity.CategoryThemeServiceEntity;
import com.privetix.skeleton.modules.usercenter.aipaishare.entity.BaseShareEntity;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;
import com.privetix.usercenter.R;
import com.privetix.usercenter.share.entity.UmShareEntity;

public class DynamicShareDialog {
    /**
     * Optional. Every use is null-checked, so actions still run with no listener.
     * setMoreActionListener and setListener both assign this same field.
     */
    private ShareListener listener; // 点击监听
    private Activity activity;
    private Dialog dialog;
    /**
     * Loaded lazily by show(). Entry i gives the icon and label of child i in the first scroll
     * row, so the array order must match the layout order.
     */
    private String[] platformNames = null; // 分享平台名称
    private int[] platformIcons = null; // 每个名字所对应的图片

    /**
     * Same pairing as the platform arrays, for child i of the second scroll row.
     */
    private String[] ourselvesNames = null; // 更多操作名称
    private int[] ourselvesIcons = null; // 每个名字所对应的图片

    private BaseDynamicEntity entity; // 原始数据

    private DynamicInfo blog; // 动态信息
    private BaseUserInfo userInfo; // 用户信息
    /**
     * Only filled for blog type 10, from the entity itself, or type 11, from the forwarded entity.
     * Otherwise it stays null, so download and apply-essence depend on it.
     */
    private BaseCardInfo cardInfo; // 视频信息
    private LiveEntity liveInfo; // 直播信息
    private DynamicTextEntity moodInfo; // 文字动态信息
    private CategoryThemeServiceEntity hunterThemeService;
    private ShareHelper2 shareHelper; // 分享帮助类
    private AccountService accountService;
    private UserStateHolder userStateHolder;

    private boolean showExtra = false;// 是否显示更多操作中的第9项
    private boolean canManage = false; // 是否显示针对该用户的管理操作
    private String redPacketTip; // 红包提示
    private String publishFromPlugin;
    /**
     * Constructors that take no layout pass 0, and any value other than 1 or 2 shows both rows
     * with the divider between them.
     */
    private int layout;// 布局类型：1只显示分享平台，2只显示更多操作


    /**
     * Shows both rows and hides index 9 of the more-actions row.
     */
    public DynamicShareDialog(Context context, BaseDynamicEntity entity) {
        this(0, false, context, entity);
    }

    public DynamicShareDialog(boolean showExtra, Context context, BaseDynamicEntity entity) {
        this(0, showExtra, context, entity);
    }

    public DynamicShareDialog(int layout, Context context, BaseDynamicEntity entity) {
        this(layout, false, context, entity);
    }

    /**
     * initData runs before the click report. The report dereferences entity.getBlog() directly, so
     * entity and its blog must be non-null here even though initData itself checks entity for
     * null.
     */
    public DynamicShareDialog(int layout, boolean showExtra, Context context, BaseDynamicEntity entity) {
        this.layout = layout;
        this.showExtra = showExtra;
        initData(context, entity);

        DynamicEventReporter.getInstance().reportDynamicDetailClick(entity.getBlog().getDid(), "4", "");
    }

    /**
     * A non-Activity context only shows a toast and leaves activity null. show(), the handlers and
     * buildShareEntity all use activity, so callers must pass an Activity.
     */
    private void initData(Context context, BaseDynamicEntity entity) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            SkeletonDI.appCmp().getAPToast().show("传递不是Activity context！！");
        }
        shareHelper = new ShareHelper2();
        this.entity = entity;
        if (entity != null) {
            blog = entity.getBlog();
            userInfo = entity.getUserInfo();
            liveInfo = entity.getLiveInfo();
            moodInfo = entity.getMoodInfo();
            hunterThemeService = entity.getHunterThemeService();
            if (blog != null) {
                // For a forwarded video (type 11), the card comes from getReTweeted(), so that
                // forwarded entity must exist whenever the type is 11.
                if (blog.getBlogType() == 10) {
                    cardInfo = entity.getCardInfo();
                } else if (blog.getBlogType() == 11) { // 可能是转发的视频
                    cardInfo = entity.getReTweeted().getCardInfo();
                }

            }
        }
        // Each dialog gets its own account-service instance for collect, private, delete and
        // report calls.
        accountService = new UserBehaviorImpl();
        userStateHolder = SkeletonDI.appCmp().getUserStateHolder();
    }

    /**
     * 是否显示针对该用户的管理操作
     */
    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    /**
     * Writes the same field as setListener; whichever call runs last wins.
     */
    public void setMoreActionListener(ShareListener listener) {
        this.listener = listener;
    }

    /** Whether index 9 of the more-actions row shows (the constructors' showExtra). */
    public void setShowHate(boolean showHate) {
        this.showExtra = showHate;
    }

    public void setPublishFromPlugin(String publishFromPlugin) {
        this.publishFromPlugin = publishFromPlugin;
    }

    /**
     * 设置红包提示
     */
    public void setRedPacketTip(String redPacketTip) {
        this.redPacketTip = redPacketTip;
    }

    /**
     * 显示分享dialog
     */
    public void show(final ShareCallback callback) {
        // Any missing array triggers a reload of all four, so on later show() calls on the same
        // instance the arrays are read only once.
        if ((platformNames == null) || (platformIcons == null) || (ourselvesNames == null) || (ourselvesIcons == null)) {
            platformNames = activity.getResources().getStringArray(R.array.privetix_share_platform_name);
            platformIcons = getResourceIds(activity, R.array.privetix_share_platform_res);
            ourselvesNames = activity.getResources().getStringArray(R.array.privetix_share_ourselves_name);
            ourselvesIcons = getResourceIds(activity, R.array.privetix_share_ourselves_res);
        }
        // A new Dialog is created on every show() and replaces the field, so dismiss() only
        // reaches the most recent one.
        dialog = new Dialog(activity, R.style.ExitActivityStyle);
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_share_four_version, null);


        dialog.setContentView(view);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // Full width, height wrapped to content and bottom gravity make the dialog a sheet along
        // the bottom edge.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        TextView redPacketTipTv = view.findViewById(R.id.tv_red_packet_tip);
        // TextUtils.isEmpty covers both null and "", so the tip row shows only when a non-empty
        // tip was set.
        if (TextUtils.isEmpty(redPacketTip)) {
            redPacketTipTv.setVisibility(View.GONE);
        } else {
            redPacketTipTv.setVisibility(View.VISIBLE);
            redPacketTipTv.setText(redPacketTip);
        }
        // The close button is the only place the caller's callback is used. Share taps pass their
        // own inner callback instead, so the caller never hears about share results.
        view.findViewById(R.id.tv_close).setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });

        ViewGroup scrollContainer1 = (ViewGroup) view.findViewById(R.id.scroll_container_1);
        ViewGroup scrollContainer2 = (ViewGroup) view.findViewById(R.id.scroll_container_2);
        View viewShareDivider = view.findViewById(R.id.view_share_divider);

        // The loop index is used three ways: it picks the icon and name from the platform arrays,
        // and it becomes the view tag that handleShareAction switches on. The arrays must
        // therefore have at least as many entries as the row has children.
        for (int i = 0; i < scrollContainer1.getChildCount(); i++) {
            View item = scrollContainer1.getChildAt(i);
            // Indices 0, 1, 2 and 5 are always hidden. Going by handleShareAction, those are the
            // no-op item, QQ Zone, QQ friends and Weibo, which leaves Moments (3), WeChat (4),
            // copy link (6) and open in web (7).
            if (i == 0 || i == 1 || i == 2 || i == 5) {
                item.setVisibility(View.GONE);
            }
            if (i == 7) {
                // Open-in-web (index 7) shows when the blog has a mobile URL, or when the type is
                // 10086, because handleShareAction then opens the user's home URL instead. For
                // example, type 10 with an empty URL is hidden.
                if (TextUtils.isEmpty(blog.getMobileDynamicUrl()) && blog.getBlogType() != 10086) {
                    item.setVisibility(View.GONE);
                } else {
                    item.setVisibility(View.VISIBLE);
                }
            }
            item.setTag(i);
            item.setOnClickListener(v -> {
                // On success the handler reports the share and, if the platform name is non-empty
                // and the red-packet switch is open, shows the red-packet dialog over the
                // activity. Failure and cancel are only logged.
                handleShareAction(activity, dialog, v, new ShareCallback() {
                    @Override
                    public void onSuccess(String platform) {
                        Logger2.info("分享成功", "Platform" + platform);
                        DynamicEventReporter.getInstance().reportDynamicDetailClick(entity.getBlog().getDid(), "6", "");
                        if (!TextUtils.isEmpty(platform) && !"".equals(platform)) {
                            if (SkeletonDI.appCmp().getRedPacketSwitch().isOpen()) {
                                SkeletonDI
                                        .appCmp().getModuleService()
                                        .getRedPacketDialogService()
                                        .showVideoShareRedPacketSeparateDialog(activity);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String platform) {
                        Logger2.info("分享失败", "Platform" + platform);
                    }

                    @Override
                    public void onError(String platform) {
                    }

                    @Override
                    public void onCancel() {
                        Logger2.info("取消分享", "Platform");
                    }
                });
                dialog.dismiss();
            });

            ImageView iv = (ImageView) item.findViewById(R.id.iv_item);
            TextView tv = (TextView) item.findViewById(R.id.tv_item);
            iv.setImageResource(platformIcons[i]);
            tv.setText(platformNames[i]);
        }

        // Icon and label are set before the visibility rules so that index 1 can override them
        // when the item is already collected.
        for (int i = 0; i < scrollContainer2.getChildCount(); i++) {
            View item = scrollContainer2.getChildAt(i);
            ImageView iv = (ImageView) item.findViewById(R.id.iv_item);
            TextView tv = (TextView) item.findViewById(R.id.tv_item);
            iv.setImageResource(ourselvesIcons[i]);
            tv.setText(ourselvesNames[i]);
            // By handleMoreAction's cases: 0 is download, 1 collect, 2 set private, 3 delete, 4
            // apply essence, 5 promote, 6 hunter action, 7 manage user, 8 report, 9 the extra
            // item, and 10 blacklist. Of these, 0, 2, 4 and 5 are always hidden.
            if (i == 0) {
                item.setVisibility(View.GONE);
            }
            if (i == 1) {
                // Collect is hidden with no blog or on a personal home page (type 10086).
                if (blog == null || blog.getBlogType() == 10086) {
                    item.setVisibility(View.GONE);
                }

                // isCollected == 1 switches the label to "已收藏" and shows the filled icon. Tapping
                // it in that state cancels the collection in handleMoreAction.
                boolean isCollect = blog != null && blog.getIsCollected() == 1;
                if (isCollect) {
                    tv.setText("已收藏");
                    iv.setImageResource(R.drawable.dynamic_collected_icon);
                }
            }
            if (i == 2) {
                item.setVisibility(View.GONE);
            }
            if (i == 3) {
                // Delete stays visible only when the viewer owns the item and it is not a home
                // page. If userInfo is null, this check is skipped and the item stays visible.
                if (userInfo != null && (!userStateHolder.getUserId().equals(userInfo.bid) || blog.getBlogType() == 10086)) {
                    item.setVisibility(View.GONE);
                }
            }
            if (i == 4) {
                item.setVisibility(View.GONE);
            }
            if (i == 5) {
                item.setVisibility(View.GONE);
            }

            if (i == 6) {
                // The hunter action needs all three: the item's user is a hunter (isHunter == 1),
                // setCanManage(true) was called, and that user is not the current user.
                if (userInfo.isHunter == 1 && canManage && !TextUtils.equals(userInfo.bid, SkeletonDI.appCmp().getUserStateHolder().getUserId())) {
                    item.setVisibility(View.VISIBLE);
                } else {
                    item.setVisibility(View.GONE);
                }
            }

            if (i == 7) {
                // Manage user shows only with canManage and when the item belongs to someone else.
                // A null userInfo counts as someone else here.
                if (canManage) {
                    if (userInfo != null && userStateHolder.getUserId().equals(userInfo.bid)) {
                        item.setVisibility(View.GONE);
                    } else {
                        item.setVisibility(View.VISIBLE);
                    }
                } else {
                    item.setVisibility(View.GONE);
                }
            }

            if (i == 8) {
                // Report is hidden on the viewer's own items.
                if (userInfo != null && userStateHolder.getUserId().equals(userInfo.bid)) {
                    item.setVisibility(View.GONE);
                }
            }
            if (i == 9) {
                item.setVisibility(showExtra ? View.VISIBLE : View.GONE);
            }
            if (i == 10) {
                if (canManage) {
                    if (userInfo != null && userStateHolder.getUserId().equals(userInfo.bid)) {
                        item.setVisibility(View.GONE);
                    } else {
                        item.setVisibility(View.VISIBLE);
                    }
                } else {
                    item.setVisibility(View.GONE);
                }
                // Uses the same visibility rule as index 7. The label follows
                // entity.isInBlackList: 0 gives "拉黑" (block), and any other value gives "取消拉黑"
                // (unblock).
                if (entity.isInBlackList == 0) {
                    tv.setText("拉黑");
                } else {
                    tv.setText("取消拉黑");
                }
            }

            // The tag is the index that handleMoreAction switches on, so reordering the layout
            // children changes which action runs.
            item.setTag(i);
            item.setOnClickListener(v -> {
                handleMoreAction(activity, dialog, v);
                dialog.dismiss();
            });

        }

        // 1 keeps only the share row and 2 keeps only the more-actions row. In both cases the
        // divider is hidden, since nothing is left to separate.
        if (layout == 1) {
            scrollContainer2.setVisibility(View.GONE);
            viewShareDivider.setVisibility(View.GONE);
        } else if (layout == 2) {
            scrollContainer1.setVisibility(View.GONE);
            viewShareDivider.setVisibility(View.GONE);
        } else {
            viewShareDivider.setVisibility(View.VISIBLE);
        }

        dialog.show();
    }

    /**
     * v.getTag() is the index set in show(). In each case the click is reported where applicable,
     * then the listener is notified, then the async action starts, so listeners hear about the tap
     * before and regardless of the action's outcome.
     */
    private void handleMoreAction(final Activity activity, Dialog dialog, View v) {
        dialog.dismiss();
        switch ((int) v.getTag()) {
            case 0:// 下载视频
                DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_下载");
                if (listener != null) {
                    listener.onDownload();
                }

                // Passes cardInfo, which is only set for blog types 10 and 11, and the completion
                // callbacks do nothing.
                SkeletonDI.appCmp().getDownloadManager().downloadVideo(
                        activity,
                        false,
                        cardInfo,
                        new TaskCallback() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(int code, String msg) {

                            }
                        });
                break;
            case 1: // 收藏
                DynamicEventReporter.getInstance().reportDynamicDetailClick(entity.getBlog().getDid(), "5", "8");
                // 1 means already collected, so the tap toggles: a collected item calls
                // cancelCollect, and any other value calls collect.
                boolean isCollect = 1 == blog.getIsCollected();

                if (isCollect) {
                    DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_收藏");
                    if (listener != null) {
                        listener.onCancelCollect();
                    }
                    // 取消收藏
                    accountService.cancelCollect(activity,
                            blog.getDid(),
                            new CollectCallback() {
                                @Override
                                public void onSuccess() {
                                    // The local flag changes only on server success, so the next
                                    // show() labels the item correctly. A failure leaves the flag
                                    // unchanged.
                                    blog.setIsCollected(0);
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMsg) {

                                }
                            });
                } else {
                    DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_取消收藏");
                    if (listener != null) {
                        listener.onCollect();
                    }
                    accountService.collect(activity,
                            blog.getDid(),
                            new CollectCallback() {
                                @Override
                                public void onSuccess() { // 收藏成功
                                    blog.setIsCollected(1);
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMsg) {

                                }
                            });
                }
                break;
            case 2: // 设为私有
                // The tracker event is sent only when share == 1. The listener and the service
                // call run whatever the value is.
                if (blog.getShare() == 1) {
                    DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_私有");
                }
                if (listener != null) {
                    listener.onSetPrivate();
                }
                accountService.setPrivate(activity,
                        blog.getDid(),
                        new PrivacyCallback() {
                            @Override
                            public void onSuccess() {
                                // 隐私赋值
                                PrivacyEvent privacyEvent =
                                        new PrivacyEvent(blog.getDid(), true);
                                EventBusHelper.post(privacyEvent);
                                blog.setShare(0);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {

                            }
                        });
                break;
            case 3: // 删除
                boolean isCourse = false;
                // Only the blog's own video (type 10) with a card can count as a course, when
                // getIsClass() == 1. A forwarded video (type 11) is always deleted as a non-course
                // item.
                if (cardInfo != null && blog.getBlogType() == 10) { // 是否是课程
                    isCourse = 1 == cardInfo.getIsClass();
                }

                DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_删除");
                if (listener != null) {
                    listener.onDelete();
                }
                accountService.deleteDynamic(activity,
                        isCourse,
                        blog.getDid(),
                        new DeleteCallback() {
                            @Override
                            public void onSuccess(String msg) {
                                // On success a BlogStatusEvent for this did is posted on the event
                                // bus, so lists showing the item can react to the deletion.
                                BlogStatusEvent blogStatusEvent =
                                        new BlogStatusEvent(blog.getDid(), true);
                                EventBusHelper.post(blogStatusEvent);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {

                            }
                        });

                break;
            case 4: // 视频申精
                DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_视频申精");
                if (listener != null) {
                    listener.onApplyEssence();
                }
                // The card id is appended directly to the apply-essence base URL, so cardInfo must
                // be set.
                SkeletonDI.appCmp().getWebRouter().openH5Page(activity, WebUrls.shenjingUrl + cardInfo.getId());
                break;
            case 5: // 视频推广
                DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_视频推广");
                if (listener != null) {
                    listener.onPromote();
                }
                SkeletonDI.appCmp().getWebRouter().openH5Page(activity, WebUrls.spreadIndexUrl);
                break;
            case 6:
                if (listener != null) {
                    listener.onHunterAction();
                }
                break;
            case 7:
                if (listener != null) {
                    listener.onManageUser();
                }
                break;
            case 8: // 举报
                DynamicEventReporter.getInstance().reportDynamicDetailClick(entity.getBlog().getDid(), "5", "9");
                DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_举报");
                if (listener != null) {
                    listener.onReportClick();
                }
                // For a home page (type 10086), the click is still reported and the listener still
                // notified, but no report request is sent.
                if (blog.getBlogType() != 10086) { // 个人主页不举报
                    accountService.reportPage(activity,
                            blog.getDid(),
                            new ReportCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFailure(int errorCode, String errorMsg) {

                                }
                            });
                }
                break;
            case 9:
                DynamicEventReporter.getInstance().reportDynamicDetailClick(entity.getBlog().getDid(), "5", "10");
                // Opens the companion-service screen in the idle view state with an empty Bundle.
                SkeletonDI.appCmp().getAPNavigation().toCompanionServiceActivity(activity,
                        ViewStates.Companion.getIdle(),
                        new Bundle());
                break;
            case 10: // 拉黑
                if (listener != null) {
                    listener.onBlackListClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The tag comes from the first row. Tag 0 does nothing, 6 and 7 are handled locally without
     * building a share entity, and every other tag first builds and converts the share entity
     * before choosing a platform.
     */
    private void handleShareAction(Activity activity, Dialog dialog, View v, ShareCallback callback) {
        dialog.dismiss();
        int tag = (int) v.getTag();
        if (tag == 0) {
            return;
        }

        if (tag == 6) {// 复制链接
            DynamicEventReporter.getInstance().reportDynamicDetailClick(entity.getBlog().getDid(), "5", "6");
            DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_复制链接");
            if (listener != null) {
                listener.onCopyLink();
            }
            // A home page (type 10086) copies the user's mobileHomeUrl and anything else copies
            // the blog's mobile URL. Both pass through AppNameUrls.appendAppName first.
            if (blog.getBlogType() == 10086) {
                copyToClipboard(activity, AppNameUrls.appendAppName(userInfo.mobileHomeUrl));
            } else {
                copyToClipboard(activity, AppNameUrls.appendAppName(blog.getMobileDynamicUrl()));
            }
        } else if (tag == 7) {// 网页打开
            DynamicEventReporter.getInstance().reportDynamicDetailClick(entity.getBlog().getDid(), "5", "7");
            if (blog.getBlogType() == 10086) {
                SkeletonDI.appCmp().getWebRouter().openH5Page(activity, AppNameUrls.appendAppName(userInfo.mobileHomeUrl));
            } else {
                SkeletonDI.appCmp().getWebRouter().openH5Page(activity, AppNameUrls.appendAppName(blog.getMobileDynamicUrl()));
            }
        } else {
            BaseShareEntity shareEntity;

            // The entity is rebuilt on each tap, so it reflects the current blog fields.
            shareEntity = buildShareEntity();
            // 做第三方分享
            UmShareEntity umShareEntity =
                    shareHelper.toShareEntity(activity, shareEntity);
            switch (tag) {
                case 1: // qq空间
                    DynamicEventReporter.getInstance().reportDynamicDetailClick(entity.getBlog().getDid(), "5", "2");
                    DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_QQ空间");
                    if (listener != null) {
                        listener.onShareQZone();
                    }

                    shareHelper.shareToQZone(activity, umShareEntity, callback);

                    break;
                case 2: // qq好友
                    DynamicEventReporter.getInstance().reportDynamicDetailClick(entity.getBlog().getDid(), "5", "1");
                    DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_QQ好友");
                    if (listener != null) {
                        listener.onShareQQ();
                    }

                    shareHelper.shareToQQ(activity, umShareEntity, callback);
                    break;
                case 3: // 微信朋友圈
                    DynamicEventReporter.getInstance().reportDynamicDetailClick(entity.getBlog().getDid(), "5", "4");
                    DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_朋友圈");
                    if (listener != null) {
                        listener.onShareMoments();
                    }

                    shareHelper.shareToWeixinCircle(activity, umShareEntity, callback);
                    break;
                case 4: // 微信好友
                    DynamicEventReporter.getInstance().reportDynamicDetailClick(entity.getBlog().getDid(), "5", "3");
                    DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_微信好友");
                    if (listener != null) {
                        listener.onShareWeChat();
                    }

                    shareHelper.shareToWeixin(activity, umShareEntity, callback);
                    break;
                case 5: // 新浪微博
                    DynamicEventReporter.getInstance().reportDynamicDetailClick(entity.getBlog().getDid(), "5", "5");
                    DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_新浪微博");
                    if (listener != null) {
                        listener.onShareWeibo();
                    }

                    // Weibo gets a null callback, so the success path with its report and
                    // red-packet dialog is not reached from this call.
                    shareHelper.shareToSina(activity, umShareEntity, null);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Worked example: type 11 with appends [A:"hi"], where the user nickname is N, gives title
     * "//A:hi", the card's 800 picture or the default image, content "N的乐玩动态", the blog's mobile
     * URL as target, and sharePos 0.
     */
    private BaseShareEntity buildShareEntity() {
        BaseShareEntity shareEntity = new BaseShareEntity();

        String title = "";
        String picUrl = "";
        String shareContent = "";
        String targetUrl = "";
        int sharePos = 0;

        // Blog types: 10 video, 20 live, 11 forwarded video, 21 forwarded live, 10086 personal
        // home page, 60 topic page. A null blog leaves all fields at their defaults.
        if (blog != null) {
            if (blog.getBlogType() == 10) { // 视频
                if (cardInfo != null) {
                    title = cardInfo.getTitle();
                    picUrl = cardInfo.getPic800fix();
                }
            } else if (blog.getBlogType() == 20) { // live
                if (liveInfo != null) {
                    title = liveInfo.getTitle();
                    picUrl = liveInfo.getPic();
                }
            } else if (blog.getBlogType() == 11) { // video转发
                title = buildForwardTitle();
                if (cardInfo != null) {
                    picUrl = cardInfo.getPic800fix();
                }
            } else if (blog.getBlogType() == 21) { // live 转发
                title = buildForwardTitle();
                if (liveInfo != null) {
                    picUrl = liveInfo.getPic();
                }
            } else if (blog.getBlogType() == 10086) {// 个人主页，使用用户头像
                title = userInfo.nickname;
                picUrl = userInfo.getPortraitUrl(2);
            } else if (blog.getBlogType() == 60) {
                title = userInfo.nickname;
                picUrl = userInfo.getPortraitUrl(2);
            }
            // Content and target depend only on the type. 10086 uses the hunter intro, or
            // "<nickname>的乐玩主页" when that is empty, with the home URL and sharePos 1. Type 60 uses
            // empty content and the theme's redirect URL. Every other type uses "<nickname>的乐玩动态"
            // with the blog URL.
            if (blog.getBlogType() == 10086) {
                if (entity.getHunter() == null) {
                    shareContent = "";
                } else {
                    shareContent = entity.getHunter().intro;
                }
                if (TextUtils.isEmpty(shareContent)) {
                    shareContent = userInfo.nickname + "的乐玩主页";
                }
                targetUrl = entity.getUserInfo().mobileHomeUrl;
                sharePos = 1;
            } else if (blog.getBlogType() == 60) {//专题页
                shareContent = "";
                targetUrl = hunterThemeService.getRedirectUrl();
            } else {
                shareContent = userInfo.nickname + "的乐玩动态";
                targetUrl = blog.getMobileDynamicUrl();
            }
        }

        // Fallbacks: an empty title becomes "分享动态", an empty picture becomes the
        // web_share_image_url string resource, and an empty target becomes a fixed default URL.
        // shareContent has no fallback and may be sent empty.
        title = TextUtils.isEmpty(title) || "".equals(title) ? "分享动态" : title;
        picUrl = TextUtils.isEmpty(picUrl) || "".equals(picUrl) ? activity.getResources()
                .getString(R.string.web_share_image_url) : picUrl;
        targetUrl = TextUtils.isEmpty(targetUrl) ? "http://m.share.example/" : targetUrl;

        shareEntity.setTitle(title);
        shareEntity.setPicUrl(picUrl);
        shareEntity.setTargetUrl(targetUrl);
        shareEntity.setShareContent(shareContent);
        // Every share is sent as a web page. sharePos is 1 only for a personal home page.
        shareEntity.setShareContentType("webPage");
        shareEntity.setSharePos(sharePos);

        return shareEntity;
    }

    /**
     * 构建转发标题
     */
    private String buildForwardTitle() {
        String title = "";
        for (ForwardAppendEntity appendEntity : blog.getAppend()) {
            title = "//" + appendEntity.getNickname() + ":" + appendEntity.getComment()
                    + title;
        }
        return title;
    }


    /**
     * 取得资源ID
     */
    private int[] getResourceIds(Context context, int id) {
        TypedArray ar = context.getResources().obtainTypedArray(id);
        final int len = ar.length();
        int resIds[] = new int[len];
        for (int i = 0; i < len; ++i) {
            resIds[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();
        return resIds;
    }

    @SuppressWarnings("deprecation")
    public void copyToClipboard(Activity activity, String str) {
        ClipboardManager clipboardManager =
                (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
        clipboardManager.setText(str);
        SkeletonDI.appCmp().getAPToast().show("复制成功！");
    }

    /**
     * Does nothing before show() has created a dialog.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

}
