/*
 * Base fragment for panels inside a video detail screen. On attach it keeps the hosting context as
 * a VideoDetailHost when the context implements that interface. Its getters each read one part of
 * the host's shared video detail data, so every subclass sees the same video, card, user, blog,
 * tag and URL objects. The getters dereference host, so they may only run after onAttach with such
 * a host whose data is already loaded.
 */
package unnamed;

import android.content.Context;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.DynamicHunterCategoryEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo;
import com.privetix.skeleton.modules.dynamic.entity.HunterTagMarkEntity;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;
import com.privetix.skeleton.modules.videodetail.entity.VideoUrlEntity;

import java.util.List;

/**
 * 短视频播放页内的Fragment基类
 */
public class BaseVideoFragment extends BaseFragment {
    protected VideoDetailHost host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the context does not implement VideoDetailHost, host stays null and every getter
        // below throws NullPointerException.
        if (context instanceof VideoDetailHost) {
            host = (VideoDetailHost) context;
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onReady() {

    }

    public BaseDynamicEntity getDynamicEntity() {
        return host.getVideoDetailData().getVideoInfo();
    }

    public BaseCardInfo getCardInfo() {
        return host.getVideoDetailData().getCardInfo();
    }

    protected BaseUserInfo getUserInfo() {
        return host.getVideoDetailData().getUserInfo();
    }

    public DynamicInfo getDynamicInfo() {
        // The blog object is what comment panels use for the dynamic id, append list and comment
        // count.
        return host.getVideoDetailData().getBlog();
    }

    protected List<HunterTagMarkEntity> getHunterTags() {
        return host.getVideoDetailData().getHunterTagMarks();
    }

    protected List<DynamicHunterCategoryEntity> getHunterCategories() {
        return host.getVideoDetailData().getHunterCategories();
    }

    protected VideoUrlEntity.VideoUrl getVideoUrl() {
        return host.getVideoDetailData().getVideoUrl();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
