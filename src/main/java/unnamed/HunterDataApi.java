package unnamed;

import android.content.Context;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.dynamic.entity.UserExtraBean;
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.BaseEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.BlackListDataEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.ExchangeFeeDetailEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.ExchangeFeeEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.ExperienceCardBean;
import com.privetix.skeleton.modules.usercenter.mine.entity.GiftPayingPriceEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.GuildPenaltyEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterLabelsEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.Label;
import com.privetix.skeleton.modules.usercenter.mine.entity.MyGuildBean;
import com.privetix.skeleton.modules.usercenter.mine.entity.MyNobilityCoin;
import com.privetix.skeleton.modules.usercenter.mine.entity.NobilityCoinInfo;
import com.privetix.skeleton.modules.usercenter.mine.entity.QuitGuildReasonEntity;
import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestRespone;

import java.util.List;

/**
 * Two call styles. Flowable methods return a stream for the caller to subscribe to. Cancelable
 * methods take a ResultCallback and return a handle for that request.
 */
public interface HunterDataApi {
    Flowable<BaseHunterInfoEntity> getHunterInfoById(String id);

    Flowable<String> getTextByCode(int code);

    Flowable<BaseHunterInfoEntity> getHunterInfo();

    Flowable<BaseHunterInfoEntity> getSelfHunterInfo();

    Flowable<String> getShareText(String key);

    /**
     * Key and page select one page, which arrives as a list through the callback.
     */
    Cancelable requestHunterList(String key, int page, ResultCallback2<List<BaseHunterInfoEntity>> callback);

    Flowable<String> getNicknameText();

    Flowable<String> getRegionText();

    Flowable<String> getSignature();

    Flowable<List<QnUploadTask>> getQnUploadTasks(int type);

    Cancelable requestWithCallback(String key, ResultCallback2<String> callback);

    Flowable<Boolean> selfHasReleaseRequirementRecord(String key);

    Flowable<String> getBackgroundText();

    Flowable<String> getStringFor(int first, int second);

    Flowable<ApiResponse<String>> getImageUrls(List<String> items);

    /**
     * All four auto-rest calls report through a ResultCallback of AutoRestRespone.
     */
    Cancelable requestAutoRestSetting(int first, int second, ResultCallback2<AutoRestRespone> callback);

    Cancelable requestHunterDetail(String id, ResultCallback2<BaseHunterInfoEntity> callback);

    Flowable<MyNobilityCoin> getMyNobility();

    Cancelable cancelAutoRest(int value, ResultCallback2<AutoRestRespone> callback);

    /**
     * Page and size are passed separately, and getExchangeFeeList takes the same pair.
     */
    Flowable<ExperienceCardBean> getExperienceCards(int page, int size);

    /** Puts the owned nobility experience card to use. */
    Flowable<ApiResponse<String>> useNobilityExperienceCard(String cardId);

    /**
     * The image and avatar calls wrap their result in ApiResponse<String> rather than returning a
     * bare String.
     */
    Flowable<ApiResponse<String>> getHunterImages();

    Flowable<List<NobilityCoinInfo>> getNobilityCoinList(int first, int second, int third);

    /**
     * Takes a list of labels and returns a BaseEntity wrapper. getUserLabel takes the same input
     * but returns Label objects.
     */
    Flowable<BaseEntity<List<String>>> getLabelStatuses(List<String> labels);

    Flowable<List<ExchangeFeeEntity>> getExchangeFeeList(int page, int size);

    Flowable<List<QuitGuildReasonEntity>> getQuitGuildReasons();

    Flowable<List<BlackListDataEntity>> getBlackList(int page);

    Flowable<ExchangeFeeDetailEntity> getExchangeFeeDetail(String id);

    Flowable<String> getStringById(int id);

    Flowable<UserExtraBean> getUserExtra();

    Flowable<ApiResponse<String>> getAvatarImages();

    Cancelable setAutoRestStatus(int status, ResultCallback2<AutoRestRespone> callback);

    Flowable<GiftPayingPriceEntity> getGiftPayingPrice(String first, int count, String second, String third);

    Flowable<ApiResponse<String>> getImageList(int type);

    Flowable<String> getTokenValue(String first, String second);

    Flowable<GuildPenaltyEntity> getGuildPenalty(String id);

    Flowable<MyGuildBean> getMyGuild();

    Flowable<ApiResponse<String>> getImageListByKey(String key);

    Observable<List<Label>> getUserLabel(List<String> bids);

    Flowable<ApiResponse<String>> getImageListById(int id);

    Flowable<HunterLabelsEntity> getHunterLabels();

    /** Takes off the hunter's current label. */
    Flowable<BaseEntity<String>> removeLabel();

    /** Makes the label with this id the hunter's current one. */
    Flowable<BaseEntity<String>> saveLabel(String id);

    Flowable<Boolean> getBooleanFlag(int value);

    /** Saves whether sending a gift asks for confirmation (1) or not (0); emits whether the server took it. */
    Flowable<Boolean> updateShowTips(int showTips);

    /**
     * Turns the signed-in user's approved service application into a hunter (the internship start);
     * the callback gets the server's message. showLoading: the loading dialog shows over context
     * while it runs; showErrorToast: a failure's message is shown as a toast.
     */
    Cancelable switchToHunter(Context context, ResultCallback2<String> callback, boolean showLoading, boolean showErrorToast);

    Cancelable requestAutoRest(int value, ResultCallback2<AutoRestRespone> callback);
}
