/*
 * Detail fetch result: the VideoDetailInfo, or an error code and message.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;

public interface VideoDetailCallback {
    void onSuccess(VideoDetailInfo videoDetailInfo);

    void onFailure(int code, String message);
}
