/*
 * Declares the operations for opening and closing the gift, red-packet and ticket dialogs, and for
 * forwarding activity results to them. Context-based methods open lists, panels and dialogs chosen
 * by an int code or payload. FragmentManager-based methods show dialogs for a given entity.
 * handleResult passes on startActivityForResult outcomes along with a show flag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.privetix.skeleton.modules.dialoglibrary.entity.IGiftDialogCallback;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.CommonRedPacketEntity;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;

/**
 * 礼物和红包dialog接口，控制dialog的打开和关闭
 */

public interface GiftDialogNavigator {
    /**
     * 展示送礼物列表
     */
    void showGiftList(Context context);

    /**
     * 弹出礼物面板
     */
    void showGiftPanel(Context context, GiftPanelCallback callback);

    /**
     * 展示对应callback的dialog
     */
    void showDialog(Context context, int payloadCallback);

    /**
     * 展示对应类型的dialog
     * @param callbackType 对应dialog的值
     */
    void showDialogWithType(Context context, int callbackType, int resTitle);

    /**
     * 展示payload对应的dialog
     */
    void showDialogWithPayload(Context context, int payloadCallback, DialogPayload payload);

    /**
     * 打开一个链接
     */
    void openLink(Context context, String type, int link, String award, String lotteryId, String issueid);

    /**
     * 处理startActivityForResult的结果
     */
    void handleResult(int requestCode, int resultCode, Intent data, boolean show);

    /**
     * 关闭红包送礼dialog
     */
    void dismiss();

    /**
     * 显示红包dialog
     */
    void showRedPacketDialog(FragmentManager fragmentManager, CommonRedPacketEntity gameRedPacket);

    /**
     * Opens the gift dialog for a video and a player bid, reporting back through the callback.
     */
    void showGiftDialog(FragmentManager fragmentManager, VideoDetailInfo videoDetailInfo, String playBid, IGiftDialogCallback callback);

    /**
     * Same as showGiftDialog with an extra giftCardType flag.
     */
    void showGiftDialogWithFlag(FragmentManager fragmentManager, VideoDetailInfo videoDetailInfo, String playBid, boolean giftCardType, IGiftDialogCallback callback);

    /**
     * Opens the ticket dialog for a game full name and a nickname.
     */
    void showTicketDialog(FragmentManager fragmentManager, String gamefullName, String nickname);
}
