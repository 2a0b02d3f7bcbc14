/*
 * Gift list on success, or an error code and message on failure.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoGiftListEntity;

public interface VideoGiftLoadCallback {
    void onSuccess(VideoGiftListEntity videoGiftListEntity);

    void onFailure(int code, String message);
}
