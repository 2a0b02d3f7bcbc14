/*
 * Drives a single video card. It takes a dynamic entity directly or fetches one by blog id, checks
 * the blog's status, then fetches a time-limited video url and hands the completed entity to the
 * view. Status and result codes from these requests become view calls: showDynamicDetail on
 * success, otherwise hideLoading, showLoading or showError. It also loads an ad unless the stored
 * close time is under an hour old, and reports fixed click stats on stop and resume. Requests are
 * handed to addCancelable, and release calls disposeAll.
 */
package unnamed;

import android.text.TextUtils;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicAdEntity;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.BaseEntity;
import com.privetix.skeleton.modules.videodetail.entity.VideoUrlEntity;
import com.privetix.videodetail.entity.NetBaseDynamicEntity;
import com.privetix.videodetail.entity.VideoStateEntity;

import java.util.Arrays;

import javax.inject.Inject;

public class DynamicVideoPresenter extends BasePresenter2<DynamicListView4> {

    /**
     * loadAd reads this preference as a millisecond clock time and compares it with the current
     * time.
     */
    public static final String AD_CLOSE_KEY = "button_ad_close";

    /**
     * Result codes from getBlogDetail. handleBlogDetail maps DELETED and REVIEWING to hideLoading
     * and LOCKED and OFFLINE to showLoading; HIDDEN and FORBIDDEN fall through to showError.
     */
    private static final int CODE_BLOG_DELETED = 40011;
    private static final int CODE_BLOG_HIDDEN = 40012;
    private static final int CODE_BLOG_FORBIDDEN = 40013;
    private static final int CODE_BLOG_LOCKED = 40014;
    private static final int CODE_BLOG_REVIEWING = 40015;
    private static final int CODE_BLOG_OFFLINE = 40016;
    private static final String AD_POSITION_ID = "341";
    private VideoDetailApi repository = new VideoDetailApi();

    @Inject
    public DynamicVideoPresenter() {
    }

    /**
     * A passed-in entity takes priority over the blog id; with neither, the view shows an error at
     * once.
     */
    public void showDynamic(BaseDynamicEntity dynamic, String blogId) {
        if (dynamic != null) {
            loadVideo(dynamic);
        } else if (!TextUtils.isEmpty(blogId)) {
            loadDynamicById(blogId);
        } else {
            view.showError();
        }
    }

    private void recordPlay(BaseDynamicEntity dynamic) {
        if (dynamic != null) {
            // Only the entity itself is null-checked here; both callers pass entities that
            // isValidDynamic has already accepted, so card and user info are present.
            OrderStatsManager.getInstance().trackVideoClick(dynamic.getCardInfo().getId(),
                    dynamic.getUserInfo().bid);
        }
    }

    private void loadDynamicById(String blogId) {
        // The view is put in its empty state before the request; handleBlogDetail moves it on once
        // the reply arrives.
        view.showEmpty();
        addCancelable(repository.getBlogDetail(blogId, new DynamicDetailCallback()));
    }

    public void loadVideo(final BaseDynamicEntity dynamic) {
        // Blog, card info and user info are all dereferenced below and in loadVideoUrl, so if any
        // of them is missing the call ends here with showError.
        if (!isValidDynamic(dynamic)) {
            view.showError();
            return;
        }

        recordPlay(dynamic);
        view.showDynamic(dynamic);
        view.showEmpty();
        addCancelable(repository.getBlogStatus(dynamic.getBlog().getDid(),
                new ResultCallback7() {
                    @Override
                    public void onSuccess(Object o) {
                        handleVideoState((VideoStateEntity) o);
                    }

                    public void handleVideoState(VideoStateEntity videoStateEntity) {
                        if (videoStateEntity != null) {
                            // Branch order matters. Status 1 plays only if share is 1 or the
                            // viewer is the author. Example: status 1, share 0, another user fails
                            // the first test, is not -1 or -2, and lands in showLoading because
                            // share is 0. Status 1 with share 2 for another user reaches
                            // showError.
                            if (videoStateEntity.getStatus() == 1 && (videoStateEntity.getShare() == 1 ||
                                    isCurrentUser(dynamic.getUserInfo().bid))) {
                                loadVideoUrl(dynamic);
                            } else if (videoStateEntity.getStatus() == -1 || videoStateEntity.getStatus
                                    () == -2) {
                                view.hideLoading();
                            } else if (videoStateEntity.getStatus() == 0 || videoStateEntity.getShare()
                                    == 0) {
                                view.showLoading();
                            } else {
                                view.showError();
                            }
                        } else {
                            if (view != null) {
                                view.showError();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        view.showError();
                    }
                }));
    }

    private void loadVideoUrl(final BaseDynamicEntity dynamic) {
        // Asks for a url for this one card id; the reply maps card ids to urls.
        addCancelable(repository.getEncryptedVideoUrl(Arrays.asList(dynamic.getCardInfo().getId()),
                new ResultCallback7() {
                    @Override
                    public void onSuccess(Object o) {
                        handleVideoUrl((VideoUrlEntity) o);
                    }

                    public void handleVideoUrl(VideoUrlEntity videoUrlEntity) {
                        if (videoUrlEntity != null && videoUrlEntity.getCardUrl() != null
                                && videoUrlEntity.getCardUrl().size() > 0) {
                            // The url and its validity value are written into the entity itself
                            // before the entity is passed to showDynamicDetail.
                            dynamic.getCardInfo().setVideoUrl(videoUrlEntity.getCardUrl()
                                    .get(dynamic.getCardInfo().getId()));
                            dynamic.getCardInfo().setValidityDuration(videoUrlEntity.getExpire());
                            view.showDynamicDetail(dynamic);
                        } else {
                            view.showError();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        if (view != null) {
                            view.showError();
                        }

                    }
                }));
    }

    public void loadAd(int type) {
        // A missing key reads as 0, so the time check below passes and the ad request goes out.
        long time = SkeletonDI.getInstance()
                .getPreferences()
                .get(AD_CLOSE_KEY, 0L);
        // 关闭广告后一小时内不再请求
        if (System.currentTimeMillis() < time + 3600000L) {
            return;
        }
        addCancelable(repository.getDynamicAd(type, AD_POSITION_ID, new ResultCallback7() {
            @Override
            public void onSuccess(Object o) {
                handleAd((DynamicAdEntity) o);
            }

            public void handleAd(DynamicAdEntity dynamicAdEntity) {
                view.showAd(dynamicAdEntity);
            }

            @Override
            public void onError(int errorCode, String error) {

            }

        }));
    }

    private boolean isCurrentUser(String bid) {
        // TextUtils.equals treats two nulls as equal, so a null account bid matches a null user
        // bid.
        return TextUtils.equals(SkeletonDI.getInstance().getAccountManager().getBid(), bid);
    }

    private boolean isValidDynamic(BaseDynamicEntity dynamic) {
        return dynamic != null && dynamic.getBlog() != null && dynamic.getCardInfo() != null &&
                dynamic.getUserInfo() != null;
    }

    /**
     * Callback for getBlogDetail. The reply is a BaseEntity whose data wraps the blog info, and
     * result code 0 means success.
     */
    class DynamicDetailCallback extends ResultCallback7 {
        private DynamicDetailCallback() {
        }

        @Override
        public void onSuccess(Object o) {
            handleBlogDetail((BaseEntity) o);
        }

        public void handleBlogDetail(BaseEntity<NetBaseDynamicEntity> result) {
            // Code 0 alone is not enough. The wrapped entity must also pass isValidDynamic;
            // otherwise, with code 0, the call ends in showError.
            if (result.getCode() == 0 && result.getData() != null && isValidDynamic(result.getData()
                    .getBlogInfo())) {
                view.showDynamic(result.getData()
                        .getBlogInfo());
                // This path skips the getBlogStatus check that loadVideo does and fetches the url
                // straight away; recordPlay runs only after the url request has been issued.
                loadVideoUrl(result.getData()
                        .getBlogInfo());
                recordPlay(result.getData()
                        .getBlogInfo());
            } else if (result.getCode() == CODE_BLOG_DELETED || result.getCode() ==
                    CODE_BLOG_REVIEWING) {
                view.hideLoading();
            } else if (result.getCode() == CODE_BLOG_LOCKED || result.getCode() ==
                    CODE_BLOG_OFFLINE) {
                view.showLoading();
            } else {
                view.showError();
            }
        }

        @Override
        public void onError(int errorCode, String error) {
            if (view != null) {
                view.showError();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        StatsReporter.reportClick("60000272");
        StatsReporter.reportClick("60000273");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsReporter.reportClick("60000274");
    }

    public void release() {
        disposeAll();
    }
}
