/*
 * Builds a two-row bottom sheet for a dynamic post: share targets in the first row and post
 * actions in the second. The constructor pulls the blog, author, live, mood and card data out of
 * the entity once. show() inflates the layout and fills each child of both containers from
 * resource arrays, indexed by child position. Each child is tagged with that index, and
 * handleShareClick and handleMenuClick branch on the tag. shareType decides which rows are
 * visible. Share entities are assembled lazily per click by buildShareEntity from the stored
 * fields. Collect and follow results are written back into those fields, so a later show() renders
 * the updated state.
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
import com.privetix.skeleton.modules.dynamic.entity.DynamicTextEntity;
import com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity;
import com.privetix.skeleton.modules.dynamic.entity.LiveEntity;
import com.privetix.skeleton.modules.usercenter.aipaishare.entity.BaseShareEntity;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;
import com.privetix.usercenter.R;
import com.privetix.usercenter.share.entity.UmShareEntity;

import java.util.List;

/*
 * 推荐分享对话框：第一行为分享平台，第二行为收藏、下载、关注、复制链接、举报等操作
 */
public class RecommendShareDialog {


    private DismissCallback dismissCallback;
    private Activity activity;
    private Dialog shareDialog;
    private int shareType;

    /**
     * These fields are filled once in initFields and are read by show() and by every click
     * handler.
     */
    private BaseDynamicEntity dynamicEntity;
    private DynamicInfo dynamicInfo;
    private DynamicInfo blog;
    private BaseUserInfo userInfo;
    private LiveEntity liveInfo;
    private DynamicTextEntity moodInfo;
    private BaseCardInfo cardInfo;

    private ShareListener statListener;
    private AccountService dynamicActionHelper;
    private ShareHelper2 shareHelper;

    private String[] platformNames = null;  //第一行分享平台名字数组
    private int[] platformIcons = null;  //第一行分享平台图片数组
    private String[] ourselvesNames = null; //第二行功能操作名字数组
    private int[] ourselvesIcons = null; //第二行功能操作图片数组
    private UserStateHolder userSession;

    /**
     * @param shareType [0 全部(默认); 1 第一行--第二行隐藏; 2 第二行--第一行隐藏]
     */
    public RecommendShareDialog(int shareType, Context context, BaseDynamicEntity blogData, DismissCallback dismissCallback) {
        this.shareType = shareType;
        this.dismissCallback = dismissCallback;
        initFields(context, blogData);
    }

    /**
     * A non-Activity context only triggers a toast and leaves activity null, yet show() and every
     * handler use it.
     */
    private void initFields(Context context, BaseDynamicEntity blogData) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            SkeletonDI.getInstance().getToaster().show("传递不是Activity context！！");
        }
        shareHelper = new ShareHelper2();
        dynamicEntity = blogData;

        if (dynamicEntity != null) {
            blog = dynamicEntity.getBlog();
            userInfo = dynamicEntity.getUserInfo();
            liveInfo = dynamicEntity.getLiveInfo();
            moodInfo = dynamicEntity.getMoodInfo();
            // Only blog types 10 and 11 get cardInfo. For any other type it stays null, so the
            // share image falls back and download receives no card.
            if (blog.getBlogType() == 10) {
                cardInfo = dynamicEntity.getCardInfo();
            } else if (blog.getBlogType() == 11) {
                //转发的视频从原微博中取cardInfo
                cardInfo = dynamicEntity.getReTweeted().getCardInfo();
            }
        }
        // Collect, cancel-collect and report go through this helper. Follow actions go through the
        // follow manager instead.
        dynamicActionHelper = new UserBehaviorImpl();
        userSession = SkeletonDI.getInstance().getUserStateHolder();
    }

    /**
     * 显示对话框到指定的Activity
     */
    public void show(ShareCallback shareCallback) {
        // The arrays are loaded from resources on the first show() and reused afterwards. They are
        // reloaded only if any of them is still null.
        if (platformNames == null || platformIcons == null || ourselvesNames == null || ourselvesIcons == null) {
            platformNames = activity.getResources().getStringArray(R.array.privetix_recommend_share_platform_name);
            platformIcons = loadIconResIds(activity, R.array.privetix_recommend_share_platform_res);
            ourselvesNames = activity.getResources().getStringArray(R.array.privetix_recommend_share_ourselves_name);
            ourselvesIcons = loadIconResIds(activity, R.array.privetix_recommend_share_ourselves_res);
        }
        // 使用Dialog、设置style
        shareDialog = new Dialog(activity, R.style.ExitActivityStyle);
        //设置样式
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_recommend_share_four_version, null);
        shareDialog.setContentView(contentView);
        shareDialog.setContentView(contentView);
        shareDialog.setCanceledOnTouchOutside(true);
        //获取Dialog所在的窗体
        Window dialogWindow = shareDialog.getWindow();
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置Dialog从窗体底部弹出
        lp.gravity = Gravity.BOTTOM;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);

        // The tip is hidden when red packets are disabled or when shareType is 2, which shows only
        // the action row. Its click listener is attached in every case.
        TextView textView = (TextView) contentView.findViewById(R.id.tv_red_packet_tip);
        if (!SkeletonDI.getInstance().getRedPacketHelper().isRedPacketEnabled() || shareType == 2) {
            textView.setVisibility(View.GONE);
        }
        textView.setOnClickListener(v -> {
            shareDialog.dismiss();
            DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_100%得红包");
            if (statListener != null) {
                statListener.onRedPacketClick();
            }

            SkeletonDI.getInstance().getWebRouter().openH5Page(activity, WebUrls.luckyDipRecordUrl);

        });

        View closeView = contentView.findViewById(R.id.tv_close);
        // This is the only place the caller's ShareCallback is used, and only its onCancel fires.
        // Share results go to the internal callback below.
        closeView.setOnClickListener(v -> {
            shareDialog.dismiss();
            if (shareCallback != null) {
                shareCallback.onCancel();
            }
        });

        ViewGroup container1 = (ViewGroup) contentView.findViewById(R.id.scroll_container_1);
        ViewGroup container2 = (ViewGroup) contentView.findViewById(R.id.scroll_container_2);
        View shareViewDivider = contentView.findViewById(R.id.view_share_divider);
        //分享成功后按需弹出红包对话框
        ShareCallback callback = new ShareCallback() {
            @Override
            public void onSuccess(String msg) {
                if (!TextUtils.isEmpty(msg) && !"".equals(msg) && SkeletonDI.getInstance().getRedPacketHelper().isRedPacketEnabled()) {
                    SkeletonDI.getInstance().getVideoModule().getVideoShareHelper().showVideoShareRedPacketSeparateDialog(activity);
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onCancel() {

            }
        };

        //第一行操作
        for (int i = 0; i < container1.getChildCount(); i++) {
            //暂时隐藏部分分享入口
            View menuView = container1.getChildAt(i);
            // Children at positions 0, 1, 2 and 5 are hidden, so only positions 3 and 4 of the
            // first row can be tapped.
            if (i == 0 || i == 1 || i == 2 || i == 5) {
                menuView.setVisibility(View.GONE);
            }
            // The tag is the Integer position that handleShareClick casts back and switches on.
            menuView.setTag(i);
            menuView.setOnClickListener(v -> {
                handleShareClick(activity, shareDialog, v, callback);
                shareDialog.dismiss();
            });

            ImageView iv = (ImageView) menuView.findViewById(R.id.iv_item);
            TextView tv = (TextView) menuView.findViewById(R.id.tv_item);
            // The icon and name arrays are indexed by child position. Each array must have at
            // least as many entries as the container has children, or this throws
            // ArrayIndexOutOfBoundsException.
            iv.setImageResource(platformIcons[i]);
            tv.setText(platformNames[i]);
        }

        //第二行操作
        for (int i = 0; i < container2.getChildCount(); i++) {
            View menuView = container2.getChildAt(i);
            ImageView iv = (ImageView) menuView.findViewById(R.id.iv_item);
            TextView tv = (TextView) menuView.findViewById(R.id.tv_item);

            iv.setImageResource(ourselvesIcons[i]);
            tv.setText(ourselvesNames[i]);

            if (0 == i) { //收藏动态
                // The post counts as collected only when blog is present and getIsCollected()
                // returns 1. For example, a value of 1 shows the "collected" label and icon, while
                // 0 or a missing blog keeps the resource defaults.
                boolean isCollected = blog!=null && blog.getIsCollected() == 1 ? true : false;
                if (isCollected) {
                    tv.setText("已收藏");
                    iv.setImageResource(R.drawable.dynamic_collected_icon);
                }
            }
            if (1 == i) {
                if(blog!=null) {
                    // Download stays visible only for blog types 10 and 11. When blog is null, the
                    // item keeps its default visibility.
                    if (blog.getBlogType() != 10 && blog.getBlogType() != 11) { //下载
                        menuView.setVisibility(View.GONE);
                    }
                }
            }

            if (2 == i) { //关注作者
                // isIdol equal to 1 means the author is already followed, so the item offers to
                // unfollow. Any other value, or no userInfo, offers to follow.
                if (userInfo != null && userInfo.isIdol == 1) {
                    iv.setImageResource(R.drawable.icon_recommend_share_foucs_success);
                    tv.setText("取消关注");
                } else {
                    iv.setImageResource(R.drawable.icon_recommend_share_foucs_normal);
                    tv.setText("关注作者");
                }
            }

            //当是本人自己发的动态时，隐藏举报
            if (5 == i && userInfo != null) {
                // The report item is hidden when the signed-in user's id equals the author's bid.
                if (userSession.getUserId().equals(userInfo.bid)) {
                    menuView.setVisibility(View.GONE);
                }
            }

            menuView.setTag(i);
            menuView.setOnClickListener(v -> {
                handleMenuClick(activity, shareDialog, v);
                shareDialog.dismiss();
            });
        }

        // shareType 1 keeps only the share row and 2 keeps only the action row. Any other value
        // shows both rows with the divider between them.
        if (shareType == 1) {
            container2.setVisibility(View.GONE);
            shareViewDivider.setVisibility(View.GONE);
        } else if (shareType == 2) {
            container1.setVisibility(View.GONE);
            shareViewDivider.setVisibility(View.GONE);
        } else {
            shareViewDivider.setVisibility(View.VISIBLE);
        }
        shareDialog.show();
    }

    /**
     * 菜单操作点击
     */
    private void handleMenuClick(Activity activity, Dialog shareDialog, View v) {
        shareDialog.dismiss();
        // The tag is the row-two position set in show(), so 0 collect, 1 download, 2 follow, 3
        // copy link, 4 cancel and 5 report.
        int index = (int) v.getTag();
        switch (index) {
            case 0: //收藏
                if (blog == null) {
                    break;
                }
                // The local flag flips only inside the success callbacks, so a failed request
                // leaves the next show() rendering the old state.
                boolean isCollected = 1 == blog.getIsCollected();
                if (isCollected) { //已收藏，点击取消收藏
                    DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_收藏");
                    if (statListener != null) {
                        statListener.onCancelCollect();
                    }
                    dynamicActionHelper.cancelCollect(activity, blog.getDid(), new CollectCallback() {
                        @Override
                        public void onSuccess() {
                            blog.setIsCollected(0);
                        }

                        @Override
                        public void onFailure(int resultCode, String msg) {

                        }
                    });
                } else { //收藏
                    DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_取消收藏");
                    if (statListener != null) {
                        statListener.onCollect();
                    }
                    dynamicActionHelper.collect(activity, blog.getDid(), new CollectCallback() {
                        @Override
                        public void onSuccess() {
                            blog.setIsCollected(1);
                        }

                        @Override
                        public void onFailure(int resultCode, String msg) {

                        }
                    });
                }
                break;
            case 1: //下载
                DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_下载");
                if (statListener != null) {
                    statListener.onDownload();
                }

                // cardInfo is null unless the blog type was 10 or 11 at construction.
                SkeletonDI.getInstance().getDownloadService().download(activity, false, cardInfo, new TaskCallback() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(int resultCode, String msg) {

                    }
                });
                break;
            case 2://关注作者
                // An isIdol of 0 follows the author. Any other value unfollows through
                // toggleFollow. Each branch updates userInfo.isIdol only on success.
                if (userInfo.isIdol == 0) {
                    SkeletonDI.getInstance().getFollowManager().followUser(userInfo.bid, new FollowCallback() {
                        @Override
                        public void onSuccess() {
                            userInfo.isIdol = 1;
                        }

                        @Override
                        public void onFailure(int resultCode, String msg) {

                        }
                    });
                } else {
                    SkeletonDI.getInstance().getFollowManager().toggleFollow(activity, userInfo.bid, false, new FollowCallback() {
                        @Override
                        public void onSuccess() {
                            userInfo.isIdol = 0;
                        }

                        @Override
                        public void onFailure(int resultCode, String msg) {

                        }
                    });
                }
                break;
            case 3: //复制链接
                if (blog == null) {
                    break;
                }
                DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_复制链接");
                if (statListener != null) {
                    statListener.onCopyLink();
                }
                // The copied URL is the raw getMobileDynamicUrl() value, without the fallback link
                // that buildShareEntity applies.
                copyLink(activity, blog.getMobileDynamicUrl());
                break;
            // The cancel item only notifies dismissCallback. The sheet was already dismissed at
            // the top of this method.
            case 4: //取消
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
                break;
            case 5: //举报
                if (blog == null) {
                    break;
                }
                DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_举报");
                if (statListener != null) {
                    statListener.onReportClick();
                }
                // The report request is keyed by the post's did, and both of its results are
                // ignored.
                dynamicActionHelper.reportPage(activity, blog.getDid(), new ReportCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure(int resultCode, String msg) {

                    }
                });

            default:
                break;
        }
    }

    /**
     * 分享按钮点击
     */
    private void handleShareClick(Activity activity, Dialog shareDialog, View v, ShareCallback shareCallback) {
        shareDialog.dismiss();
        int index = (int) v.getTag();

        // Position 0 only hides the tapped view and skips building an entity.
        if (0 == index) {
            v.setVisibility(View.GONE);

        } else {
            // The entity is rebuilt on every click from the current fields, then converted for the
            // share helper.
            UmShareEntity shareEntity = shareHelper.toShareEntity(activity, buildShareEntity());
            switch (index) {
                case 1: //QQ
                    DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_QQ好友");
                    if (statListener != null) {
                        statListener.onShareQQ();
                    }
                    shareHelper.shareToQQ(activity, shareEntity, shareCallback);
                    break;
                case 2: //QQ空间
                    DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_QQ空间");
                    if (statListener != null) {
                        statListener.onShareQZone();
                    }
                    shareHelper.shareToQZone(activity, shareEntity, shareCallback);
                    break;
                case 3: //微信
                    DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_微信好友");
                    if (statListener != null) {
                        statListener.onShareWeChat();
                    }
                    shareHelper.shareToWeixin(activity, shareEntity, shareCallback);
                    break;
                case 4: //朋友圈
                    DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_朋友圈");
                    if (statListener != null) {
                        statListener.onShareMoments();
                    }

                    shareHelper.shareToWeixinCircle(activity, shareEntity, shareCallback);
                    break;
                case 5: //新浪微博
                    DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_新浪微博");
                    if (statListener != null) {
                        statListener.onShareWeibo();
                    }

                    // The weibo item passes no callback, so the red-packet follow-up in show()
                    // never runs for it.
                    shareHelper.shareToSina(activity, shareEntity, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 构建给第三方平台分享的数据
     */
    private BaseShareEntity buildShareEntity() {
        BaseShareEntity shareEntity = new BaseShareEntity();
        String title = "";
        String image = "";
        String link = "";

        // Types 10 and 20 take their title and image from the card or live data. Types 11 and 21
        // use the forward chain as the title with the card or live picture. Any other type leaves
        // title and image empty and only sets the link.
        if (blog != null) {
            //video
            if (blog.getBlogType() == 10) {
                if (cardInfo != null) {
                    title = cardInfo.getTitle();
                    image = cardInfo.getPic800fix();
                }
            }
            //live
            else if (blog.getBlogType() == 20) {
                if (liveInfo != null) {
                    title = liveInfo.getTitle();
                    image = liveInfo.getPic();
                }
            }
            //forward-video
            else if (blog.getBlogType() == 11) {
                title = buildForwardText();
                if (cardInfo != null) {
                    image = cardInfo.getPic800fix();
                }
            }
            //forward-live
            else if (blog.getBlogType() == 21) {
                title = buildForwardText();
                if (liveInfo != null) {
                    image = liveInfo.getPic();
                }
            }
            link = blog.getMobileDynamicUrl();
        }

        // Each empty value falls back: the title to a fixed caption, the image to a string
        // resource and the link to a fixed page.
        if (TextUtils.isEmpty(title) || "".equals(title)) {
            title = "分享动态";
        }

        if (TextUtils.isEmpty(image) || "".equals(image)) {
            image = activity.getResources().getString(R.string.web_share_image_url);
        }

        if (TextUtils.isEmpty(link) || "".equals(link)) {
            link = "http://m.share.example/";
        }

        shareEntity.setTitle(title);
        shareEntity.setPicUrl(image);
        shareEntity.setTargetUrl(link);

        // The share text is the author's nickname, empty without userInfo, plus a fixed suffix.
        shareEntity.setShareContent((userInfo != null ? userInfo.nickname : "") + "的星玩动态");
        shareEntity.setShareContentType("webPage");
        return shareEntity;
    }

    /**
     * 构建转发标题Text
     */
    private String buildForwardText() {
        // Each entry is prepended, so the last entry in the list ends up first. For example,
        // entries A with comment "hi" then B with "ok" give "//A:hi" after the first pass and
        // "//B:ok//A:hi" after the second.
        String result = "";
        List<ForwardAppendEntity> append = blog.getAppend();
        ForwardAppendEntity entity;
        for (int i = 0, len = append.size(); i < len; i++) {
            entity = append.get(i);
            result = "//" + entity.getNickname() + ":" + entity.getComment() + result;
        }
        return result;
    }

    /**
     * This reads a typed array of drawable references into plain ids. An entry that is not a
     * resource reference yields 0, and recycle() returns the TypedArray once the ids are copied.
     */
    private int[] loadIconResIds(Context context, int resId) {
        TypedArray iconsChecked = context.getResources().obtainTypedArray(resId);
        int size = iconsChecked.length();
        int[] userSessionRes = new int[size];
        for (int i = 0; i < size; i++) {
            userSessionRes[i] = iconsChecked.getResourceId(i, 0);
        }
        iconsChecked.recycle();
        return userSessionRes;
    }

    /**
     * This uses the legacy android.text ClipboardManager, which stores plain text only, and it
     * always shows the success toast after setText.
     */
    public void copyLink(Activity context, String target_url) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(target_url);
        SkeletonDI.getInstance().getToaster().show("复制成功！");
    }

    /**
     * 外部消除显示
     */
    public void dismiss() {
        // This works before or after show(). It is a no-op only while no dialog has been created.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * 分享-更多监听
     */
    public void setStatListener(ShareListener statListener) {
        // The listener is optional. Every handler checks it for null before reporting an action.
        this.statListener = statListener;
    }
}
