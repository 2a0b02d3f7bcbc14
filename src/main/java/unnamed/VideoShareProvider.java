/*
 * Builds a share entity from VideoDetailInfo and a type, and shares a video either by platform and
 * theme ids or by a single type, reporting through ShareCallback. shareUrl takes only a URL string
 * and no callback.
 */
package unnamed;

import android.content.Context;

import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;
import com.privetix.skeleton.modules.usercenter.aipaishare.entity.BaseShareEntity;

public interface VideoShareProvider {
    BaseShareEntity buildShareEntity(VideoDetailInfo videoDetailInfo, int type);

    void shareVideo(Context context, int platformId, int themeId, String extra, VideoDetailInfo detail, ShareCallback callback);

    void shareVideoSimple(Context context, int type, String extra, VideoDetailInfo detail, ShareCallback callback);

    void shareVideoWithCallback(Context context, int type, String extra, VideoDetailInfo detail, ShareCallback callback);

    void shareUrl(String url);
}
