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
    /**
     * Set only when the attaching context implements ForwardAppendView; otherwise it stays null.
     */
    protected ForwardAppendView host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ForwardAppendView) {
            host = (ForwardAppendView) context;
        }
    }

    /**
     * Hook for subclasses; the base does nothing.
     */
    public void onReady() {

    }

    /**
     * These getters all read the host's shared detail data. They work only after onAttach with a
     * ForwardAppendView.
     */
    public BaseDynamicEntity getDynamicEntity() {
        return host.getStore().getVideoInfo();
    }

    public BaseCardInfo getCardInfo() {
        return host.getStore().getCardInfo();
    }

    protected BaseUserInfo getUserInfo() {
        return host.getStore().getUserInfo();
    }

    public DynamicInfo getDynamicInfo() {
        return host.getStore().getBlog();
    }

    protected List<HunterTagMarkEntity> getHunterTags() {
        return host.getStore().getHunterTagMarks();
    }

    protected List<DynamicHunterCategoryEntity> getHunterCategories() {
        return host.getStore().getHunterCategories();
    }

    protected VideoUrlEntity.VideoUrl getVideoUrl() {
        return host.getStore().getVideoUrl();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
