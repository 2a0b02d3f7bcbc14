package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.gift.entity.OtherGiftListEntity;
import com.privetix.skeleton.modules.gift.entity.SendGiftMessage;

import java.util.ArrayList;

/**
 * The gift module's plugin (GiftMod): gift pages and dialogs, the gift list and balance state and
 * the gift cache.
 */
public interface GiftNavigator extends LoadingStateView {
    void showGiftDialog(Context context);

    void showGiftDialogAt(Context context, int enterIndex);

    void showRechargeDialog(Context context);

    void showGiftNotice(Context context, String toBid, String toUserName, int gender, String portraitUrl, int isHunter);

    void showGiftRanking(Context context);

    void showGiftRecordDialog(Context context, String toBid, String toUserName, int gender, String portraitUrl, ArrayList<OtherGiftListEntity> giftList, long charm, int isHunter);

    void showSendGift(Context context, boolean self, SendGiftMessage sendGiftMessage, String senderId, String receiverId, int sendTimes, GiftSender listener);

    Fragment getGiftFragment();

    void showGiftShop(Context context);

    void showUserCard(Context context, BaseUserInfo userInfo, String orderId, boolean enabled, View.OnClickListener listener);

    void showBatchGiftDialog(Context context, ArrayList<String> giftList, BaseUserInfo info, String orderId, boolean enabled);

    void refreshGiftList();

    void refreshBalance();

    boolean isGiftPanelShowing();

    void hideGiftPanel();

    void updateGiftCache();

    /** The gift page (an ad names the gift by id; the page lists them all). */
    default void openGiftPage(Context context, String giftId) {
        showGiftDialog(context);
    }
}
