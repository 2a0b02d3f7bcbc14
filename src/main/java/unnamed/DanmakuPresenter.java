/*
 * Loads the danmaku list and a gift danmaku for one video id as two independent requests, and
 * passes each result to the attached view; it can also send a new danmaku. The api object is built
 * in attach, so attach must run before any load or send call.
 */
package unnamed;

import com.privetix.skeleton.modules.danmaku.entity.DanmakuEntity;
import com.privetix.videodetail.entity.GiftDanmakuEntity;

import java.util.List;

public class DanmakuPresenter extends BasePresenter2<DanmakuView2> {
    private VideoDetailApi repository;
    private Cancelable danmakuManager;

    @Override
    public void attach(LifecycleDispatcher lifecycleDispatcher, DanmakuView2 view) {
        super.attach(lifecycleDispatcher, view);
        repository = new VideoDetailApi();
    }

    /**
     * Neither request waits for the other, so the two results can reach the view in either order.
     */
    public void loadDanmaku(String blogId) {
        loadBarrage(blogId);
        loadGiftDanmaku(blogId);
    }

    private void loadBarrage(String videoId) {
        addCancelable(repository.getDanmakuList(videoId, new ResultCallback7() {
            @Override
            public void onSuccess(Object result) {
                handleDanmakuList((List<DanmakuEntity>) result);
            }

            public void handleDanmakuList(List<DanmakuEntity> danmakuEntities) {
                // A null or empty list leaves the view untouched; the video id is passed to the
                // view together with the list.
                if (danmakuEntities != null && danmakuEntities.size() > 0) {
                    view.showDanmakuList(videoId, danmakuEntities);
                }
            }

            @Override
            public void onError(int errorCode, String error) {

            }
        }));
    }

    private void loadGiftDanmaku(String videoId) {
        addCancelable(repository.getWorldBanner(videoId, new ResultCallback7() {
            @Override
            public void onSuccess(Object result) {
                handleGiftDanmaku((GiftDanmakuEntity) result);
            }

            public void handleGiftDanmaku(GiftDanmakuEntity giftDanmakuEntity) {
                view.showGiftDanmaku(giftDanmakuEntity);
            }

            @Override
            public void onError(int errorCode, String error) {

            }
        }));
    }

    public void sendDanmaku(String videoId, String color, String content) {
        // The returned stream is subscribed with no handlers, so the view never learns whether the
        // send succeeded.
        repository.addVideoPlay(videoId, color, content)
                .subscribe();
    }

    public void onDestroy2() {
        onDestroy();
    }
}
