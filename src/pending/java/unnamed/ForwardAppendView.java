package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity;

import java.util.List;

public interface ForwardAppendView {
    void showToast(String message);

    void appendForwardList(String did, List<ForwardAppendEntity> forwardAppendList);

    void setLoading(boolean isLoading);

    void showForwardEmpty();

    VideoDetailStore getStore();

    void hideLoading();

    void onRefreshComplete();
}
