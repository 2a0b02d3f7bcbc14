/*
 * A dialog where the hunter switches between a relax state and an order-taking state. The icons
 * are first selected from the stored hunter info, where only showStatus 1 marks order-taking. A
 * tap on either zone may start a request through the repository while a separate loading dialog
 * shows. Replies are stored in user state, a refresh flag is put in the cache, and the optional
 * callback is told. The order zone first checks isInRestPeriod and, inside a rest period, offers
 * to turn off auto-rest instead.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.privetix.dialog.R;
import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestEntity;
import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestRespone;

public class HunterStateDialog extends Dialog {

    private GiftRepository hunterStateRequest;
    private LoadingDialog2 loadingDialog;
    private HunterStateCallback callback;
    /**
     * Kept from the constructor because the confirm prompt in the order-zone click is shown
     * against this context, not the application one.
     */
    private Context context;

    public HunterStateDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HunterStateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    protected HunterStateDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_hunter_state, null);
        loadingDialog = new LoadingDialog2(getContext());
        hunterStateRequest = new GiftRepository(SkeletonDI.getInstance().getAppContext(), SkeletonDI.getInstance().getHttpClient());

        setContentView(view);
        setCanceledOnTouchOutside(true);

        //设置dialog大小
        int screenWidth = DensityUtils.getScreenWidth(SkeletonDI.getInstance().getAppContext());
        int screenHeight = DensityUtils.getScreenHeight(SkeletonDI.getInstance().getAppContext());
        // Width is five sixths of the shorter screen side, so it does not change with orientation.
        // For a 1080 by 1920 screen that is 1080 * 5 / 6 = 900 pixels, multiplied before dividing
        // so the integer result is not cut early.
        int shortValue = Math.min(screenHeight, screenWidth);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = shortValue * 5 / 6;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        //初始化
        final View relaxZone = view.findViewById(R.id.rl_zone_hunter_state_relax);
        View relaxIcon = view.findViewById(R.id.iv_zone_hunter_state_relax);
        final View serverZone = view.findViewById(R.id.rl_zone_hunter_state_order);
        View serverIcon = view.findViewById(R.id.iv_zone_hunter_state_order);

        // Only showStatus 1 selects the order icon; any other value selects the relax icon.
        boolean showServer = SkeletonDI.getInstance().getAccountManager().getHunterInfo().showStatus == 1;
        relaxIcon.setSelected(!showServer);
        serverIcon.setSelected(showServer);

        //点击事件
        relaxZone.setOnClickListener(view1 -> {
            // No request is sent when the hunter info already reads showStatus 0 with acceptStatus
            // 1; any other combination requests showStatus 0.
            if (!(SkeletonDI.getInstance().getAccountManager().getHunterInfo().showStatus == 0 && SkeletonDI.getInstance().getAccountManager().getHunterInfo().acceptStatus == 1)) {
                loadingDialog.showState(163, "加载中...");
                loadingDialog.show();
                requestStatus(0, 1);
            }
            // This dialog closes on every tap, whether or not a request started; the separate
            // loading dialog stays up until the reply dismisses it.
            cancel();
        });
        serverZone.setOnClickListener(view12 -> {
            // When showStatus is already 1 the tap only closes the dialog.
            if (SkeletonDI.getInstance().getAccountManager().getHunterInfo().showStatus != 1) {
                // Inside a rest period the user is asked whether to turn off the auto-rest
                // setting. Confirming calls requestAutoRest(0) instead of switching state
                // directly.
                if (isInRestPeriod()) {
                    ConfirmDialogBuilder confirmBuilder = new ConfirmDialogBuilder().setMessage("当前正处于休息时段，是否关闭休息时间设置？").setCancelText("取消").setConfirmText("关闭设置");

                    SkeletonDI.getInstance().getDialogManager().showConfirmDialog(context, confirmBuilder).setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestAutoRest(0);
                        }
                    });
                } else {
                    loadingDialog.showState(163, "加载中...");
                    loadingDialog.show();
                    requestStatus(1, 1);
                }
            }
            cancel();
        });
    }

    /**
     * Sends showStatus through changeAcceptStatus when the network is up. On success it stores the
     * response, dismisses loading, writes true under zone_mine_page_refresh_key and passes the
     * response to the callback. On failure it toasts the message and passes it to the callback.
     * With no network it only sets a no-network state on the loading dialog.
     */
    private void requestStatus(final int showStatus, final int accept) {
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            hunterStateRequest.changeAcceptStatus(showStatus, new ResultCallback7() {
                @Override
                public void onSuccess(Object result) {
                    // The result is cast to AutoRestRespone, so a result of any other type throws
                    // ClassCastException here.
                    handleResponse((AutoRestRespone) result);
                }

                public void handleResponse(AutoRestRespone autoRestRespone) {
                    SkeletonDI.getInstance().getUserState().setAutoRestResponse(autoRestRespone);
                    loadingDialog.dismiss();
                    SkeletonDI.getInstance().getCache().put("zone_mine_page_refresh_key", true);

                    if (callback != null) {
                        callback.onStateChanged(autoRestRespone);
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    loadingDialog.dismiss();
                    SkeletonDI.getInstance().getToastManager().show(s);

                    if (callback != null) {
                        callback.onError(s);
                    }
                }
            });
        } else {
            loadingDialog.showState(162, "没有网络，暂时无法更改");
        }
    }

    /**
     * Same flow as requestStatus, but it calls openAcceptStatus with the given open value.
     */
    private void requestAutoRest(final int open) {
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            hunterStateRequest.openAcceptStatus(open, new ResultCallback7() {
                @Override
                public void onSuccess(Object result) {
                    handleResponse((AutoRestRespone) result);
                }

                public void handleResponse(AutoRestRespone autoRestRespone) {
                    SkeletonDI.getInstance().getUserState().setAutoRestResponse(autoRestRespone);
                    loadingDialog.dismiss();
                    SkeletonDI.getInstance().getCache().put("zone_mine_page_refresh_key", true);

                    if (callback != null) {
                        callback.onStateChanged(autoRestRespone);
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    loadingDialog.dismiss();
                    SkeletonDI.getInstance().getToastManager().show(s);

                    if (callback != null) {
                        callback.onError(s);
                    }
                }
            });
        } else {
            loadingDialog.showState(162, "没有网络，暂时无法更改");
        }
    }

    public void setCallback(HunterStateCallback callback) {
        this.callback = callback;
    }

    /**
     * 自动休息已开启且当前处于休息时段时返回true
     */
    protected boolean isInRestPeriod() {

        // With no stored auto-rest entity there is no rest period.
        AutoRestEntity startEntity = SkeletonDI.getInstance().getAccountManager().getAutoRest();

        if (startEntity == null) {
            return false;
        }

        float cur = DateUtils2.getCurrentHourFloat();
        String week = DateUtils2.getTodayWeekdayCode();
        // An end not above the start means the period crosses midnight, so the end gets 24 added
        // and a current hour before the start is moved into the next day. For example, start 22,
        // end 6 and current 2.5 give end 30 and current 26.5, which lies within 22..30.
        int endTime = startEntity.endTime > startEntity.startTime ? startEntity.endTime : startEntity.endTime + 24;
        if (endTime != startEntity.endTime && cur < startEntity.startTime) {
            cur += 24;
        }

        // All three must hold: autoRestStatus 1, today's weekday code listed in startCycle, and
        // the current hour inside the inclusive start..end range.
        if (SkeletonDI.getInstance().getAccountManager().getHunterInfo().autoRestStatus == 1 && isDayInCycle(startEntity.startCycle, week) && cur >= startEntity.startTime && cur <= endTime) {
            return true;
        }
        return false;
    }

    /**
     * Splits the cycle on commas and compares each part exactly with today's code, so a part with
     * extra spaces never matches. A null cycle throws.
     */
    private boolean isDayInCycle(String cycle, String today) {
        boolean result = false;
        String[] daysOfWeek = cycle.split(",");
        for (String day : daysOfWeek) {
            if (day.equals(today)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
