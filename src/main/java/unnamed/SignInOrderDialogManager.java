/*
 * Queues and shows, one at a time, a set of popups: quick-order and voice room order dialogs, the
 * launch coupon flow, sign-in, hunter upgrade, rank share, internship begin and finish, the home
 * guides, the network and upgrade step, and the notify-accept dialogs. Most entry methods check
 * the shared busy flag. If it is set, they mark their slot in pendingQueue, and the order and
 * sign-in paths also save their event. If it is clear, they set busy and open their dialog. Each
 * dialog's completion callback clears busy and its slot, then calls scheduleNext. showNextPending
 * replays the lowest pending slot through showPendingDialog, which calls the same entry method
 * again. The AppEventHandler method names do not match what they show, so go by each body: onPause
 * runs the coupon flow and setVisible shows the internship dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.modules.app.entity.EnterAppOrderEvent;
import com.privetix.skeleton.modules.app.entity.SignInEvent;
import com.privetix.skeleton.modules.app.entity.SwitchHunterEvent;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;
import com.privetix.skeleton.modules.order.entity.OrderConfig;
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;
import com.privetix.skeleton.modules.order.entity.OrderEntity;
import com.privetix.skeleton.modules.pushlibrary.entity.PushClearEvent;
import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestRespone;
import com.privetix.ui.view.ratingbar.CustomRatingBar;
import com.privetix.usercenter.R;
import com.welretra.uilibrary.ratingbar.BaseRatingBar;
import com.midezo.renvilin.js.view.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInOrderDialogManager implements AppEventHandler {
    /**
     * Each constant is an index into pendingQueue and also a priority, because showNextPending
     * scans from 0 upward. A pending TYPE_CALLBACK (0) is replayed before a pending
     * TYPE_NOTIFY_ACCEPT_HUNTER (11). TYPE_RESERVED is not a slot: it is the slot count, 12, used
     * to size the list and bound the scan.
     */
    private static final int TYPE_CALLBACK               = 0;
    private static final int TYPE_NETWORK                = 1;
    private static final int TYPE_GUIDE                  = 2;
    private static final int TYPE_BECOME_HUNTER          = 3;
    private static final int TYPE_INTERNSHIP_BEGIN       = 4;
    private static final int TYPE_INTERNSHIP_FINISH      = 5;
    private static final int TYPE_RANK_SHARE             = 6;
    private static final int TYPE_RED_PACKET             = 7;
    private static final int TYPE_SIGN_IN                = 8;
    private static final int TYPE_ORDER                  = 9;
    private static final int TYPE_NOTIFY_ACCEPT          = 10;
    private static final int TYPE_NOTIFY_ACCEPT_HUNTER   = 11;
    private static final int TYPE_RESERVED               = 12;

    /**
     * Single gate shared by every dialog. While it is true, a new request is parked in
     * pendingQueue instead of shown. Show paths set it before opening their dialog, and completion
     * callbacks clear it. onStart, resetAndRefresh, its switch listener and setBusy also clear it
     * directly.
     */
    private boolean busy = false;
    private Context context;
    /**
     * Wrapper handed over in onPositiveClick of the become-hunter dialog. The close icon cancels
     * through it, and onNegativeClick sets it back to null.
     */
    private DialogWrapper newHunterDialog;
    /**
     * Guide overlay shared by the square, category and voice room guides. It is reused if already
     * built and set to null when a guide finishes, so the next guide builds a fresh one.
     */
    private GuideBuilder guideView;
    private ActionListener dialogCallback;
    private DialogWrapper rankShareDialog;
    /**
     * Host views for the guides. This is replaced on every onTabChanged before the busy check, so
     * a guide replayed later from the queue uses the latest host.
     */
    private LayoutViews guideHost;
    /**
     * Only the latest order requested while busy is kept. A second request overwrites the first,
     * since its slot is a single flag.
     */
    private EnterAppOrderEvent pendingOrderEvent = null;
    /**
     * Sign-in event saved when a sign-in request arrives while busy; replayed by showPendingDialog
     * under TYPE_SIGN_IN.
     */
    private SignInEvent pendingSignInEvent = null;
    /**
     * Sign-in event stashed while the coupon flow of onPause runs. The coupon completion hands
     * this one on, not the queued one.
     */
    private SignInEvent signInEvent = null;
    private DialogWrapper internshipDialog;
    /**
     * True from the start of onPause until the coupon flow completes or no top activity is found.
     * While it is true, showSignInDialog only stashes its event.
     */
    private boolean redPacketShowing = false;
    /**
     * Set by every showSignInDialog call. Cleared when a sign-in dialog completes or is skipped.
     * onPause's completion reads it to decide whether to show the stashed sign-in.
     */
    private boolean signInPending = false;
    /**
     * Step marker for the two-step category guide. It is false while the category highlights are
     * up, and true once showVoiceRoomGuide has swapped in the voice room highlights.
     */
    private boolean voiceRoomGuidePending = false;
    /**
     * One Boolean per TYPE_ constant; true means that kind of dialog was requested while another
     * one held the gate.
     */
    private List<Boolean> pendingQueue = new ArrayList<>();

    public SignInOrderDialogManager() {
        // Fills all 12 slots with false. get() or set() on an index past the list size throws
        // IndexOutOfBoundsException, so the list must be filled before any event arrives.
        for (int i = 0; i < TYPE_RESERVED; i++) {
            pendingQueue.add(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Every dialog, inflater and scheduleNext call uses this context, so onAttach must run
        // before any other entry point.
        this.context = context;
    }

    @Override
    public void onStart() {
        // Clears the order slot and busy unconditionally, then starts a queue scan. The
        // quick-order success path in onEnterAppOrder does not clear busy itself, so this is where
        // that hold ends.
        pendingQueue.set(TYPE_ORDER,false);
        busy = false;
        scheduleNext(context);
    }

    @Override
    public void onResume() {
        // When busy, only the slot is marked. The callback is read again on replay, so one set in
        // between through onItemSelected is the one used.
        if (busy){
            pendingQueue.set(TYPE_CALLBACK,true);
        } else {
            busy = true;
            // With no callback registered, busy is dropped straight away and no scan is scheduled.
            if (dialogCallback != null) {
                dialogCallback.onAction(new ActionEvent() {
                    @Override
                    public void onComplete() {
                        busy = false;
                        pendingQueue.set(TYPE_CALLBACK,false);
                        scheduleNext(context);
                    }
                });
            } else {
                busy = false;
            }
        }
    }

    @Override
    public void onItemSelected(ActionListener callback) {
        // Stored for onResume; a later call replaces the earlier callback.
        this.dialogCallback = callback;
    }

    @Override
    public void onPause() {
        // Set before the busy check, so sign-in requests are stashed even while this coupon
        // request is only queued and not yet running.
        redPacketShowing = true;
        Logger2.info("tanzy", "MainDialogManager.showRedPacketDialog called");
        if (busy) {
            pendingQueue.set(TYPE_RED_PACKET,true);
        } else {
            // The coupon check needs the top activity's FragmentManager, so the activity is
            // fetched before the gate is taken.
            final Activity topActivity = SkeletonDI.getInstance().getActivityStack().getTopActivity();
            if (topActivity == null) {
                redPacketShowing = false;
                return;
            }
            // Skipped when there is no top activity. In that case the flag is cleared, and
            // busy stays free.
            busy = true;
            // busy is taken before the coupon check so nothing else opens while it runs. The
            // completion callback below releases the hold, and onReady reasserts it.
            LaunchCouponManager.getInstance().checkLaunchCoupon(topActivity.getFragmentManager(), new ActionEvent() {
                @Override
                public void onComplete() {
                    redPacketShowing = false;
                    // redPacketShowing is already cleared here. If a sign-in was requested during
                    // the coupon flow, it is shown now with the event stashed in signInEvent. The
                    // top activity must be an AppCompatActivity, or the cast throws
                    // ClassCastException.
                    if (signInPending) {
                        AppCompatActivity compatActivity = (AppCompatActivity) topActivity;
                        SkeletonDI.getInstance().getMainDialogManager().showSignInDialog(compatActivity.getSupportFragmentManager(), signInEvent);
                    }
                    // Released only after the sign-in hand-off; the next queued dialog is then
                    // scheduled a second later.
                    busy = false;
                    pendingQueue.set(TYPE_RED_PACKET, false);
                    scheduleNext(context);
                }
            }, new CouponCallback() {
                @Override
                public void onReady() {
                    // Sets busy again when the coupon is ready to display, keeping other dialogs
                    // out.
                    busy = true;
                }
            });
        }
    }

    @Override
    public void onStop() {
        // Queued become-hunter requests are replayed by showPendingDialog through this same
        // method.
        if (busy) {
            pendingQueue.set(TYPE_BECOME_HUNTER, true);
        } else {
            busy = true;
            // Inflated with a null parent, since the view is handed to the dialog builder as its
            // content.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_become_hunter, null);
            final ImageView ivCloseNewHunter = (ImageView) view.findViewById(R.id.iv_close_new_hunter);
            final TextView tvNewHunterLeft = (TextView) view.findViewById(R.id.tv_new_hunter_left);
            final TextView tvNewHunterRight = (TextView) view.findViewById(R.id.tv_new_hunter_right);
            final ProgressBar pbNewHunterLeft = (ProgressBar) view.findViewById(R.id.pb_new_hunter_left);
            final ProgressBar pbNewHunterRight = (ProgressBar) view.findViewById(R.id.pb_new_hunter_right);
            ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder().setContentView(view).setCancelable(false);
            new CommonDialogManager().showCustomDialog(context, dialogBuilder, new DialogCallback2() {
                @Override
                public void onPositiveClick(DialogWrapper dialog) {
                    // The wrapper only arrives through this callback, so the close icon below does
                    // nothing until this has run.
                    newHunterDialog = dialog;
                }

                @Override
                public void onNegativeClick(DialogWrapper dialog) {
                    // The negative click is the completion path: it drops the wrapper, clears the
                    // slot and busy, and schedules the next dialog.
                    newHunterDialog = null;
                    pendingQueue.set(TYPE_BECOME_HUNTER,false);
                    busy = false;
                    scheduleNext(context);
                }
            });
            // Cancels through the wrapper stored by onPositiveClick; with none stored, the tap is
            // ignored.
            ivCloseNewHunter.setOnClickListener(v -> {
                if (newHunterDialog != null) {
                    newHunterDialog.cancel();
                }
            });
        }
    }

    @Override
    public void onEnterAppOrder(EnterAppOrderEvent event) {
        // While busy, only the newest event is kept, in pendingOrderEvent.
        if (busy){
            pendingQueue.set(TYPE_ORDER,true);
            pendingOrderEvent = event;
        } else {
            busy = true;
            ActionInfo<String> actionInfo = event.getActionInfo();
            // A PushClearEvent typed with the action code is posted before any branching. It is
            // sent for every action, including codes the switch does not handle.
            PushClearEvent pushClearEvent = new PushClearEvent();
            pushClearEvent.setType(actionInfo.getAction());
            EventBusHelper.post(pushClearEvent);
            // Only actions 14 and 47 are handled; any other code falls to the empty default
            // branch.
            switch (actionInfo.getAction()) {
                case 14:
                    String strOrder = null;
                    try {
                        // Case 14 reads the payload as JSON with user, order and content keys. The
                        // order object holds order and configs as JSON strings, which are parsed
                        // again into an OrderEntity and a list of OrderConfig.
                        JSONObject jobjOrder = new JSONObject(actionInfo.getData());
                        JSONObject userInfo = jobjOrder.optJSONObject("user");
                        JSONObject orderInfo = jobjOrder.optJSONObject("order");
                        String tips = jobjOrder.optString("content");
                        strOrder = orderInfo.optString("order");
                        String strConf = orderInfo.optString("configs");
                        BaseUserInfo user = SkeletonDI.getInstance().getJsonParser().fromJson(userInfo.toString(), BaseUserInfo.class);
                        OrderEntity order = SkeletonDI.getInstance().getJsonParser().fromJson(strOrder, OrderEntity.class);
                        List<OrderConfig> config = SkeletonDI.getInstance().getJsonParser().fromJson(strConf, new TypeReference<List<OrderConfig>>() {});
                        // busy is not released on this success path; onStart does that.
                        SkeletonDI.getInstance().getOrderModule().openNewQuickOrder(context, tips, order, config, user);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pendingQueue.set(TYPE_ORDER,false);
                        busy = false;
                        scheduleNext(context);
                    }
                    break;
                case 47:
                    try {
                        JSONObject jobjOrder = new JSONObject(actionInfo.getData());
                        // Every field is read with an opt default, so missing keys do not throw.
                        // roomType defaults to -1, presenterBid to the string 0, and
                        // roomStatusFormat and sendOrderLogId to 0.
                        String title = jobjOrder.optString("title","");
                        String input = jobjOrder.optString("content","");
                        String unit = jobjOrder.optString("suffixText","");
                        String cocosRoomId = jobjOrder.optString("cocosRoomId","");
                        String roomId = jobjOrder.optString("roomId","");
                        int roomType = jobjOrder.optInt("roomType",-1);
                        String Bid = jobjOrder.optString("presenterBid","0");
                        int operator = jobjOrder.optInt("roomStatusFormat",0);
                        int logId = jobjOrder.optInt("sendOrderLogId",0);
                        // Requires context to be a FragmentActivity, or the cast throws
                        // ClassCastException.
                        FragmentActivity mActivity = (FragmentActivity) context;
                        OrderDialogs orderDialogs = SkeletonDI.getInstance().getVoiceRoomNavigator().getOrderDialogs(mActivity, mActivity.getSupportFragmentManager());
                        // A missing or negative roomType, such as the -1 default, skips the room
                        // dialog and releases the gate at once. Otherwise the gate is released
                        // when the room dialog is cancelled.
                        if (roomType >= 0) {
                            orderDialogs.showRoomDialog(mActivity, title, input, unit, cocosRoomId, roomId,
                                    roomType, Bid, operator, logId, new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    pendingQueue.set(TYPE_ORDER,false);
                                    busy = false;
                                    scheduleNext(context);
                                }
                            });
                        } else {
                            pendingQueue.set(TYPE_ORDER,false);
                            busy = false;
                            scheduleNext(context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pendingQueue.set(TYPE_ORDER,false);
                        busy = false;
                        scheduleNext(context);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void switchHunterService(final FrameLayout layoutFinish, final TextView tv_finish, final ProgressBar pb_internship) {
        // Swaps the button label for a spinner and disables the container, so a second tap cannot
        // start another switch while the request runs.
        tv_finish.setVisibility(View.GONE);
        pb_internship.setVisibility(View.VISIBLE);
        layoutFinish.setEnabled(false);
        SkeletonDI.getInstance().getUserCenter().getHunterApi().switchToHunter(context, new ResultCallback7() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((String) data);
            }

            public void handleSuccess(String data) {
                // On success the internship dialog is cancelled. This relies on internshipDialog
                // having been stored by onPositiveClick in setVisible.
                internshipDialog.cancel();
                SwitchHunterEvent event = new SwitchHunterEvent();
                // Resets the stored new-hunter service value to 0 and broadcasts a
                // SwitchHunterEvent with intent type 1, before opening the internship task page.
                SkeletonDI.getInstance().getStorage().save("zone_new_hunter_service_key",0);
                event.setIntentType(1);
                EventBusHelper.post(event);
                openMainPage();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure restores the label, hides the spinner and re-enables both views so the
                // user can retry. No message is shown.
                tv_finish.setVisibility(View.VISIBLE);
                pb_internship.setVisibility(View.GONE);
                tv_finish.setEnabled(true);
                layoutFinish.setEnabled(true);
            }
        },false,true);
    }

    @Override
    public void onLogin() {
        // Queued rank-share requests come back through showPendingDialog into this method.
        if (busy) {
            pendingQueue.set(TYPE_RANK_SHARE,true);
        } else {
            busy = true;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_ranking_share_pic,null);
            final TextView tvContent1 = (TextView) view.findViewById(com.midezo.renvilin.js.R.id.tv_content1);
            final TextView tvContent2 = (TextView) view.findViewById(com.midezo.renvilin.js.R.id.tv_content2);
            final TextView tvContent3 = (TextView) view.findViewById(com.midezo.renvilin.js.R.id.tv_content3);
            final TextView tvRankContent = (TextView) view.findViewById(com.midezo.renvilin.js.R.id.tv_rank_up_content);
            final TextView tvRankRating = (TextView) view.findViewById(com.midezo.renvilin.js.R.id.tv_rating);
            final TextView tvRankHead = (TextView) view.findViewById(com.midezo.renvilin.js.R.id.tv_head_rank);
            final TextView tvShare = (TextView) view.findViewById(R.id.tv_share_rank);
            final CustomRatingBar crbRating = (CustomRatingBar) view.findViewById(com.midezo.renvilin.js.R.id.crb_rank);
            final BaseRatingBar rbStar = (BaseRatingBar) view.findViewById(com.midezo.renvilin.js.R.id.rb_pic_star);
            ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder().setContentView(view).setCancelable(false);
            new CommonDialogManager().showCustomDialog(context, dialogBuilder, new DialogCallback2() {
                @Override
                public void onPositiveClick(DialogWrapper dialog) {
                    rankShareDialog = dialog;
                }

                @Override
                public void onNegativeClick(DialogWrapper dialog) {
                    rankShareDialog = null;
                    pendingQueue.set(TYPE_RANK_SHARE,false);
                    busy = false;
                    scheduleNext(context);
                }
            });
            // With no stored hunter info, a default HunterEntity is used, so the texts below show
            // its default field values instead of failing on null.
            HunterEntity info = SkeletonDI.getInstance().getHunterManager().getHunterInfo();
            if (info == null) {
                info = new HunterEntity();
            }
            // 先赋值
            tvRankHead.setText("" + info.hunterLevel);
            // The star count follows hunterLevel, so level 3 gives three stars. Editing and half
            // stars are turned off.
            crbRating.setStarSize(20, 20).setEditable(false).setStarCount(info.hunterLevel).setHalfEnabled(false).setShowText(false);
            // 富文本
            SpannableStringBuilder builderRankTitle = new SpannableStringBuilder("你的猎人等级升级到");
            // Only the Lv part is coloured and bold. Both spans cover offset 0 to its length, and
            // appending it into the title carries them over, shifted past the prefix.
            SpannableStringBuilder builderRank = new SpannableStringBuilder("Lv" + info.hunterLevel);
            builderRank.setSpan(new ForegroundColorSpan(Color.parseColor("#F6C06C")), 0, builderRank.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builderRank.setSpan(new StyleSpan(Typeface.BOLD), 0, builderRank.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builderRankTitle.append(builderRank).append("了！");
            tvContent1.setText(buildHighlightedText("你已成为猎人 ",NumberFormatter.format(info.beHunterTimeData,10000.0,1)," " + info.beHunterTimeUnit));
            tvContent2.setText(buildHighlightedText("为 ","" + NumberFormatter.formatCount(info.totalServiceUser,10000.0,0)," 位用户提供过服务"));
            tvContent3.setText(buildHighlightedText("总服务时长为 ",NumberFormatter.format(info.serviceTimeData,10000.0,1) ," " + info.serviceTimeUnit));
            tvRankContent.setText(builderRankTitle);
            rbStar.setRating(info.starNum);
            rbStar.setTouchable(false);
            tvRankRating.setText("" + info.starNum);
            // Copied into a final local because the share lambda cannot capture info, which is
            // reassigned above and so is not effectively final.
            final HunterEntity hunterInfo = info;
            tvShare.setOnClickListener(v -> {
                // Offline, only a toast is shown and the button stays enabled.
                if (!NetworkUtils2.isConnected(SkeletonDI.getInstance().getAppContext())) {
                    SkeletonDI.getInstance().getToast().show("网络异常，请检查网络设置");
                } else {
                    // Disabled while the share request runs so repeated taps do not start more
                    // requests. Both result paths re-enable it.
                    tvShare.setEnabled(false);
                    SkeletonDI.getInstance().getUserCenter().getAppHelper().getSessionHelper().shareRankImage((Activity) context, hunterInfo, new ResultCallback7() {
                        @Override
                        public void onSuccess(Object data) {
                            handleSuccess((String) data);
                        }

                        public void handleSuccess(String s) {
                            SkeletonDI.getInstance().getToast().show("分享成功");
                            // After a successful share, the hunter level page opens with the
                            // account bid appended to its URL. The dialog is then cancelled if its
                            // wrapper was stored.
                            SkeletonDI.getInstance().getWebRouter().openH5Page(context, WebUrls.hunterLevelPageUrl + SkeletonDI.getInstance().getAccountManager().getBid(), false, true);
                            tvShare.setEnabled(true);
                            if (rankShareDialog != null) {
                                rankShareDialog.cancel();
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            // The toast puts the failure code in brackets. The dialog stays open
                            // so the user can retry.
                            SkeletonDI.getInstance().getToast().show("数据异常，请重试（" + code + "）");
                            tvShare.setEnabled(true);
                        }
                    });
                }
            });
            ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close_dialog);
            // The close icon only works once onPositiveClick has stored rankShareDialog.
            ivClose.setOnClickListener(v -> {
                if (rankShareDialog != null) {
                    rankShareDialog.cancel();
                }
            });
        }
    }

    /**
     * Returns start, rank and end as one builder, with only the rank part coloured. Example: a
     * two-character start and rank 12 give a span at offsets 0 to 2 in the rank builder. Appending
     * moves it to offsets 2 to 4 of the result.
     */
    private SpannableStringBuilder buildHighlightedText(String start, String rank, String end) {
        SpannableStringBuilder builderRankTitle = new SpannableStringBuilder(start);
        SpannableStringBuilder builderRank = new SpannableStringBuilder(rank);
        builderRank.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7C45")), 0, builderRank.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builderRankTitle.append(builderRank).append(end);
        return builderRankTitle;
    }

    @Override
    public void setVisible(boolean visible) {
        // false selects the internship-begin dialog and true the internship-finish dialog. Each is
        // queued under its own slot.
        if (busy){
            if (!visible) {
                pendingQueue.set(TYPE_INTERNSHIP_BEGIN,true);
            } else {
                pendingQueue.set(TYPE_INTERNSHIP_FINISH,true);
            }
        } else {
            busy = true;
            View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_internship, null);
            final TextView tv_finish = (TextView) view.findViewById(com.privetix.weex.R.id.tv_finish);
            final FrameLayout layoutFinish = (FrameLayout) view.findViewById(R.id.fl_finish);
            final ProgressBar pb_internship = (ProgressBar) view.findViewById(R.id.pb_internship);
            // Not cancelable, so the dialog closes only through cancel calls on the stored
            // wrapper.
            ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder().setContentView(view).setCancelable(false);
            new CommonDialogManager().showCustomDialog(context, dialogBuilder, new DialogCallback2() {
                @Override
                public void onPositiveClick(DialogWrapper dialog) {
                    internshipDialog = dialog;
                }

                @Override
                public void onNegativeClick(DialogWrapper dialog) {
                    internshipDialog = null;
                    // Both slots are cleared together, so if begin and finish were both queued,
                    // closing either dialog clears the other's slot as well.
                    pendingQueue.set(TYPE_INTERNSHIP_BEGIN,false);
                    pendingQueue.set(TYPE_INTERNSHIP_FINISH,false);
                    busy = false;
                    scheduleNext(context);
                }
            });

            // The finish variant requests auto-rest with 1. The begin variant sends setting 0 with
            // the hunter's acceptStatus. On success both store the response and set the mine-page
            // refresh flag. Failures are ignored, and neither request affects busy.
            if (visible) {
                SkeletonDI.getInstance().getUserCenter().getHunterApi().requestAutoRest(1, new ResultCallback7() {
                    @Override
                    public void onSuccess(Object data) {
                        handleSuccess((AutoRestRespone) data);
                    }

                    public void handleSuccess(AutoRestRespone data) {
                        SkeletonDI.getInstance().getStorage().put("zone_mine_page_refresh_key",true);
                        SkeletonDI.getInstance().getUserState().setAutoRestResponse(data);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
            } else {
                // Reads acceptStatus from the stored hunter info, falling back to a default
                // entity when none is stored.
                HunterEntity hunterInfo = SkeletonDI.getInstance().getHunterManager().getHunterInfo();
                if (hunterInfo == null) {
                    hunterInfo = new HunterEntity();
                }
                SkeletonDI.getInstance().getUserCenter().getHunterApi().requestAutoRestSetting(0, hunterInfo.acceptStatus, new ResultCallback7() {
                    @Override
                    public void onSuccess(Object data) {
                        handleSuccess((AutoRestRespone) data);
                    }

                    public void handleSuccess(AutoRestRespone data) {
                        SkeletonDI.getInstance().getStorage().put("zone_mine_page_refresh_key",true);
                        SkeletonDI.getInstance().getUserState().setAutoRestResponse(data);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
            }

            ImageView iv_head = (ImageView) view.findViewById(com.hh.app.R.id.iv_head);
            // The image, body text and button label all depend on visible: true gives the finish
            // variant, false the begin variant.
            iv_head.setImageResource(visible ? R.drawable.intership_iv_dialog_bg_finish : R.drawable.intership_iv_dialog_bg_begin);

            String highLightContentBegin = "免费单";
            String contentBegin = "恭喜！你的服务申请已通过审核，但需要经过接单实习才能正式接单。实习期间，你接的首单为免费单。当你完成实习期任务后即可成为正式猎人，享受首页曝光和系统派单特权。在此之前，你也可以先在猎人设置中完善资料，以便给客户提供更好的服务体验！";
            String highLightContentFinish = "4大特权";
            String contentFinish = "恭喜！你可以正式接单啦，已经成功解锁首页曝光、系统派单、发布主题服务、修改价格4大特权~同时，系统已为你自动开启抢单功能，如需调整，请进入“猎人设置”进行修改。";

            // Each highlight range is found with indexOf, so the highlight phrase must occur in
            // its text. Otherwise indexOf returns -1 and setSpan throws. Both builders are made,
            // but only one is shown.
            SpannableStringBuilder builderBegin = new SpannableStringBuilder(contentBegin);
            builderBegin.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2741")), contentBegin.indexOf(highLightContentBegin), contentBegin.indexOf(highLightContentBegin) + highLightContentBegin.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder builderFinish = new SpannableStringBuilder(contentFinish);
            builderFinish.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2741")), contentFinish.indexOf(highLightContentFinish), contentFinish.indexOf(highLightContentFinish) + highLightContentFinish.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            ((TextView) view.findViewById(com.hh.app.R.id.tv_content)).setText(visible ? builderFinish : builderBegin);

            tv_finish.setText(visible ? "进入猎人设置" : "进入实习期任务");
            // The anonymous class can capture visible because the parameter is never reassigned.
            // The finish variant opens hunter settings; the begin variant starts the hunter
            // switch.
            layoutFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (visible) {
                        openHunterSettings();
                    } else {
                        switchHunterService(layoutFinish, tv_finish, pb_internship);
                    }
                }
            });
        }
    }

    private void openMainPage() {
        // Opened after a successful hunter switch, using the application context rather than the
        // dialog's context.
        SkeletonDI.getInstance().getWebRouter().openH5Page(SkeletonDI.getInstance().getAppContext(), WebUrls.internshipTaskUrl);
    }

    private void openHunterSettings() {
        // Starts the intent from buildRechargeIntent, then cancels the internship dialog if its
        // wrapper is stored.
        context.startActivity(SkeletonDI.getInstance().getUserCenter().buildRechargeIntent(context));
        if (internshipDialog != null) {
            internshipDialog.cancel();
        }
    }

    @Override
    public void onRefresh() {
        // On a mobile connection, only the upgrade checker is initialised; the gate is neither
        // checked nor taken. Otherwise the network step goes through the usual busy check.
        if (NetworkManager.getInstance().isMobileConnected()) {
            SkeletonDI.getInstance().getUpgradeChecker().init(context);
        } else if (busy) {
            pendingQueue.set(TYPE_NETWORK, true);
        } else {
            busy = true;
            // The work is posted as a MainDialogTask holding this manager. In this class, only
            // resetAndRefresh and its listener clear the network slot.
            ThreadUtils.runOnMain(new MainDialogTask(this));
        }
    }

    /**
     * Frees the gate and the network slot at once and schedules a scan. It then installs an
     * upgrade-checker listener whose three callbacks each repeat that release and reschedule,
     * ignoring their boolean arguments.
     */
    final void resetAndRefresh() {
        busy = false;
        pendingQueue.set(TYPE_NETWORK, false);
        scheduleNext(context);
        SkeletonDI.getInstance().getUpgradeChecker().setSwitchListener(new SwitchListener() {
            @Override
            public void setClickable(boolean clickable) {
                busy = false;
                pendingQueue.set(TYPE_NETWORK, false);
                scheduleNext(context);
            }

            @Override
            public void setFocusable(boolean focusable) {
                busy = false;
                pendingQueue.set(TYPE_NETWORK, false);
                scheduleNext(context);
            }

            @Override
            public void setLongClickable(boolean longClickable) {
                busy = false;
                pendingQueue.set(TYPE_NETWORK, false);
                scheduleNext(context);
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity) {
        // Notify-accept dialog; its click listener is the only release, clearing busy and the
        // slot.
        if (busy) {
            pendingQueue.set(TYPE_NOTIFY_ACCEPT,true);
        } else {
            busy = true;
            SkeletonDI.getInstance().getDialogManagerHolder().getDialogManager().showNotifyAcceptDialog(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    busy = false;
                    pendingQueue.set(TYPE_NOTIFY_ACCEPT,false);
                    scheduleNext(context);
                }
            });
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Same pattern as onActivityCreated, with its own slot and dialog.
        if (busy) {
            pendingQueue.set(TYPE_NOTIFY_ACCEPT_HUNTER,true);
        } else {
            busy = true;
            SkeletonDI.getInstance().getDialogManagerHolder().getDialogManager().showNotifyAcceptHunterDialog(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    busy = false;
                    pendingQueue.set(TYPE_NOTIFY_ACCEPT_HUNTER,false);
                    scheduleNext(context);
                }
            });
        }
    }

    private void scheduleNext(Context mContext) {
        // Every completion goes through here. The next queued dialog is attempted 1000 ms after
        // the previous one closed, through a MainDialogContextTask.
        ThreadUtils.runOnMainDelayed(new MainDialogContextTask(this,mContext),1000L);
    }

    final void showNextPending(Context mContext) {
        // Replays at most one slot per scan: the lowest set index. Example: with slots 6 and 9
        // set, rank share (6) is shown through onLogin, and the order (9) waits for the scan after
        // that dialog closes. With no slot set, nothing happens.
        int i = 0;
        while(i < TYPE_RESERVED){
            if (pendingQueue.get(i)){
                showPendingDialog(mContext,i);
                break;
            }
            i++;
        }
    }

    /**
     * Maps a slot back to the entry method that queued it. Those methods recheck busy, so a replay
     * made while busy just marks the slot again.
     */
    private void showPendingDialog(Context mContext, int index) {
        switch (index) {
            case TYPE_CALLBACK:
                onResume();
                break;
            case TYPE_NETWORK:
                onRefresh();
                break;
            case TYPE_GUIDE:
                // The guide is replayed only while context is a MainActivity on tab 0. Otherwise
                // the slot stays set for a later scan.
                if (mContext instanceof MainActivity) {
                    if (((MainActivity) mContext).getCurrentTab() == 0){
                        showCategoryGuide();
                    }
                }
                break;
            case TYPE_BECOME_HUNTER:
                onStop();
                break;
            case TYPE_INTERNSHIP_BEGIN:
                setVisible(false);
                break;
            case TYPE_INTERNSHIP_FINISH:
                setVisible(true);
                break;
            case TYPE_RANK_SHARE:
                onLogin();
                break;
            case TYPE_RED_PACKET:
                onPause();
                break;
            case TYPE_SIGN_IN:
                // Needs the saved event and a top activity, which must be an AppCompatActivity for
                // the cast. If either is missing, the slot stays set.
                if (pendingSignInEvent != null) {
                    AppCompatActivity topActivity = (AppCompatActivity) SkeletonDI.getInstance().getActivityStack().getTopActivity();
                    if (topActivity != null) {
                        showSignInDialog(topActivity.getSupportFragmentManager(), pendingSignInEvent);
                    }
                }
                break;
            case TYPE_ORDER:
                // Replays the latest stored order; a null event leaves the slot set.
                if (pendingOrderEvent != null) {
                    onEnterAppOrder(pendingOrderEvent);
                }
                break;
            case TYPE_NOTIFY_ACCEPT:
                Activity activityCreated = SkeletonDI.getInstance().getActivityStack().getTopActivity();
                // If the activity stack has no top activity, the slot stays set and no scan is
                // scheduled, so it waits for the next completion or entry call.
                if (activityCreated != null) {
                    onActivityCreated(activityCreated);
                }
                break;
            case TYPE_NOTIFY_ACCEPT_HUNTER:
                Activity activityDestroyed = SkeletonDI.getInstance().getActivityStack().getTopActivity();
                if (activityDestroyed != null) {
                    onActivityDestroyed(activityDestroyed);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lets outside code open or close the gate directly. It does not touch pendingQueue or
     * schedule a scan.
     */
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    @Override
    public void showSignInDialog(FragmentManager fm, SignInEvent signInEvent) {
        // Marked before any check, so onPause's completion knows a sign-in was requested even if
        // this call ends up stashed or queued.
        signInPending = true;
        // While the coupon flow runs, the event goes to signInEvent and the method returns.
        // onPause's completion shows it later.
        if (redPacketShowing) {
            this.signInEvent = signInEvent;
        }
        if (redPacketShowing) {
            return;
        }
        Logger2.info("tanzy", "MainDialogManager.showSignInDialog called");
        if (busy) {
            pendingQueue.set(TYPE_SIGN_IN,true);
            pendingSignInEvent = signInEvent;
        } else {
            // When getVersionCode returns 1, the sign-in is skipped and treated as completed: the
            // flags are cleared and the next dialog is scheduled.
            if (SkeletonDI.getInstance().getAppConfig().getVersionCode() == 1) {
                signInPending = false;
                busy = false;
                pendingQueue.set(TYPE_SIGN_IN,false);
                scheduleNext(context);
                return;
            }
            busy = true;
            // The fragment is built before the state check. Its completion clears the sign-in
            // flag, the slot and busy.
            DialogFragment fragment = SkeletonDI.getInstance().getUserCenter().showSignInDialog(signInEvent, new ActionEvent() {

                @Override
                public void onComplete() {
                    signInPending = false;
                    busy = false;
                    pendingQueue.set(TYPE_SIGN_IN,false);
                    scheduleNext(context);
                }
            });
            // Showing a fragment after its FragmentManager has saved state throws
            // IllegalStateException, so the dialog is shown only while state is not saved. Only
            // then is the day's key, the yyyyMMdd date plus _show, saved as false.
            if (!fm.isStateSaved()) {
                fragment.show(fm,"SignIN");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                String saveKey = sdf.format(new Date()) + "_show";
                SkeletonDI.getInstance().getStorage().save(saveKey,false);
            }
        }
    }

    @Override
    public void onTabChanged(LayoutViews mainViews, boolean showSquareGuide) {
        // showSquareGuide picks the one-step square guide over the category guide. A queued guide
        // is always replayed as the category guide by showPendingDialog.
        this.guideHost = mainViews;
        if (busy) {
            pendingQueue.set(TYPE_GUIDE,true);
        } else {
            busy = true;
            if (showSquareGuide) {
                showSquareTabGuide();
            } else {
                showCategoryGuide();
            }
        }
    }

    private void showSquareTabGuide() {
        // Built with setAutoRemove(true), unlike the category guide; the remove listener below is
        // this guide's completion path.
        if (guideView == null) {
            guideView = new GuideBuilder(context).setAutoRemove(true);
        }
        View emptyTip = guideHost.getEmptyView();
        guideView.addHighlight(emptyTip, com.midezo.renvilin.js.R.layout.layout_old_user_square_tab_guide, new NoMarginStyle(), new BlurCircleTransformation(1.0F, 1.0F));
        guideView.show();
        guideView.setOnRemoveListener(new GuideEvents.RemoveListener() {
            @Override
            public void onRemove() {
                busy = false;
                guideView = null;
                pendingQueue.set(TYPE_GUIDE,false);
                scheduleNext(context);
                // The host is reset after the gate is released and the next scan is scheduled.
                guideHost.reset();
            }
        });
        // The seen flag is saved as soon as the guide is shown, not when it is removed.
        SkeletonDI.getInstance().getStorage().save("OLD_USER_SQUARE_GUIDE_VIEW", true);
    }

    private void showCategoryGuide() {
        ArrayList<View> layouts = guideHost.getItemViews();
        // setAutoRemove(false) keeps the overlay alive for the second step. It is removed
        // explicitly on the final dismiss.
        if (guideView == null) {
            guideView = new GuideBuilder(context).setAutoRemove(false);
        }
        if (layouts.size() > 0){
            // With more than five items, item 1 gets the category layout and every other item the
            // empty layout, with a 210 dp second margin. With five or fewer, the two layouts swap
            // and that margin is 0. Example: with six items, only item 1 shows the category
            // layout; with three, items 0 and 2 do. Null items are skipped, and an empty list adds
            // no highlights.
            if (layouts.size() > 5){
                for (int i = 0;i<layouts.size();i++){
                    if (layouts.get(i) != null){
                        if (i == 1){
                            guideView.addHighlight(layouts.get(i), com.midezo.renvilin.js.R.layout.layout_category_guide,
                                    new BottomOffsetMargin(DensityUtils.dip2px(context,60.0F),
                                            DensityUtils.dip2px(context,210.0F)), new DefaultGuideStyle());
                        } else {
                            guideView.addHighlight(layouts.get(i), com.midezo.renvilin.js.R.layout.layout_empty_guide,
                                    new BottomOffsetMargin(DensityUtils.dip2px(context,60.0F),
                                            DensityUtils.dip2px(context,210.0F)), new DefaultGuideStyle());
                        }
                    }
                }
            } else {
                for (int i = 0;i<layouts.size();i++){
                    if (layouts.get(i) != null){
                        if (i == 1){
                            guideView.addHighlight(layouts.get(i), com.midezo.renvilin.js.R.layout.layout_empty_guide,
                                    new BottomOffsetMargin(DensityUtils.dip2px(context,60.0F),
                                            0.0F), new DefaultGuideStyle());
                        } else {
                            guideView.addHighlight(layouts.get(i), com.midezo.renvilin.js.R.layout.layout_category_guide,
                                    new BottomOffsetMargin(DensityUtils.dip2px(context,60.0F),
                                            0.0F), new DefaultGuideStyle());
                        }
                    }
                }
            }
        }
        guideView.setOnDismissListener(new GuideEvents.DismissListener() {
            @Override
            public void onDismiss() {
                // Two-step flow. The first dismiss, with voiceRoomGuidePending false, moves to the
                // voice room highlights. The second, with it true, removes the guide, frees the
                // gate and schedules the next dialog.
                if (voiceRoomGuidePending) {
                    guideView.remove();
                    busy = false;
                    guideView = null;
                    pendingQueue.set(TYPE_GUIDE,false);
                    scheduleNext(context);
                    guideHost.reset();
                } else {
                    showVoiceRoomGuide();
                }
            }
        });
        // The step marker is reset after show, so each new category guide starts at step one. The
        // seen flag is stored per account bid.
        guideView.show();
        voiceRoomGuidePending = false;
        SkeletonDI.getInstance().getStorage().save("home_page_voice_room_guide_show" + SkeletonDI.getInstance().getAccount().getBid(),true);
    }

    private void showVoiceRoomGuide() {
        View footerTip = guideHost.getFooterView();
        View emptyTip = guideHost.getEmptyView();
        // Needs both the footer and the empty view. If either is missing, the guide is removed
        // without reaching the second step, and voiceRoomGuidePending stays false.
        if (footerTip != null && emptyTip != null) {
            // Old highlights are cleared and the overlay is refreshed in place, instead of
            // building a new guide.
            guideView.clearHighlights();
            guideView.addHighlight(footerTip, com.midezo.renvilin.js.R.layout.layout_voice_room_tab_guide, new NoMarginStyle(), new BlurCircleTransformation(1.0F, 1.0F));
            guideView.addHighlight(emptyTip, com.midezo.renvilin.js.R.layout.layout_square_tab_guide, new NoMarginStyle(), new BlurCircleTransformation(1.0F, 1.0F));
            guideView.refresh();
            voiceRoomGuidePending = true;
        } else {
            guideView.remove();
        }
    }

    @Override
    public void onLogout() {
        // Only triggers a queue scan; busy and the slots are left as they are.
        scheduleNext(context);
    }

    @Override
    public void onDestroy() {
        // Only the coupon manager is released; queued slots and stored events stay in this object.
        LaunchCouponManager.getInstance().release();
    }
}
