/*
 * Loads the user's followed hunters page by page and reports which rows were seen. refresh and
 * loadMore both call fetchMyFollowHunters with currentPage. On a non-empty answer they merge the
 * canService and other lists into the shared hunters list and pass it to the view; refresh
 * replaces the list's contents and loadMore appends to them. currentPage starts at 0 and moves up
 * only after a non-empty page, so after a successful refresh the next loadMore asks for page 2.
 * Each request is registered through addDisposable.
 */
package unnamed;

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager;
import com.privetix.lieyoudynamic.entity.SquareServiceHunterEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity;

import java.util.ArrayList;
import java.util.List;

public class HunterListPresenter extends BasePresenter2<HunterListListener> {
    /**
     * Next page to request. refresh resets it to 1 and each non-empty result adds one, so refresh
     * followed by two loadMore calls asks for pages 1, 2 and 3.
     */
    private int currentPage;
    private int pageSize = 25;
    /**
     * getHunters and onHunterListLoaded both hand out this same list object, so the view sees it
     * being cleared and appended to.
     */
    List<BaseHunterInfoEntity> hunters = new ArrayList<>();
    private SquareApiClient hunterService;

    public List<BaseHunterInfoEntity> getHunters() {
        return hunters;
    }

    public HunterListPresenter() {
        hunterService = new SquareApiClient(SkeletonDI.getInstance().getAppContext(), SkeletonDI.getInstance().getHttpClient());
        pageSize = 25;
    }

    public void refresh() {
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().getAppContext())) {
            view.showNetworkError(true, 0);
        } else {
            currentPage = 1;
            // The spinner shows only when the list is empty; rows already shown stay visible while
            // a refresh runs.
            if (hunters.isEmpty()) {
                view.showLoading(true);
            }
            this.addDisposable(hunterService.fetchMyFollowHunters(currentPage, new ResultCallback7() {
                @Override
                public void onSuccess(Object result) {
                    handleResult((SquareServiceHunterEntity) result);
                }

                public void handleResult(SquareServiceHunterEntity baseEntity) {
                    if (baseEntity == null) {
                        view.showNoMoreData(true);
                    } else {
                        List<BaseHunterInfoEntity> tempList = new ArrayList<>();
                        // canService rows are marked acceptStatus 1 and go first, then other rows
                        // are marked 0. An empty merged list leaves both the old rows and
                        // currentPage untouched.
                        if (baseEntity.canService != null) {
                            for (BaseHunterInfoEntity infoEntity : baseEntity.canService) {
                                infoEntity.hunter.acceptStatus = 1;
                            }
                            tempList.addAll(baseEntity.canService);
                        }
                        if (baseEntity.other != null) {
                            for (BaseHunterInfoEntity infoEntity : baseEntity.other) {
                                infoEntity.hunter.acceptStatus = 0;
                            }
                            tempList.addAll(baseEntity.other);
                        }
                        if (tempList.isEmpty()) {
                            view.showEmpty(true);
                        } else {
                            view.showEmpty(false);
                            // The old rows are cleared only once new rows are in hand, so a failed
                            // or empty refresh keeps what was shown.
                            hunters.clear();
                            for (BaseHunterInfoEntity entity : tempList) {
                                entity.blogType = BaseHunterInfoEntity.STANDARD_USER_INFO;
                                hunters.add(entity);
                            }
                            view.onHunterListLoaded(hunters, false);
                            view.showLoading(false);
                            // After a refresh this makes currentPage 2, the page the next loadMore
                            // requests.
                            ++HunterListPresenter.this.currentPage;
                        }
                    }
                }

                @Override
                public void onFailure(int errCode, String errorMessage) {
                    if (HunterListPresenter.this.view != null) {
                        view.showRefreshFailed(true, errCode);
                    }
                }
            }));
        }
    }

    public void loadMore() {
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().getAppContext())) {
            // With no network, loadMore reports code -100002, the same code used below for a null
            // answer, and sends no request.
            view.showLoadError(true, -100002);
        } else {
            this.addDisposable(hunterService.fetchMyFollowHunters(currentPage, new ResultCallback7() {
                @Override
                public void onSuccess(Object result) {
                    handleResult((SquareServiceHunterEntity) result);
                }

                public void handleResult(SquareServiceHunterEntity baseEntity) {
                    if (baseEntity == null) {
                        view.showLoadError(true, -100002);
                    } else {
                        List<BaseHunterInfoEntity> tempList = new ArrayList<>();
                        // Rows are appended in the order received, canService before other; unlike
                        // refresh, acceptStatus is not set here.
                        if (baseEntity.canService != null) {
                            tempList.addAll(baseEntity.canService);
                        }
                        if (baseEntity.other != null) {
                            tempList.addAll(baseEntity.other);
                        }
                        // An empty page appends nothing, does not advance the page counter and
                        // calls showEmpty.
                        if (tempList.isEmpty()) {
                            view.showEmpty(true);
                        } else {
                            for (BaseHunterInfoEntity entity : tempList) {
                                entity.blogType = BaseHunterInfoEntity.STANDARD_USER_INFO;
                                hunters.add(entity);
                            }
                            // true marks this as an appended page, but the whole list is passed,
                            // not just the new rows.
                            view.onHunterListLoaded(hunters, true);
                            view.showLoadError(false, 0);
                            ++HunterListPresenter.this.currentPage;
                        }
                    }
                }

                @Override
                public void onFailure(int errCode, String errorMessage) {
                    if (HunterListPresenter.this.view != null) {
                        view.showLoadError(true, errCode);
                    }
                }
            }));
        }
    }

    //曝光统计
    public void reportExposure(int visibleFirst, int visibleLast) {
        // Runs only when 0 <= visibleFirst <= visibleLast and visibleFirst <= hunters.size(). A
        // visibleLast past the end is clamped to the last index, so with 10 hunters, visibleFirst
        // 8 and visibleLast 15 report rows 8 and 9.
        if (visibleFirst <= hunters.size() && visibleFirst >= 0 && visibleLast >= 0 && visibleFirst <= visibleLast) {
            if (visibleLast >= hunters.size()) visibleLast = hunters.size() - 1;
            for (int i = visibleFirst; i <= visibleLast; i++) {
                HunterEntity hunterEntity = hunters.get(i).hunter;
                if (hunterEntity != null) {
                    // When the tracker holds no active keys, each row is reported with 8 and its
                    // spread and recommend users, then tracked by bid and position, and a flush is
                    // scheduled. Once keys exist, a row is reported with 10 and no users only when
                    // track returns true for it.
                    if (TimedEventTracker.getInstance().getActiveKeys().isEmpty()) {
                        RenviLinPromotionStatsManager.getInstance().showPromotion("", hunterEntity.bid, "0",
                                8, hunters.get(i).spreadUser, hunters.get(i).recommendUser);
                        TimedEventTracker.getInstance().track(hunterEntity.bid, i);
                        TimedEventTracker.getInstance().scheduleFlush();
                    } else if (TimedEventTracker.getInstance().track(hunterEntity.bid, i)) {
                        RenviLinPromotionStatsManager.getInstance().showPromotion("", hunterEntity.bid, "0",
                                10, null, null);
                    }
                }
            }
        }
    }

}
