/*
 * Shows a full-width red packet dialog. Its open button runs a click-rate check, a network check
 * and account checks, then sends a lottery request and reports the result in the title and through
 * toasts. On success it stores the returned log id, sets the auto-play switch from the expiry
 * flag, posts a refresh event, shakes the packet and opens the award page a second later, which
 * also dismisses the dialog. A separate loading dialog covers the request and is closed on every
 * response path and on dismiss.
 */
package unnamed;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.dialog.R;
import com.privetix.dialog.entity.OpenShareRedPacketEntity;

import javax.inject.Inject;

import org.json.JSONObject;

public class VideoShareRedPacketSeparateDialog extends Dialog {

    private TextView cancelView;

    /**
     * Status values understood by setShareStatus. Any other value leaves the title unchanged.
     */
    private static final int STATE_SHARE_SUCCESS = 0X110;

    private static final int STATE_NETWORK_ERROR = 0X111;

    private static final int STATE_SERVER_ERROR = 0X112;

    private TextView titleView;

    private static final String RED_PACKET_HID = "23"; //红包Hid

    private View separateView;

    private LoadingDialog2 loadingDialog;

    /**
     * Set by a successful response and read one second later by openAwardPageLater.
     */
    private int awardLogId;//奖品id

    /**
     * Static, so the click throttle is shared by all instances and outlives dismissal.
     */
    private static long lastClickTime;

    private static int CLICK_INTERVAL_MS = 2000;

    private static final String ACTION_LOTTERY = "lottery";

    /**
     * The constructor also assigns this field, so a later injection replaces that value with the
     * provider's.
     */
    @Inject
    UserStateHolder userSession;

    Context context;

    /**
     * Views are built immediately, so titleView and cancelView exist before show() or
     * setShareStatus is called.
     */
    public VideoShareRedPacketSeparateDialog(Context context) {
        super(context, R.style.dialog_no_dim);
        this.context = context;
        userSession = SkeletonDI.getInstance().getUserStateHolder();
        initViews();

    }

    private void initViews() {
        View rootView = View.inflate(context, R.layout.dlg_share_open_red_packet, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_red_packet_title);
        rootView.findViewById(R.id.vw_separate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 2 seconds of the last accepted tap are ignored.
                if (!isClickTooFast()) {
                    Logger2.logCallerMessage("点击了拆包");
                    // When offline, it shows the network-error title and toast and sends no
                    // request.
                    if (!NetworkUtils2.isNetworkAvailable(context)) {
                        setShareStatus(STATE_NETWORK_ERROR);
                        showToast(context, "网络君好像失联了...");
                    } else {
                        // Accounts without the hunter flag get no reaction. If isOnline() is
                        // false, the phone-binding prompt appears instead of the request.
                        if (userSession.isHunterFlag()) {
                            if (userSession.isOnline()) {
                                // The success title is set before the request is sent. Empty,
                                // unparsable or failed responses later replace it with the
                                // server-error title.
                                setShareStatus(STATE_SHARE_SUCCESS);
                                StatsReporter.reportClick("60000223");
                                requestOpenRedPacket();
                            } else {
                                showBindPhoneDialog(context);
                            }
                        }
                    }
                }
            }
        });
        cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(rootView);
        // The window is centred and takes the full screen width and full height.
        final Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = DensityUtils.getScreenWidth(context);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Navigation to the phone-binding screen happens in onCancel; onConfirm does nothing.
     */
    private void showBindPhoneDialog(Context context) {

        SkeletonDI.getInstance().getDialogHelper().showConfirmDialog(context,
                "你的账号尚未绑定手机，需要绑定手机才能获得奖励哦！", "残忍拒绝", "立即绑定", new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        context.startActivity(SkeletonDI.getInstance().getNavigator().createBindTelephoneIntent(context));
                    }
                });
    }

    @Override
    public void show() {
        // Only an activity context with exactly SCREEN_ORIENTATION_LANDSCAPE triggers the smaller
        // layout. Other landscape constants do not match.
        if (context instanceof Activity && ((Activity) context).getRequestedOrientation() ==
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            adjustLayoutForLandscape();
        }
        super.show();
    }

    /**
     * Waits until the packet view has a non-zero height, then shrinks its layout-param width and
     * height to 70%, so a height of 300 becomes 210. It also scales the title and cancel text,
     * padding and margin.
     */
    private void adjustLayoutForLandscape() {
        final View redPacketView = findViewById(R.id.rl_red_packet);
        redPacketView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (redPacketView.getHeight() > 0) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) redPacketView
                            .getLayoutParams();
                    layoutParams.height = (int) (layoutParams.height * 0.7f);
                    layoutParams.width = (int) (layoutParams.width * 0.7f);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 10.5f));
                    titleView.setPadding(0, 0, 0, DensityUtils.dpToPx(context, 21f));
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)
                            cancelView.getLayoutParams();
                    layoutParams1.setMargins(0, DensityUtils.dpToPx(context, 7f), 0, 0);
                    cancelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 5.25f));
                    cancelView.setLayoutParams(layoutParams1);
                    redPacketView.setLayoutParams(layoutParams);
                    // Removing the listener makes the shrink run once. Otherwise every later
                    // layout would multiply by 0.7 again.
                    redPacketView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    public void setShareStatus(int status) {
        switch (status) {
            case STATE_SHARE_SUCCESS:
                titleView.setText("分享成功");
                break;
            case STATE_NETWORK_ERROR:
                titleView.setText("网络君好像失联了...");
                break;
            case STATE_SERVER_ERROR:
                titleView.setText("服务君好像睡着了...");
                break;
        }
    }

    /**
     * Also closes the loading dialog so it does not outlive this one.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showToast(Context context, String message) {
        SkeletonDI.getInstance().getToastHelper().show(message);
    }

    /**
     * Opens the award web page for the given log id through the web navigator, then dismisses this
     * dialog.
     */
    private void openAwardPage(int logId) {
        String url = "http://m.videoportal.example/apps/lottery.php?action=awardMobile&logId=" + logId;
        SkeletonDI.getInstance().getWebNavigator().openUrl(context, url, false, false);
        dismiss();
    }

    /**
     * 拆包请求
     */
    private void requestOpenRedPacket() {
        // Shows the loading dialog and then issues a GET. The lottery parameters are added only
        // for hunter accounts, which the click handler has already required.
        Logger2.logCaller();
        showLoading(true, "拆包中...");
        RequestParams requestParams = NetClient.getCommonParams();
        if (userSession.isHunterFlag()) {
            requestParams.put("bid", userSession.getUserId());
            requestParams.put("action", ACTION_LOTTERY);
            requestParams.put("hid", RED_PACKET_HID);
        }
        NetClient.get("http://www.videoportal.example/apps/lottery.php", requestParams, new TextResponseHandler() {
            @Override
            public void onResponse(String responseString) {
                try {
                    Logger2.logCaller();
                    if (!TextUtils.isEmpty(responseString)) {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // optInt returns 0 when the code is missing, so a response without a code
                        // also takes the success path.
                        if (jsonObject.optInt("code") == 0) {
                            Logger2.logCallerMessage(jsonObject.optString("data") + "");
                            // A parse failure or a null data object throws into the catch block,
                            // which shows the server-busy state.
                            OpenShareRedPacketEntity openRedPacketEntity = SkeletonDI.getInstance().getJsonParser()
                                    .fromJson(responseString, OpenShareRedPacketEntity.class);
                            awardLogId = openRedPacketEntity.getData().getLogId();
                            boolean isExpire = openRedPacketEntity.getData().isIsExpire();
                            Logger2.logCallerMessage(isExpire + "");
                            // A packet that has not expired turns auto-play on; an expired one
                            // turns it off.
                            if (!isExpire) {
                                SkeletonDI.getInstance().getRedPacketSwitch().setAutoPlay(true);
                            } else {
                                SkeletonDI.getInstance().getRedPacketSwitch().setAutoPlay(false);
                            }
                            EventBusHelper.post(new RefreshEvent2());
                            // 显示拆包成功
                            showLoading(false, "拆包中...");
                            playShakeAnimation(findViewById(R.id.rl_red_packet), 0.9f, 1.1f, 10f, 1000);
                            // Waits 1000 ms, the same length as the shake, before opening the
                            // award page.
                            ThreadUtils.runOnMainDelayed(() -> openAwardPageLater(), 1000);
                        } else {
                            Logger2.logCaller();
                            showLoading(false, "拆包中...");
                            // On a non-zero code, the server's message is toasted and the dialog
                            // closes without changing the title.
                            String msg = jsonObject.optString("msg");
                            showToast(context, msg + "");
                            dismiss();
                        }
                    } else {
                        Logger2.logCaller();
                        showLoading(false, "拆包中...");
                        showServerBusy();
                    }
                } catch (Exception e) {
                    showLoading(false, "拆包中...");
                    showServerBusy();
                    Logger2.logCallerMessage(e + "");
                }
            }

            // Reads awardLogId when it runs, after the delay.
            final void openAwardPageLater() {
                openAwardPage(awardLogId);
            }

            @Override
            public void onFailure(int statusCode, String responseString) {
                showLoading(false, "拆包中...");
                showServerBusy();
            }
        });

    }

    /**
     * Sets the server-error title and toasts the same text.
     */
    private void showServerBusy() {
        Logger2.logCaller();
        setShareStatus(STATE_SERVER_ERROR);
        showToast(context, "服务君好像睡着了...");
    }

    /**
     * 显示状态loading
     */
    private void showLoading(boolean isShow, String statusText) {
        // Any showing loading dialog is cancelled first, so at most one exists. When isShow is
        // true, a new one is placed 50dp above the bottom edge. Exceptions are printed and
        // swallowed.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
            if (isShow) {
                loadingDialog = new LoadingDialog2(context);
                loadingDialog.showState(291, statusText);
                Window dialogWindow = loadingDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                //设置dialog位置在底部屏幕上方
                lp.y = DensityUtils.dpToPx(context, 50);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setAttributes(lp);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断短时间内多次的点击操作
     */
    private boolean isClickTooFast() {
        // Returns true only for a positive gap under 2000 ms. Rejected taps do not move
        // lastClickTime: with the last accepted tap at 10000, a tap at 11500 is rejected and one
        // at 12100 is accepted. A gap of zero or less counts as not too fast.
        long currentTime = System.currentTimeMillis();
        long elapseTime = currentTime - lastClickTime;
        if (0 < elapseTime && elapseTime < CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Scale goes from 1 to bigValue at 25%, holds smallValue from 50% to 75%, and returns to 1.
     * Rotation alternates between -angle and +angle every tenth of the duration and ends at 0.
     * With the caller's 0.9, 1.1, 10 and 1000 ms, the packet dips to 90%, swells to 110% and
     * swings 10 degrees each way every 100 ms. A null target does nothing.
     */
    private void playShakeAnimation(View animTarget, float bigValue, float smallValue, float angle, long durationMs) {
        if (animTarget != null) {
            ObjectAnimator container = ObjectAnimator.ofPropertyValuesHolder((Object) animTarget,
                    PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                            Keyframe.ofFloat(0f, 1f),
                            Keyframe.ofFloat(.25f, bigValue),
                            Keyframe.ofFloat(.5f, smallValue),
                            Keyframe.ofFloat(.75f, smallValue),
                            Keyframe.ofFloat(1f, 1f)
                    )
                    , PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                            Keyframe.ofFloat(0f, 1f),
                            Keyframe.ofFloat(.25f, bigValue),
                            Keyframe.ofFloat(.5f, smallValue),
                            Keyframe.ofFloat(.75f, smallValue),
                            Keyframe.ofFloat(1f, 1f)
                    )
                    , PropertyValuesHolder.ofKeyframe(View.ROTATION,
                            Keyframe.ofFloat(0f, 0f),
                            Keyframe.ofFloat(.1f, -angle),
                            Keyframe.ofFloat(.2f, angle),
                            Keyframe.ofFloat(.3f, -angle),
                            Keyframe.ofFloat(.4f, angle),
                            Keyframe.ofFloat(.5f, -angle),
                            Keyframe.ofFloat(.6f, angle),
                            Keyframe.ofFloat(.7f, -angle),
                            Keyframe.ofFloat(.8f, angle),
                            Keyframe.ofFloat(.9f, -angle),
                            Keyframe.ofFloat(1f, 0f)
                    )
            );
            container.setDuration(durationMs);
            container.start();
        }
    }
}
