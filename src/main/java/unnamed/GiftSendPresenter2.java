/*
 * Runs a gift-sending panel: it loads the gift list and balance through GiftRepository, validates
 * and sends a gift or reward, and updates both the view and the locally held FinancialInfo from
 * the results. Which repository load is used depends on userManager.isHunterFlag(). When that flag
 * is false, sendGift stores the chosen gift and count and hands REQUEST_RECHARGE to the view. A
 * later onActivityResult with that code reloads and retries with the stored values. setView and
 * setCardInfo must be called, and the injected fields filled, before loading or sending. Every
 * request goes through addCancelable so destroy can dispose of them together.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.privetix.dialog.entity.FinancialInfo;
import com.privetix.dialog.entity.GiftListAndFinancialInfo;
import com.privetix.dialog.entity.SendGiftResponseEntity;
import com.privetix.skeleton.modules.database.entity.GiftInfo;
import com.privetix.skeleton.modules.dialoglibrary.entity.SendGiftParamEntity;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoGiftListEntity;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;

import javax.inject.Inject;

public class GiftSendPresenter2 extends BasePresenter2 {
    /**
     * Holds only the latest request; earlier ones stay reachable through addCancelable.
     */
    Cancelable request;
    protected SendGiftView sendGiftView;
    protected BaseCardInfo cardInfo;
    @Inject
    GiftRepository giftRepository;
    @Inject
    UserStateHolder userManager;
    @Inject
    CacheManager dataSource;

    public static final int REQUEST_LOGIN = 0xff;
    public static final int REQUEST_RECHARGE = 0x100;

    /**
     * Set only by a successful load whose result carries financial info; the send callbacks read
     * and change it, so a load must succeed before any send completes.
     */
    private FinancialInfo financialInfo;
    private VideoGiftListEntity giftListEntity;
    /**
     * pendingCount and pendingGift keep the last choice made while the flag was false, for replay
     * after the recharge result.
     */
    private int pendingCount;
    private GiftInfo pendingGift;

    private String targetBid;

    @Inject
    public GiftSendPresenter2() {    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Login result reloads whatever resultCode is.
        if (requestCode == REQUEST_LOGIN) { //登录授权，重新加载数据
            loadGiftList(true);
        } else if (requestCode == REQUEST_RECHARGE) {
            // Any result other than 105 reloads and re-sends the stored gift; if no gift was
            // stored, sendGift only shows the choose-a-gift error.
            if (resultCode != 105) { //充值返回，刷新数据
                loadGiftList(true);
                sendGift(pendingGift, pendingCount);
            }
        }
    }

    /**
     * Both branches share loadCallback; download is passed through to the repository, and the
     * loading indicator is shown only when the flag is true.
     */
    public void loadGiftList(boolean download) {
            sendGiftView.onSendSuccess();
            sendGiftView.setLoadingVisible(userManager.isHunterFlag());
            ResultCallback7 callback = this.loadCallback;
            if (userManager.isHunterFlag()) {
                request = giftRepository.loadGiftListAndFinancial(callback, download);
            } else {
                request = giftRepository.loadFinancialAndGiftList(callback, download);
            }
            addCancelable(request);
    }

    /**
     * Same flow as loadGiftList, but keyed to a bid through the repository's video-aware loads.
     */
    public void loadGiftListFor(boolean forceFlag, String bid) {
        targetBid = bid;
        sendGiftView.onSendSuccess();
        sendGiftView.setLoadingVisible(userManager.isHunterFlag());

        if (userManager.isHunterFlag()) {
            request = giftRepository.loadGiftListForVideo(loadCallback, forceFlag, bid);
        } else {
            request = giftRepository.loadGiftListAndVideo(loadCallback, forceFlag, bid);
        }
        addCancelable(request);
    }

    private ResultCallback7<GiftListAndFinancialInfo> loadCallback = new ResultCallback7<GiftListAndFinancialInfo>() {
        @Override
        public void onSuccess(GiftListAndFinancialInfo info) {
            sendGiftView.dismissView();
            // A result without financial info keeps the previous value instead of clearing it.
            if (info.getFinancialInfo() != null) {
                financialInfo = info.getFinancialInfo();
            }
            sendGiftView.showGiftList(info);
            giftListEntity = info.getVideoGiftListEntity();
            if (giftListEntity != null) {
                // Balance string is converted with 0.0 as the fallback value.
                sendGiftView.showBalance(Double.valueOf(NumberFormatter.toDouble(giftListEntity.getGiftScoreTotal().getScoreTotal(), 0.0))); //刷新余额
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            // Failure only tears down the view's loading state; cached data stays as it was.
            sendGiftView.dismissView();
            sendGiftView.hideLoading();
        }
    };

    public void sendGift(GiftInfo gift, int count) {
        // The click is reported on every call, before any validation.
        StatsReporter.reportClick("60000220");//点击赠送
        if (gift == null) {
           sendGiftView.showError("请选择礼物");
        } else if (!userManager.isHunterFlag()) {
            pendingGift = gift;
            pendingCount = count;
           sendGiftView.showTicketCount(REQUEST_RECHARGE);
        } else {
            // Requires cardInfo; its id is the sender and its bid the receiver.
            String fromBid = cardInfo.getId();
            String bid = cardInfo.getBid();
            int giftType = gift.getGiftType();
            // Type 1001 sends a reward of count, 1002 a gift with game id, gift id, count and raw
            // price; any other type does nothing after the stat report.
            switch (giftType) {
                case 1001: {
                    sendReward(SendGiftParamEntity.createRewardParam(fromBid,
                            bid, count, 0));
                    break;
                }
                case 1002: {
                    sendGiftParam(SendGiftParamEntity.createGiftParam(
                            cardInfo.getGameId() + "",
                            "2",
                            "2",
                            bid,
                            fromBid,
                            gift.getGiftId(),
                           count,
                            gift.getRawPrice()));
                    break;
                }
            }
        }
    }

    /**
     * Nothing is sent when checkSendable fails. On success, count is subtracted from starBi and
     * clamped at zero, e.g. 5 - 8 = -3 is stored as 0.
     */
    public void sendReward(final SendGiftParamEntity entity) {
        if (checkSendable(entity)) {
            request = giftRepository.sendReward(entity, new ResultCallback7() {
                @Override
                public void onSuccess(Object object) {
                    sendGiftView.showLoginPrompt();
                    StatsReporter.reportClick("60000221"); //点击赠送并成功
                    double scores = financialInfo.getStarBi() - entity.getGiftCount();
                    financialInfo.setStarBi(scores > 0 ? scores : 0);
                    sendGiftView.showFinancialInfo(financialInfo);
                    entity.setGiftName("打赏");
                    sendGiftView.showSendGiftParam(entity);
                }

                @Override
                public void onFailure(int code, String msg) {
                    showError(msg);
                }
            });
            addCancelable(request);
        }
    }

    public void sendGiftParam(final SendGiftParamEntity entity) {
        if (checkSendable(entity)) {
            request = giftRepository.sendGift(entity, new ResultCallback7<SendGiftResponseEntity>() {
                @Override
                public void onSuccess(SendGiftResponseEntity responseEntity) {
                    sendGiftView.showLoginPrompt();
                    applyGiftResult(entity, responseEntity);
                }

                @Override
                public void onFailure(int code, String msg) {
                    // One exact server message triggers a fresh gift-list load before the error is
                    // shown.
                    if ("礼物已更新，重新获取中…".equals(msg)) {
                        loadGiftList(false);
                    }
                    showError(msg);
                }
            });
            addCancelable(request);
        }
    }

    private void showError(String msg) {
        sendGiftView.showLoginPrompt();
        // Null or empty messages fall back to the default failure text.
        String errorPrompt = TextUtils.isEmpty(msg) ? "赠送失败" : msg;
        sendGiftView.showError(errorPrompt);
    }

    // 赠送成功
    private void applyGiftResult(SendGiftParamEntity entity, SendGiftResponseEntity responseEntity) {
        StatsReporter.reportClick("60000221"); //点击赠送并成功
        double scores;
        switch (responseEntity.getPayType()) {
            case 1: //星币支付
                scores = financialInfo.getStarBi() - responseEntity.getNum() * responseEntity.getNewPrice();
                financialInfo.setStarBi(scores > 0 ? scores : 0);

                break;
            case 2: //爱拍豆支付
                int privetixDou = financialInfo.getPrivetixDou() - responseEntity.getNum()
                        * responseEntity.getPrice();
                financialInfo.setPrivetixDou(privetixDou);
                break;
        }
        sendGiftView.showFinancialInfo(financialInfo);
        entity.setGiftName(responseEntity.getGiftName());
        entity.setSmallGiftImage(responseEntity.getImg_b());
        entity.setBigGiftImage(responseEntity.getImg_app());
        entity.setGiftScore(responseEntity.getGiftScore());
        sendGiftView.showSendGiftParam(entity);
    }

    // 是否可以赠送
    private boolean checkSendable(SendGiftParamEntity entity) {
        boolean sendable;
        if (TextUtils.equals(entity.getToBid(), userManager.getUserInfo().bid)) {
            sendGiftView.showError("不能给自己送礼");
            sendable = false;
        } else if (entity.getGiftCount() <= 0) {
            sendGiftView.showError("送礼数量不能小于1");
            sendable = false;
        } else {
            sendGiftView.showToast("赠送中...");
            sendable = true;
        }
        return sendable;
    }

    public void setView(SendGiftView view) {
        sendGiftView = view;
    }

    public SendGiftView getView() {
        return sendGiftView;
    }

    public void setCardInfo(BaseCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    protected BaseCardInfo getCardInfo() {
        return cardInfo;
    }

    /**
     * Disposes everything registered through addCancelable.
     */
    public void destroy() {
        disposeAll();
    }
}
