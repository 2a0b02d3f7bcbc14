/*
 * Holds the current video entity and its id in a DataProxy under two keys. Every getter reads the
 * store again and derives the entity's parts from it, returning null when no entity is set.
 */
package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.DynamicHunterCategoryEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo;
import com.privetix.skeleton.modules.dynamic.entity.HunterTagMarkEntity;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;
import com.privetix.skeleton.modules.videodetail.entity.VideoUrlEntity;

import java.util.List;

import javax.inject.Inject;

public class VideoDetailStore {
    private static final String VIDEO_INFO_KEY = "video_info_key";
    private static final String VIDEO_ID_KEY = "video_id_key";
    /**
     * Each instance owns its own DataProxy, so separate stores share nothing.
     */
    private DataProxy store;
    @Inject
    public VideoDetailStore() {
        store = new DataProxy();
    }

    public void setVideoInfo(BaseDynamicEntity videoInfo) {
        store.put(VIDEO_INFO_KEY, videoInfo);
    }

    public void setVideoId(String videoId) {
        store.put(VIDEO_ID_KEY, videoId);
    }

    public BaseDynamicEntity getVideoInfo() {
        return (BaseDynamicEntity) store.get(VIDEO_INFO_KEY);
    }

    public BaseCardInfo getCardInfo() {
        return getVideoInfo() != null ? getVideoInfo().getCardInfo() : null;
    }

    public BaseUserInfo getUserInfo() {
        return getVideoInfo() != null ? getVideoInfo().getUserInfo() : null;
    }

    public DynamicInfo getBlog() {
        return getVideoInfo() != null ? getVideoInfo().getBlog() : null;
    }

    /**
     * Null when either the entity or its card info is missing.
     */
    public VideoUrlEntity.VideoUrl getVideoUrl() {
        return getCardInfo() != null ? getCardInfo().getVideoUrl() : null;
    }

    /**
     * With an entity set, the id comes from its blog, which must then be non-null. Otherwise the
     * id saved by setVideoId is returned, so an id can be known before the entity loads.
     */
    public String getDid() {
        return getVideoInfo() != null ? getBlog().getDid() : (String) store.get(VIDEO_ID_KEY);
    }

    public List<HunterTagMarkEntity> getHunterTagMarks() {
        return null != getVideoInfo() ? getVideoInfo().getHunterTagMarkList() : null;
    }

    public List<DynamicHunterCategoryEntity> getHunterCategories() {
        return null != getVideoInfo() ? getVideoInfo().getHunterCategoryList() : null;
    }

    /**
     * Calls clear on the DataProxy that holds both keys.
     */
    public void clear(){
        store.clear();
    }
}
