package com.privetix.skeleton.modules.dialoglibrary.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterServiceEntity;
import com.privetix.skeleton.modules.order.entity.IRemarkNameListener;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;

import unnamed.ActionCallback;
import unnamed.ConfirmCallback;
import unnamed.HunterStateCallback;
import unnamed.PictureDeleteListener;
import unnamed.PlayerControlView.OnShareClickListener;
import unnamed.StateCallback;

/**
 * The app's dialogs (gifts, tickets, golden eggs, remarks, notices ...) that DialogManagerHolder
 * hands out; GiftDialogManager implements it.
 */
public interface IDialogManager {
    void recommendTicketshow(Activity activity, RecommendTicketRequestEntity request);

    void setSendTicketCallback(ISendTicketCallback callback);

    void setOnShareClickListener(OnShareClickListener listener);

    void onDestroyDialog();

    void showGiftsVerticalDialog(FragmentManager manager, VideoDetailInfo videoDetailInfo, String giftId, boolean isFullScreen, IGiftDialogCallback callback);

    void showGiftsHorizontalDialog(FragmentManager manager, VideoDetailInfo videoDetailInfo, String giftId, IGiftDialogCallback callback);

    void showVideoShareRedPacketSeparateDialog(Context context);

    void showGiftDialog(Activity activity, FragmentManager manager, BaseCardInfo info, IGiftDialogCallback giftCallback);

    void onActivityResult(int requestCode, int resultCode, Intent data, boolean isFullScreen);

    void showFeedbackWayDialog(Context context, StateCallback callback);

    void showNewRecommendTIcketDialog(FragmentManager manager, Activity activity, RecommendTicketRequestEntity recommendTickeyRequestEntity);

    void showPublishChangeCoverDialog(Context context, FragmentManager fm, ActionCallback actionCallback);

    void showSeleteDeletePictureDialog(FragmentManager fm, PictureDeleteListener listener);

    void showYueDialog(FragmentManager fragmentManager, HunterServiceEntity dataEntity, View.OnClickListener onClickListener);

    void showSpecialServiceDialog(FragmentManager fragmentManager, HunterServiceEntity dataEntity, ConfirmCallback confirmCallback);

    void showNotifyAcceptDialog(Context context, View.OnClickListener clickListener);

    void showNotifyAcceptHunterDialog(Context context, View.OnClickListener clickListener);

    void showHunterStateChangeDialog(Context context, HunterStateCallback stateCallback);

    void showGoldenEggDialog(Context context, FragmentManager manager, int roomId);

    void showGoldenEggIntroductionDialog(Context context, FragmentManager manager, String ruleString, String imageUrl, String titleUrl, int roomId);

    void showGoldenEggRecordDialog(Context context, FragmentManager manager, String titleUrl, int roomId);

    void showGoldenEggPointDialog(Context context, FragmentManager manager, String titleUrl, int roomId);

    void showCarnivalDialog(Context context, long startTime, float userCouponValue, float userCouponQuota);

    void showRemarkNameDialog(Context context, FragmentManager fragmentManager, String hunterId, String hunterName, IRemarkNameListener listener);

    void showWordCouponDialog(FragmentManager manager, String couponId, String toastMessage, CommonOpenValueEntity value);

    void showUserTreasureDialog(FragmentManager manager, int level, String button);

    /** The voucher (coupon) gift dialog for couponId. */
    void showCouponGiftDialog(FragmentManager manager, String couponId);

    /** The dialog that adds a link (html) to a text; listener gets the result. */
    void showAddHtmlDialog(FragmentManager manager, unnamed.TextListener listener);
}
