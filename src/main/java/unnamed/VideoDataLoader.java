/*
 * Fetches video detail, a paged detail request, a gift list and video gifts, each answering
 * through its own callback type.
 */
package unnamed;

public interface VideoDataLoader {
    void fetchVideoDetail(String videoId, VideoDetailCallback callback);

    void requestDetailPage(VideoDetailCallback callback, int page);

    void fetchGiftList(String giftId, VideoGiftCallback callback);

    void fetchVideoGift(String authorId, boolean isUseRecommendId, boolean isUseStartId, VideoGiftLoadCallback callback);
}
