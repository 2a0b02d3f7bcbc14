/*
 * Implements IDialogManager as a single entry point that builds and shows the gift, ticket,
 * service, golden egg and other dialogs. Many show methods keep the new instance in a field.
 * onDestroyDialog dismisses the stored dialogs that are still showing and then clears their
 * fields. onActivityResult forwards results to whichever gift and ticket dialogs are held at that
 * moment. The recommend-ticket path starts at recommendTicketshow, which stores the request and
 * checks login and phone binding. It then either shows a bind-phone confirmation or fetches ticket
 * data over the network and opens a result dialog with it.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.privetix.dialog.R;
import com.privetix.dialog.entity.RecommendTicketEntity;
import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity;
import com.privetix.skeleton.modules.dialoglibrary.entity.IDialogManager;
import com.privetix.skeleton.modules.dialoglibrary.entity.IGiftDialogCallback;
import com.privetix.skeleton.modules.dialoglibrary.entity.ISendTicketCallback;
import com.privetix.skeleton.modules.dialoglibrary.entity.RecommendTicketRequestEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterServiceEntity;
import com.privetix.skeleton.modules.order.entity.IRemarkNameListener;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.BaseEntity;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.ZoneMineInfo;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;
import unnamed.PlayerControlView.OnShareClickListener;

public class GiftDialogManager implements IDialogManager {

  /**
   * Each field holds the most recently shown instance of its dialog. A new show call replaces the
   * reference without dismissing the earlier dialog.
   */
  private GiftsVerticalDialog giftVerticalDialog;
  private GiftDialogFragment giftHorizontalDialog;
  private RecommendTicketDialog newTicketDialog;
  private ISendTicketCallback sendTicketCallback;
  private FragmentInjectTarget giftDialog;
  private ChangeCoverDialog changeCoverDialog;
  private DeletePictureDialog deletePictureDialog;
  private ServiceInfoDialogFragment yueDialog;
  private SpecialServiceDialog specialServiceDialog;
  private NotifyAcceptDialog notifyAcceptDialog;
  private NotifyAcceptHunterDialog notifyAcceptHunterDialog;
  private HunterStateDialog hunterStateDialog;
  private GoldenEggDialog goldenEggDialog;
  private GoldenEggIntroDialog goldenEggIntroDialog;
  private GoldenEggRecordDialog goldenEggRecordDialog;
  private GoldenEggPointDialog goldenEggPointDialog;
  private CarnivalDialog carnivalDialog;
  private RemarkNameDialog remarkNameDialog;//备注名dialog
  private UserTreasureDialog userTreasureDialog;
  /**
   * Passed only to the ticket result dialog.
   */
  private int themeResId;
  /**
   * Set by recommendTicketshow and read by requestTicketNumber and showTicketResult, so both must
   * run after it.
   */
  private RecommendTicketRequestEntity ticketRequest;
  /**
   * Fixed fragment tag for the vertical gift dialog.
   */
  private static String verticalTag = "tag_gift_vertical_dialog";
  private OnShareClickListener shareClickListener;


  public GiftDialogManager() {
    // Defaults to the activity dialog style.
    this(R.style.activity_dialog_style);
  }


  public GiftDialogManager(int themeResId) {
    this.themeResId = themeResId;
  }

  @Override
  public void recommendTicketshow(Activity activity, RecommendTicketRequestEntity request) {
    this.ticketRequest = request;
    // A phone on the cached profile counts as bound even when the account manager does not report
    // a bound phone.
    ZoneMineInfo mineInfo = ZoneMineInfo.getInfoFromJson(ZonePreferenceUtils
        .getPreference(activity, GiftPrefKeys2.myInfoJsonDataKey, ""));
    // A logged-out user gets no dialog and no request.
    if (SkeletonDI.getInstance().getAccountManager().isLoggedIn()) {
      if (SkeletonDI.getInstance().getAccountManager().isPhoneBound()
          || (mineInfo != null && !TextUtils.isEmpty(mineInfo.getPhone()))) {
        requestTicketNumber(activity);
      } else {
        showBindPhoneDialog(activity);
      }
    }

  }

  @Override
  public void setSendTicketCallback(ISendTicketCallback callback) {
    this.sendTicketCallback = callback;
  }

  @Override
  public void setOnShareClickListener(OnShareClickListener listener) {
    this.shareClickListener = listener;
  }

  private void showBindPhoneDialog(Activity activity) {
    SpannableString readMore = new SpannableString("了解更多 >");
    // The span covers the whole read-more text, removes the underline and draws it in blue.
    // Tapping it opens an informational web page.
    ClickableSpan span = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        openMoreInfo();
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(Color.parseColor("#067bff"));
      }
    };
    readMore.setSpan(span, 0, readMore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    ConfirmDialogBuilder builder =
        new ConfirmDialogBuilder().setTitle("投票前需要先绑定手机号哦").setSubContent(readMore)
            .setLeftText("偏不绑定").setRightText("前去绑定");
    // Only the right button gets a listener here; it opens the settings screen built by the app
    // navigator.
    SkeletonDI.getInstance().getDialogManager().showConfirmDialog(activity, builder)
        .setRightClickListener((View.OnClickListener) v -> {
          activity.startActivity(SkeletonDI.getInstance().getAppNavigator().buildSettingsIntent(activity));
        });
  }

  private void showTicketResult(RecommendTicketEntity entity, Activity activity) {
    // A new dialog is built for every result and is not kept in a field, so onDestroyDialog and
    // onActivityResult never reach it.
    new RecommendTicketDialog2(activity, themeResId, ticketRequest, sendTicketCallback)
        .showTicketDialog(entity, ticketRequest);
  }

  private void openMoreInfo() {
    // Opened with the application context rather than an activity.
    SkeletonDI.getInstance().getWebNavigator()
        .openWebPage(SkeletonDI.getInstance().getAppContext(), WebUrls.tuijianpiaoUrl, true, true);
  }

  private void requestTicketNumber(Activity activity) {
    // Common parameters plus ids from the stored request and the current user's bid. ticketRequest
    // must already be set, because its fields are read here.
    RequestParams params = NetClient.getCommonParams();
    params.put("appId", ticketRequest.appId);
    params.put("assetId", ticketRequest.assetId);
    params.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
    params.put("gameId", ticketRequest.gameId);
    params.put("toBid", ticketRequest.toBid);
    NetClient.get("http://recommend-ticket.example/api/getNumber", params, new TextResponseHandler() {

      @Override
      public void onResponse(String content) {
        // Both callbacks return early once the activity is finishing, so a closing screen gets no
        // dialog or toast.
        if (activity.isFinishing()) return;
        // The anonymous TypeReference subclass keeps the generic type
        // BaseEntity<RecommendTicketEntity> available to the parser.
        BaseEntity<RecommendTicketEntity> entity =
            SkeletonDI.getInstance().getJsonParser()
                .fromJson(content, new TypeReference<BaseEntity<RecommendTicketEntity>>() {});

        // If the entity or its data is missing, a generic error toast shows instead of the dialog.
        if (entity != null && entity.data != null) {
          showTicketResult(entity.data, activity);
        } else {
          SkeletonDI.getInstance().getToastManager().show("数据异常");
        }

      }

      @Override
      public void onFailure(int statusCode, String content) {
        if (activity.isFinishing()) return;
        // The failure body becomes the toast text.
        SkeletonDI.getInstance().getToastManager().show(content);
      }
    });
  }

  @Override
  public void onDestroyDialog() {
    // Fragment-based dialogs are dismissed only when their inner Dialog exists and is showing. The
    // plain Dialog subclasses further down are checked with isShowing directly.
    if (giftVerticalDialog != null && giftVerticalDialog.getDialog() != null
        && giftVerticalDialog.getDialog().isShowing())
      giftVerticalDialog.dismiss();
    if (giftHorizontalDialog != null && giftHorizontalDialog.getDialog() != null
        && giftHorizontalDialog.getDialog().isShowing())
      giftHorizontalDialog.dismiss();
    if (newTicketDialog != null && newTicketDialog.getDialog() != null
        && newTicketDialog.getDialog().isShowing())
      newTicketDialog.dismiss();
    if (giftDialog != null && giftDialog.getDialog() != null
        && giftDialog.getDialog().isShowing())
      giftDialog.dismiss();
    if (changeCoverDialog != null && changeCoverDialog.getDialog() != null
        && changeCoverDialog.getDialog().isShowing())
      changeCoverDialog.dismiss();
    if (deletePictureDialog != null && deletePictureDialog.getDialog() != null
        && deletePictureDialog.getDialog().isShowing())
      deletePictureDialog.dismiss();
    if (specialServiceDialog != null && specialServiceDialog.getDialog() != null
        && specialServiceDialog.getDialog().isShowing())
      specialServiceDialog.dismiss();
    if (notifyAcceptDialog != null && notifyAcceptDialog.isShowing())
      notifyAcceptDialog.dismiss();
    if (hunterStateDialog != null && hunterStateDialog.isShowing())
      hunterStateDialog.dismiss();
    if (notifyAcceptHunterDialog != null && notifyAcceptHunterDialog.isShowing())
      notifyAcceptHunterDialog.dismiss();
    if (carnivalDialog != null && carnivalDialog.isShowing())
      carnivalDialog.dismiss();
    if (yueDialog != null && yueDialog.getDialog() != null
        && yueDialog.getDialog().isShowing())
      yueDialog.dismiss();
    if (goldenEggDialog != null && goldenEggDialog.getDialog() != null
        && goldenEggDialog.getDialog().isShowing())
      goldenEggDialog.dismiss();
    if (goldenEggIntroDialog != null && goldenEggIntroDialog.getDialog() != null
        && goldenEggIntroDialog.getDialog().isShowing())
      goldenEggIntroDialog.dismiss();
    if (goldenEggRecordDialog != null && goldenEggRecordDialog.getDialog() != null
        && goldenEggRecordDialog.getDialog().isShowing())
      goldenEggRecordDialog.dismiss();
    if (goldenEggPointDialog != null && goldenEggPointDialog.getDialog() != null
        && goldenEggPointDialog.getDialog().isShowing())
      goldenEggPointDialog.dismiss();
    if (userTreasureDialog != null && userTreasureDialog.getDialog() != null
        && userTreasureDialog.getDialog().isShowing())
      userTreasureDialog.dismiss();
    // All references are cleared afterwards, so a later onActivityResult forwards nothing until a
    // dialog is shown again.
    giftVerticalDialog = null;
    giftHorizontalDialog = null;
    newTicketDialog = null;
    giftDialog = null;
    changeCoverDialog = null;
    deletePictureDialog = null;
    yueDialog = null;
    specialServiceDialog = null;
    notifyAcceptDialog = null;
    hunterStateDialog = null;
    goldenEggDialog = null;
    goldenEggIntroDialog = null;
    goldenEggRecordDialog = null;
    goldenEggPointDialog = null;
    notifyAcceptDialog = null;
    hunterStateDialog = null;
    notifyAcceptHunterDialog = null;
    carnivalDialog = null;
    userTreasureDialog = null;
  }

  @Override
  public void showGiftsVerticalDialog(FragmentManager manager, VideoDetailInfo videoDetailInfo,
      String giftId, boolean isFullScreen, IGiftDialogCallback callback) {
    // Uses the same click statistic id as the horizontal variant.
    StatsReporter.reportClick("60000218");// 加埋点
    giftVerticalDialog = GiftsVerticalDialog.newInstance(callback);
    Bundle bundle = new Bundle();
    bundle.putBoolean("IsFullScreen", isFullScreen);
    bundle.putParcelable("VideoDetailInfo", videoDetailInfo);
    // The gift id travels under the "score_line" key.
    bundle.putString("score_line", giftId);
    // If the new instance already has arguments, they are emptied and refilled in place, which
    // drops whatever newInstance stored there. Otherwise setArguments is called, and its
    // IllegalStateException is only printed.
    if (giftVerticalDialog.getArguments() != null) {
      giftVerticalDialog.getArguments().clear();
      giftVerticalDialog.getArguments().putAll(bundle);
    } else {
      try {
        giftVerticalDialog.setArguments(bundle);
      } catch (IllegalStateException e) {
        e.printStackTrace();
      }

    }
    // Shown through an explicit transaction under the fixed vertical tag.
    FragmentTransaction ft = manager.beginTransaction();
    giftVerticalDialog.show(ft, verticalTag);
  }

  @Override
  public void showGiftsHorizontalDialog(FragmentManager manager, VideoDetailInfo videoDetailInfo,
      String giftId, IGiftDialogCallback callback) {
    StatsReporter.reportClick("60000218");// 加埋点
    giftHorizontalDialog = GiftDialogFragment.newInstance(giftId, videoDetailInfo, callback);
    giftHorizontalDialog.show(manager, "送礼");
  }

  @Override
  public void showVideoShareRedPacketSeparateDialog(Context context) {
    new VideoShareRedPacketSeparateDialog(context).show();
  }

  @Override
  public void showGiftDialog(Activity activity, FragmentManager manager, BaseCardInfo info,
      IGiftDialogCallback giftCallback) {
    giftDialog = FragmentInjectTarget.newInstance(activity, info, giftCallback);
    giftDialog.show(manager, "送礼");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data, boolean isFullScreen) {
    // Only one gift dialog gets the result: the horizontal one when isFullScreen is true, the
    // vertical one when false. The ticket dialog and the plain gift dialog receive it in both
    // cases.
    if (isFullScreen) {
      if (giftHorizontalDialog != null) {
        giftHorizontalDialog.onActivityResult(requestCode, resultCode, data);
      }
    } else {
      if (giftVerticalDialog != null) {
        giftVerticalDialog.onActivityResult(requestCode, resultCode, data);
      }
    }
    if (newTicketDialog != null) {
      newTicketDialog.onActivityResult(requestCode, resultCode, data);
    }
    if (giftDialog != null) {
      giftDialog.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void showFeedbackWayDialog(Context context, StateCallback callback) {
    new FeedbackWayDialog(context, callback).show();
  }

  @Override
  public void showNewRecommendTIcketDialog(FragmentManager manager, Activity activity,
      RecommendTicketRequestEntity recommendTickeyRequestEntity) {
    newTicketDialog = RecommendTicketDialog.newInstance(activity);
    Bundle args = new Bundle();
    // The request entity is handed over as a parcelable argument under "requst_ticket_entity".
    args.putParcelable("requst_ticket_entity", recommendTickeyRequestEntity);
    newTicketDialog.setArguments(args);
    newTicketDialog.show(manager, "送推荐票");
  }

  @Override
  public void showPublishChangeCoverDialog(Context context, FragmentManager fm,
      ActionCallback actionCallback) {
    changeCoverDialog = new ChangeCoverDialog();
    // The callback is attached before the dialog is shown.
    changeCoverDialog.setActionCallback(actionCallback);

    changeCoverDialog.show(fm, "编辑封面");
  }

  @Override
  public void showSeleteDeletePictureDialog(FragmentManager fm, PictureDeleteListener listener) {
    deletePictureDialog = DeletePictureDialog.newInstance(listener);
    deletePictureDialog.show(fm, "删除图片确认框");
  }

  @Override
  public void showYueDialog(FragmentManager fragmentManager, HunterServiceEntity dataEntity,
      View.OnClickListener onClickListener) {
    yueDialog = ServiceInfoDialogFragment.newInstance(dataEntity);
    yueDialog.show(fragmentManager, "约对话框");
    // The click listener is attached after show() is called.
    yueDialog.setClickListener(onClickListener);
  }

  @Override
  public void showSpecialServiceDialog(FragmentManager fragmentManager,
      HunterServiceEntity dataEntity, ConfirmCallback confirmCallback) {
    specialServiceDialog = SpecialServiceDialog.newInstance(dataEntity);
    specialServiceDialog.show(fragmentManager, "约对话框");
    specialServiceDialog.setListener(confirmCallback);
  }

  @Override
  public void showNotifyAcceptDialog(Context context, View.OnClickListener clickListener) {
    // A finishing activity gets no dialog; any other activity, or a context that is not an
    // activity, shows it directly.
    if (context instanceof Activity) {
      if (((Activity) context).isFinishing()) {

      } else {
        notifyAcceptDialog =
            new NotifyAcceptDialog(context, com.privetix.base.R.style.dialog_dim);
        notifyAcceptDialog.setClickListener(clickListener);
        notifyAcceptDialog.show();
      }
    } else {
      notifyAcceptDialog =
          new NotifyAcceptDialog(context, com.privetix.base.R.style.dialog_dim);
      notifyAcceptDialog.setClickListener(clickListener);
      notifyAcceptDialog.show();
    }
  }

  @Override
  public void showNotifyAcceptHunterDialog(Context context, View.OnClickListener clickListener) {
    // Unlike showNotifyAcceptDialog, this method does not check for a finishing activity.
    notifyAcceptHunterDialog =
        new NotifyAcceptHunterDialog(context, com.privetix.base.R.style.dialog_dim);
    notifyAcceptHunterDialog.setClickListener(clickListener);
    notifyAcceptHunterDialog.show();
  }

  @Override
  public void showHunterStateChangeDialog(Context context, HunterStateCallback stateCallback) {
    hunterStateDialog =
        new HunterStateDialog(context, com.privetix.base.R.style.dialog_dim);
    hunterStateDialog.setCallback(stateCallback);
    hunterStateDialog.show();
  }

  @Override
  public void showGoldenEggDialog(Context context, FragmentManager manager, int roomId) {
    // The golden egg dialogs are stored so onDestroyDialog can dismiss them. The context argument
    // is not used in these methods.
    goldenEggDialog = GoldenEggDialog.Companion.newInstance(roomId);
    goldenEggDialog.show(manager, "砸金蛋");
  }

  @Override
  public void showGoldenEggIntroductionDialog(Context context, FragmentManager manager,
      String ruleString, String imageUrl, String titleUrl, int roomId) {
    goldenEggIntroDialog =
        GoldenEggIntroDialog.Factory.newInstance(ruleString, imageUrl, titleUrl, roomId);
    goldenEggIntroDialog.show(manager, "砸金蛋规则和奖品");
  }

  @Override
  public void showGoldenEggRecordDialog(Context context, FragmentManager manager, String titleUrl,
      int roomId) {
    this.goldenEggRecordDialog = GoldenEggRecordDialog.Factory.newInstance(titleUrl, roomId);
    this.goldenEggRecordDialog.show(manager, "砸金蛋中奖记录");
  }

  @Override
  public void showGoldenEggPointDialog(Context context, FragmentManager manager, String titleUrl,
      int roomId) {
    this.goldenEggPointDialog = GoldenEggPointDialog.Companion.newInstance(titleUrl, roomId);
    this.goldenEggPointDialog.show(manager, "砸金蛋积分记录");
  }

  @Override
  public void showCarnivalDialog(Context context, long startTime, float userCouponValue,
      float userCouponQuota) {
    carnivalDialog = new CarnivalDialog(context);
    // Data is bound before show, so the dialog opens with it.
    carnivalDialog.bindCarnival(startTime, userCouponValue, userCouponQuota);
    carnivalDialog.show();
  }

  @Override
  public void showRemarkNameDialog(Context context, FragmentManager fragmentManager, String hunterId,
      String hunterName, IRemarkNameListener listener) {
    // Shown through the companion helper with no reference kept, so onDestroyDialog cannot dismiss
    // it.
    RemarkNameDialog.Companion.show(hunterId, hunterName, fragmentManager, listener);
  }

  /**
   * 显示口令发放券dialog
   */
  @Override
  public void showWordCouponDialog(FragmentManager manager, String couponId, String toastMessage,
      CommonOpenValueEntity value) {
    // No reference is kept, so onDestroyDialog does not dismiss this dialog.
    WordCouponDialog.Companion.show(couponId, toastMessage, value, manager);
  }

  /**
   * 显示用户宝箱dialog
   */
  @Override
  public void showUserTreasureDialog(FragmentManager manager, int level, String button) {
    // The userTreasureDialog field is not set here, so the dismissal in onDestroyDialog does not
    // cover this dialog.
    UserTreasureDialog.Companion.show(manager, level, button);
  }

  /**
   * 显示添加HTML的dialog
   */
    @Override
    public void showAddHtmlDialog(FragmentManager manager, TextListener listener) {
        // Delegated like the other companion-based dialogs, with no reference kept.
        AddHtmlDialog.Companion.show(manager, listener);
    }

    /**
     * 代金券弹框
     */
    @Override
    public void showCouponGiftDialog(FragmentManager manager, String couponId) {
      // No reference is kept, so onDestroyDialog does not dismiss this dialog either.
      WordCouponDialog2.Companion.show(couponId, manager);
    }
}
