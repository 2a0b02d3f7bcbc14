/*
 * Shows a bottom-anchored share sheet for a live room and hands the chosen platform to a share
 * helper. The caller uses show(), which converts the share content into a platform entity and then
 * builds the dialog through createDialog. Each platform icon reports a platform key string back
 * through a callback. The wrapper in createDialog closes the dialog before passing that key on,
 * and show() then forwards it to shareToPlatform. Cancellation travels the same path to the
 * caller's ShareCallback. Only the non-full-screen layout wires up the red-packet header.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.privetix.skeleton.modules.usercenter.aipaishare.IShareContent;
import com.privetix.usercenter.R;
import com.privetix.usercenter.share.entity.UmShareEntity;

/**
 * 直播-分享dialog
 */

public class LiveShareDialog {

    /**
     * Assigned only when a non-full-screen dialog is built, so it stays null after a full-screen
     * show.
     */
    private RelativeLayout redPacketTitle;
    /**
     * Holds the dialog from the latest show(); dismiss() acts on this one only.
     */
    private Dialog dialog;
    private Activity activity;
    private ShareHelper2 shareHelper;

    /**
     * For a non-Activity context the code only shows a toast, and activity stays null for every
     * later call that uses it.
     */
    public LiveShareDialog(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            SkeletonDI.getInstance().getToaster().show("传递不是Activity context！！");
        }
        shareHelper = new ShareHelper2();
    }

    /**
     * Dialog
     *
     * @param isFullScreen  是否全屏
     * @param visible       是否显示标题处红包
     */
    private Dialog createDialog(boolean isFullScreen, boolean visible, ResultCallback4 resultCallback4) {
        // The two layouts differ in the red-packet header, which only the windowed layout's branch
        // below looks up.
        int layoutId = isFullScreen ? R.layout.dialog_live_room_share_full_screen : R.layout.dialog_live_room_share;
        Dialog dialog = new Dialog(this.activity, R.style.live_share_bottom_dialog_style);
        dialog.setContentView(layoutId);

        // Both red-packet entry points open the same page and then close the sheet.
        if (!isFullScreen) {
            redPacketTitle = (RelativeLayout) dialog.findViewById(R.id.rl_red_packet_title);
            setRedPacketVisible(visible);

            dialog.findViewById(R.id.tv_share_ad).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRedPacketPage();
                    // This refers to the local dialog being built, not the field, which show()
                    // assigns only after createDialog returns.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            dialog.findViewById(R.id.iv_share_question).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRedPacketPage();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }

        // 去掉背景变暗与模糊
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // Tapping outside the sheet dismisses it without calling either callback.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //将属性设置给窗体
        window.setAttributes(lp);

        // The decor view is the lookup root for the icons. The wrapper dismisses first, so the
        // sheet is gone before any share starts or the caller hears a cancel.
        bindPlatformClicks(dialog.getWindow().getDecorView(), new ResultCallback4() {
            @Override
            public void onResult(String value) {
                dialog.dismiss();
                if(resultCallback4 !=null){
                    resultCallback4.onResult(value);
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                if(resultCallback4 !=null){
                    resultCallback4.onCancel();
                }
            }
        });
        return dialog;
    }

    public void show(boolean isFullScreen, boolean isShowRedPacket, IShareContent content, ShareCallback callback){
        // The entity is built once, before the dialog exists, and is reused for whichever platform
        // gets tapped.
        UmShareEntity qqShare = shareHelper.toShareEntity(activity,content);
        dialog =createDialog(isFullScreen, isShowRedPacket, new ResultCallback4() {
            @Override
            public void onResult(String value) {
                // value is the platform key bound in bindPlatformClicks, such as
                // "platform_weixin", and it selects the target platform.
                shareHelper.shareToPlatform(activity,qqShare,value,callback);

            }

            @Override
            public void onCancel() {
                if(callback!=null){
                    callback.onCancel();
                }
            }
        });

        dialog.show();
    }

    public void dismiss() {
        // This is a no-op before the first show() and when the sheet has already been closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void bindPlatformClicks(View scope, ResultCallback4 resultCallback) {
        scope.findViewById(R.id.iv_qzone).setOnClickListener(new TagClickListener("platform_qZone", resultCallback));
        scope.findViewById(R.id.iv_wechat).setOnClickListener(new TagClickListener("platform_weixin", resultCallback));
        scope.findViewById(R.id.iv_pyq).setOnClickListener(new TagClickListener("platform_wx_circle", resultCallback));
        scope.findViewById(R.id.iv_qq).setOnClickListener(new TagClickListener("platform_qq", resultCallback));
        scope.findViewById(R.id.iv_sina_weibo).setOnClickListener(new TagClickListener("platform_sina", resultCallback));
    }

    private void openRedPacketPage() {
        SkeletonDI.getInstance().getWebRouter().openH5Page(activity, WebUrls.luckyDipRecordUrl);
    }

    private void setRedPacketVisible(boolean visible) {
        // A missing header view makes setVisibility throw inside the try. The catch skips the null
        // view and only logs the exception.
        try {
            if (visible) {
                redPacketTitle.setVisibility(View.VISIBLE);
            } else {
                redPacketTitle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            if (redPacketTitle != null) {
                redPacketTitle.setVisibility(View.GONE);
            }
            e.printStackTrace();
        }
    }
}
