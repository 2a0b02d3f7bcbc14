/*
 * Handles the red-packet feedback scheme URL by showing a feedback-way dialog. Its three callbacks
 * start, in turn, a chat with a fixed number in an external chat client, the current user's card,
 * and the in-app feedback screen. handleFeedbackUrl returns true when it claims the URL and false
 * otherwise, so a caller can try other handlers next.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.privetix.skeleton.modules.tools.jumpmethods.entity.UserInfo;

public class FeedbackUrlHandler {

    /**
     * Matching is by prefix only, so any suffix or query after the scheme path still counts. url
     * must not be null.
     */
    public boolean handleFeedbackUrl(final Context context, String url) {
        if (url.startsWith("renvilin-vw://shareRedPacketFeedback")) {
            Logger2.logCaller();
            SkeletonDI.getInstance().getFeedbackModule().getDialogHelper().showFeedbackWayDialog(context,
                    new StateCallback() {

                        //打开QQ聊天
                        @Override
                        public void onShow() {
                            String qqNum = "10000000";
                            openQqChat(qqNum);
                        }

                        //打开用户卡片
                        @Override
                        public void onHide() {
                            UserInfo userInfo = new UserInfo();
                            AppAccountManager accountManager = SkeletonDI.getInstance().getAccountManager();
                            // The card opens only when the account manager reports the hunter
                            // flag, and then only from an Activity context. Otherwise this choice
                            // does nothing.
                            if (accountManager.isHunterFlag()) {
                                userInfo.bid = accountManager.getUserId();
                                userInfo.nickname = accountManager.getUserInfo().nickname;
                                userInfo.normal = accountManager.getUserInfo().portraits.normal_40;

                                if (context instanceof Activity) {
                                    SkeletonDI.getInstance().getModuleHub().getUserCardModule().openUserCard(context, userInfo);
                                }
                            }
                        }

                        //跳转意见反馈页面
                        @Override
                        public void onDismiss() {
                            Intent feedBackIntent = SkeletonDI.getInstance().getActionModule().buildFeedbackIntent(context);
                            context.startActivity(feedBackIntent);
                        }
                    });
            return true;
        }

        return false;
    }

    private void openQqChat(String qq) {
        ApkDownloader packageHelper = SkeletonDI.getInstance().getModules().getApkDownloader();
        //判断qq客户端是否存在
        if (!packageHelper.isAppInstalled(SkeletonDI.getInstance().getAppContext(), "com.tencent.mobileqq")) {
            // When the package is not installed, only a toast is shown and no intent is sent.
            SkeletonDI.getInstance().getToastHelper().showToast("请先安装QQ客户端");
            return;
        }

        String addQqGroupUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
        Intent fbIntent = new Intent("android.intent.action.VIEW", Uri.parse(addQqGroupUrl));
        // NEW_TASK is needed because the intent is started from the application context, which has
        // no activity task of its own.
        fbIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SkeletonDI.getInstance().getAppContext().startActivity(fbIntent);
    }
}
