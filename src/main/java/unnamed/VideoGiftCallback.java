/*
 * Success delivers the video detail together with its gift list; failure gives a code and a
 * message.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoGiftListEntity;

public interface VideoGiftCallback {
    void onSuccess(VideoDetailInfo videoDetailInfo, VideoGiftListEntity videoGiftListEntity);

    void onFailure(int code, String message);
}
