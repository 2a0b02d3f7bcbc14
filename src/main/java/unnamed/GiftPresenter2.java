/*
 * Drives a gift-sending panel for a video. It loads the gift list, the user's balances and the
 * video's gift totals through GiftRepository, shows them on the SendGiftView, and sends rewards or
 * gift orders. After each successful send it patches the stored FinancialInfo locally instead of
 * refetching it. setView must be called before any load or send, and setVideoDetailInfo before a
 * logged-in user sends, since both are read without null checks. A gift load must succeed before a
 * send succeeds, because the send handlers subtract from the FinancialInfo that the load stores.
 * When a logged-out user tries to send, the chosen gift and count are kept so onActivityResult can
 * replay the send after login.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.privetix.dialog.entity.FinancialInfo;
import com.privetix.dialog.entity.GiftListAndFinancialInfo;
import com.privetix.dialog.entity.SendGiftResponseEntity;
import com.privetix.skeleton.modules.ad.entity.AdLocationType;
import com.privetix.skeleton.modules.ad.entity.AdShowType;
import com.privetix.skeleton.modules.ad.entity.AdType;
import com.privetix.skeleton.modules.ad.entity.AdViewType;
import com.privetix.skeleton.modules.database.entity.GiftInfo;
import com.privetix.skeleton.modules.dialoglibrary.entity.SendGiftParamEntity;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoGiftListEntity;

import javax.inject.Inject;

import org.json.JSONObject;

public class GiftPresenter2 {

    /**
     * Request code 255 for the recharge screen; REQUEST_LOGIN is the next value, 256, so the two
     * never collide in onActivityResult.
     */
    public static final int REQUEST_RECHARGE = 0xFF;
    public static final int REQUEST_LOGIN = 0xFF + 1;

    protected SendGiftView view;

    @Inject GiftRepository repository;
    @Inject UserStateHolder userManager;
    @Inject CacheManager preferences;

    protected VideoDetailInfo videoDetailInfo;

    /**
     * Holds only the most recent load or send request, because each call overwrites it.
     */
    Cancelable disposable;
    private FinancialInfo financialInfo;
    private VideoGiftListEntity videoGiftList;

    /**
     * Gift and count stashed by sendGift for a logged-out user and replayed by onActivityResult
     * after the login result.
     */
    private GiftInfo selectedGift;
    private int selectedCount;

    @Inject
    public GiftPresenter2() {

    }

    public void onDestroy() {
    }

    /**
     * A recharge result always reloads gifts with fromCache true. A login result reloads and
     * replays the stashed send unless resultCode is 105. Other request codes are ignored.
     */
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_RECHARGE) {
            loadGifts(true);
        } else if (requestCode == REQUEST_LOGIN && resultCode != 105) {
            loadGifts(true);
            sendGift(selectedGift, selectedCount);
        }
    }

    /**
     * The filter accepts every ad id, and each ad event is handed to the shared open handler
     * together with this activity.
     */
    public void showBanner(Activity activity, ViewGroup bannerViewGroup) {
        AdViewController adViewController = SkeletonDI.getInstance().adModule().getViewController();

        adViewController.setFilter(new AdFilter() {
            @Override
            public boolean accept(int adId) {
                return true;
            }
        });

        // Sizes are given in dp and converted to pixels for this activity's density: 88 dp wide by
        // 54.5 dp high.
        adViewController.bind(AdConfigLoader.builder("251").setContainer(bannerViewGroup).setShowType(AdShowType.BANNER)
                .setHeight(DensityUtils.dp2px(activity, 54.5f)).setWidth(DensityUtils.dp2px(activity, 88.0f)).setLocation(AdLocationType.GONE).setCallback(new AdCallback() {
                    @Override
                    public void onAdEvent(AdType adType, AdViewType viewType, JSONObject data) {
                        SkeletonDI.getInstance().getAdOpenHandler().openAdView(activity, viewType, data);
                    }
                }).build());
        adViewController.show();
    }

    /**
     * Login state picks the request: a logged-in user gets the gift list with balances, others the
     * gift list with an empty FinancialInfo. The loading indicator is shown only when logged in.
     * Both paths deliver to giftCallback, and the repository may switch to its video variants when
     * it already holds an asset id.
     */
    public void loadGifts(boolean fromCache) {
        //刷新财产信息
        view.onSendSuccess();
        GiftPresenter2.this.view.setLoadingVisible(userManager.isHunterFlag());
        if (userManager.isHunterFlag()) {
            disposable = repository.loadGiftListAndFinancial(giftCallback, fromCache);
        } else {
            disposable = repository.loadFinancialAndGiftList(giftCallback, fromCache);
        }
    }

    /**
     * Uses the same login split as loadGifts but scoped to one video. Logged-in users get the gift
     * list, balances and the video's gift totals; others get the gift list and video totals only.
     * The repository also remembers assetId for later loads.
     */
    public void loadGiftsForVideo(boolean fromCache, String assetId) {
        //刷新财产信息
        view.onSendSuccess();
        GiftPresenter2.this.view.setLoadingVisible(userManager.isHunterFlag());
        if (userManager.isHunterFlag()) {
            disposable = repository.loadGiftListForVideo(giftCallback, fromCache, assetId);
        } else {
            disposable = repository.loadGiftListAndVideo(giftCallback, fromCache, assetId);
        }
    }


    /**
     * Shared result handler for both load methods. On success it stores the balances for the send
     * handlers, keeps the video gift totals and shows a combined balance of star coin score × 100
     * + bean score × 0.2, each parsed with 0 passed as the default; "1.5" and "10" give 150 + 2 =
     * 152. On failure it only closes the view and hides loading, with no error shown.
     */
    private ResultCallback7<GiftListAndFinancialInfo> giftCallback = new ResultCallback7<GiftListAndFinancialInfo>() {
        @Override public void onSuccess(GiftListAndFinancialInfo result) {
            view.dismissView();
            financialInfo = result.getFinancialInfo();
            view.showGiftList(result);
            videoGiftList = result.getVideoGiftListEntity();
            double balance = NumberFormatter.parseFloat(videoGiftList.getGiftScoreTotal().getStarCoinScore(), 0.0F) * 100.0F
                    + NumberFormatter.parseFloat(videoGiftList.getGiftScoreTotal().getApBeanScore(), 0.0F) * 0.2;
            view.showBalance(balance);
        }

        @Override public void onFailure(int code, String message) {
            view.dismissView();
            view.hideLoading();
        }
    };

    /**
     * Reports the click before any check, so rejected attempts are counted too. A null gift shows
     * an error, and a logged-out user starts the login flow. Gift type 1001 builds a reward and
     * 1002 a regular gift order from the video's asset id, game id, receiver bid and the gift's
     * raw price. Any other type does nothing after the checks.
     */
    public void sendGift(GiftInfo gift, int count) {

        StatsReporter.reportClick("60000220");

        if (gift == null) {
            view.showError("请选择礼物");
            return;
        }

        //未登录先登录, 为登陆弹登录对话框
        if (!userManager.isHunterFlag()) {
            selectedGift = gift;
            selectedCount = count;
            // The REQUEST_LOGIN code passed here is the one onActivityResult matches to replay the
            // stashed send.
            view.showTicketCount(REQUEST_LOGIN);
            return;
        }
        String assetId = videoDetailInfo.getAssetInfo().getId();
        String toBid = videoDetailInfo.getUserInfo().getBid();
        SendGiftParamEntity strategy;
        switch (gift.getGiftType()) {
            case 1001:
                //打赏
                strategy = SendGiftParamEntity
                        .createRewardParam(assetId, //视频id
                                toBid, //被赠送人bid
                                count,   //数量
                                0);
                sendReward(strategy);
                break;
            case 1002:
                //普通礼物
                strategy = SendGiftParamEntity.createGiftParam("" + videoDetailInfo.getAssetInfo().getGameid(),    // 游戏id
                        "2",    // 页面类型
                        "2",
                        toBid, //被赠送人bid
                        assetId,    //视频id
                        gift.getGiftId(),   //礼物id
                        count,   //数量
                        gift.getRawPrice());   //原始价格
                sendGiftOrder(strategy);
                break;
        }

    }

    /**
     * Returns the negation of DateTimeUtils.isNotSameDay applied to the time saved by
     * markSponsorGuideClosed, with 0 used when nothing has been saved yet.
     */
    public boolean shouldShowSponsorGuide() {
        long longValue = preferences.get("close_sponsor_guide_time", 0L).longValue();
        return !DateTimeUtils.isNotSameDay(longValue);
    }

    public void markSponsorGuideClosed() {
        preferences.put("close_sponsor_guide_time", System.currentTimeMillis());
    }

    /**
     * Once checkCanSend passes, sends flowers from the current user. On success the local flower
     * count drops by the sent count, clamped at 0 (3 flowers, send 5, shows 0), and the labelled
     * param goes to the view. Errors go through showError.
     */
    public void sendFlower(final SendGiftParamEntity param) {
        if (!checkCanSend(param)) {
            return;
        }

        disposable = repository.sendFlower(param, userManager.getUserInfo().bid, new ResultCallback7<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                GiftPresenter2.this.view.showLoginPrompt();
                StatsReporter.reportClick("60000221");
                int flower = financialInfo.getFlower() - param.getGiftCount();
                if (flower <= 0) {
                    flower = 0;
                }
                financialInfo.setFlower(flower);
                view.showFinancialInfo(financialInfo);
                param.setGiftName("送花");
                view.showSendGiftParam(param);
            }

            @Override public void onFailure(int code, String message) {
                showError(message);
            }
        });

    }

    /**
     * Follows the same shape as sendFlower for a reward: the star balance drops by the count,
     * clamped at 0, so 10.0 minus 3 gives 7.0. The repository sends count × 100 as the amount.
     */
    public void sendReward(final SendGiftParamEntity param) {
        if (!checkCanSend(param)) {
            return;
        }

        disposable = repository.sendReward(param, new ResultCallback7<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                GiftPresenter2.this.view.showLoginPrompt();
                StatsReporter.reportClick("60000221");
                double starBi = financialInfo.getStarBi() - param.getGiftCount();
                if (starBi <= 0) {
                    starBi = 0;
                }
                financialInfo.setStarBi(starBi);
                view.showFinancialInfo(financialInfo);
                param.setGiftName("打赏");
                view.showSendGiftParam(param);
            }

            @Override public void onFailure(int code, String message) {
                showError(message);
            }
        });

    }

    /**
     * On failure, the specific server message saying the gift list was updated and is being
     * refetched triggers a reload with fromCache false before the error is shown.
     */
    public void sendGiftOrder(final SendGiftParamEntity param) {
        if (!checkCanSend(param)) {
            return;
        }

        disposable = repository.sendGift(param, new ResultCallback7<SendGiftResponseEntity>() {
            @Override
            public void onSuccess(SendGiftResponseEntity response) {
                view.showLoginPrompt();
                updateAfterSend(param, response);
            }

            @Override public void onFailure(int code, String message) {

                if ("礼物已更新，重新获取中…".equals(message)) {
                    loadGifts(false);
                }
                showError(message);
            }

        });
    }

    //显示错误信息
    private void showError(String message) {
        view.showLoginPrompt();
        // Falls back to a generic send-failed text when the server message is null or empty.
        if (TextUtils.isEmpty(message)) {
            message = "赠送失败";
        }
        view.showError(message);
    }

    //送礼后刷新UI
    private void updateAfterSend(SendGiftParamEntity param, SendGiftResponseEntity response) {
        StatsReporter.reportClick("60000221");
        // Pay type 1 charges num × newPrice against the star balance, clamped at 0, so a balance
        // of 10 minus 2 × 3 leaves 4. Pay type 2 charges num × price against the bean balance. Any
        // other type changes no balance, but the view still refreshes.
        switch (response.getPayType()) {
            case 1:
                double money = financialInfo.getStarBi() - response.getNum() * response.getNewPrice();
                if (money <= 0) {
                    money = 0;
                }
                financialInfo.setStarBi(money);
                break;
            case 2:
                int bean = financialInfo.getPrivetixDou() - response.getNum() * response.getPrice();
                financialInfo.setPrivetixDou(bean);
                break;
        }

        view.showFinancialInfo(financialInfo);
        // Copies the server's name, images and score into param so the view shows what was
        // actually sent.
        param.setGiftName(response.getGiftName());
        param.setSmallGiftImage(response.getImg_b());
        param.setBigGiftImage(response.getImg_app());
        param.setGiftScore(response.getGiftScore());
        view.showSendGiftParam(param);

    }

    /**
     * The self-send check comes before the count check, so sending 0 to yourself reports the
     * self-send error. The sending toast appears only when both checks pass.
     */
    private boolean checkCanSend(SendGiftParamEntity param) {
        //不能给自己赠送礼物
        if (TextUtils.equals(param.getToBid(), userManager.getUserInfo().bid)) {
            view.showError("不能给自己送礼");
            return false;
        }
        //送礼数量不能小于1
        if (param.getGiftCount() <= 0) {
            view.showError("送礼数量不能小于1");
            return false;
        }

        view.showToast("赠送中...");
        return true;

    }

    public void setView(SendGiftView view) {
        this.view = view;
    }

    public SendGiftView getView() {
        return view;
    }

    public void setVideoDetailInfo(VideoDetailInfo videoDetailInfo) {
        this.videoDetailInfo = videoDetailInfo;
    }

    protected VideoDetailInfo getVideoDetailInfo() {
        return videoDetailInfo;
    }

}
