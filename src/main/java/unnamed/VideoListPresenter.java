/*
 * Keeps an ordered list of recommended video entities, tracks the selected index, and hands the
 * selected entity to view.removeItem once it has an unexpired url. Recommendations are appended to
 * the list, then one request fetches their urls, and the reply is written into every list entity
 * whose card id it contains. Selecting an entity whose url is missing or expired sets pendingPlay
 * and refetches urls for the whole list; the url callback then completes the pending selection.
 * clear resets the index, the pending flag and the list.
 */
package unnamed;

import android.util.Log;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.videodetail.entity.VideoUrlEntity;
import com.privetix.videodetail.entity.VideoRecommendListEntity;

import java.util.ArrayList;
import java.util.List;

public class VideoListPresenter extends BasePresenter2<DynamicListView5> {
    /**
     * This list is passed to the view through setItems; index 0 may hold an entity added by
     * addFirst.
     */
    private List<BaseDynamicEntity> blockList = new ArrayList<>();
    /**
     * The last url reply that had at least one entry; applyVideoUrls reads from it.
     */
    private VideoUrlEntity videoUrl;
    private VideoDetailApi repository;

    /**
     * -1 means nothing is selected. Only selectIndex and clear change it.
     */
    private int currentIndex = -1;
    /**
     * True while a selection waits for urls from loadVideoUrls.
     */
    private boolean pendingPlay;

    public VideoListPresenter() {
        repository = new VideoDetailApi();
    }

    public void loadRecommend(String blogId) {
        addCancelable(repository.getVideoRecommend(blogId, new ResultCallback7() {
            @Override
            public void onSuccess(Object o) {
                handleRecommend((VideoRecommendListEntity) o);
            }

            public void handleRecommend(VideoRecommendListEntity videoRecommendListEntity) {
                if (videoRecommendListEntity != null && videoRecommendListEntity.getBlogList() !=
                        null && videoRecommendListEntity.getBlogList().size() > 0) {
                    // New recommendations are appended, so repeated calls grow the list, but only
                    // the new batch is sent for urls.
                    blockList.addAll(videoRecommendListEntity.getBlogList());
                    view.setItems(blockList);
                    loadVideoUrls(videoRecommendListEntity.getBlogList());
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                Log.e("TAG", "" + error);
            }
        }));
    }


    public void loadVideoUrls(List<BaseDynamicEntity> list) {
        addCancelable(repository.getEncryptedVideoUrl(extractIds(list), new ResultCallback7() {
            @Override
            public void onSuccess(Object o) {
                handleVideoUrl((VideoUrlEntity) o);
            }

            public void handleVideoUrl(VideoUrlEntity entity) {
                if (entity != null) {
                    if (entity.getCardUrl() != null && entity.getCardUrl().size() > 0) {
                        videoUrl = entity;
                        applyVideoUrls();
                        // A selection that was waiting for urls is handed to removeItem once it
                        // has a valid url.
                        if (pendingPlay && isUrlValid(blockList.get(currentIndex))) {
                            pendingPlay = false;
                            view.removeItem(blockList.get(currentIndex));
                        }
                    }
                }

            }

            @Override
            public void onError(int errorCode, String error) {
                // On failure the view is only told to refresh. pendingPlay stays set, so a later
                // successful url reply can still complete the selection.
                view.notifyDataChanged();
            }
        }));
    }

    private List<String> extractIds(List<BaseDynamicEntity> list) {
        List<String> ids = new ArrayList<>();
        for (BaseDynamicEntity entity : list) {
            ids.add(entity.getCardInfo().getId());
        }
        return ids;
    }

    private void applyVideoUrls() {
        for (BaseDynamicEntity entity : blockList) {
            // Entities whose card id is absent from the reply keep their previous url and expiry.
            VideoUrlEntity.VideoUrl url = videoUrl.getCardUrl()
                    .get(entity.getCardInfo().getId());
            if (url != null) {
                entity.getCardInfo().setVideoUrl(url);
                entity.getCardInfo().setValidityDuration(videoUrl.getExpire());
            }
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void addFirst(BaseDynamicEntity firstBlockEntity) {
        blockList.add(0, firstBlockEntity);
        view.setItems(blockList);
    }

    public boolean hasPrevious() {
        return currentIndex - 1 >= 0;
    }

    public boolean hasNext() {
        return currentIndex + 1 < blockList.size();
    }

    public void previous() {
        selectIndex(currentIndex - 1);
    }

    public void next() {
        selectIndex(currentIndex + 1);
    }

    public void selectIndex(int index) {
        // Selecting the current index again does nothing, even if its url has expired since.
        if (currentIndex == index) {
            return;
        }
        // Out-of-range indexes are ignored. For example, with 3 items, next from index 2 asks for
        // index 3 and returns here.
        if (index < 0 || index >= blockList.size()) {
            return;
        }
        view.showEmpty();
        currentIndex = index;
        BaseDynamicEntity entity = blockList.get(index);
        // The view calls always run in this order: showEmpty, insertItem, addItem, then
        // removeItem, and removeItem waits until the url is valid.
        view.insertItem(entity, index);
        view.addItem(entity);
        if (isUrlValid(entity)) {
            pendingPlay = false;
            view.removeItem(entity);
        } else {
            pendingPlay = true;
            // The whole list is sent, not just the selected entity, so every url is refreshed in
            // one request.
            loadVideoUrls(blockList);
        }
    }

    private boolean isUrlValid(BaseDynamicEntity entity) {
        // The stored validity value is used as an absolute time in seconds and multiplied by 1000
        // to compare with the millisecond clock. A value of 0, any past time, or a null url counts
        // as invalid.
        long duration = entity.getCardInfo()
                .getValidityDuration();
        VideoUrlEntity.VideoUrl url = entity.getCardInfo()
                .getVideoUrl();
        Logger2.logCallerMessage("" + System.currentTimeMillis());
        // 有效期以秒为单位
        return url != null && duration * 1000L > System.currentTimeMillis();
    }

    public void clear() {
        disposeAll();
        currentIndex = -1;
        pendingPlay = false;
        blockList.clear();
    }

    public BaseDynamicEntity getCurrent() {
        // Callers must select an index first: while currentIndex is -1, before any selection or
        // after clear, this get throws IndexOutOfBoundsException.
        return blockList.get(currentIndex);
    }

}
