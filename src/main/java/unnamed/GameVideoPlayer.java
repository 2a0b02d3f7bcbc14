/*
 * Implements DynamicCommentLoader by passing comment requests to a DynamicDetailApi and answering
 * detail requests with a toast.
 */
package unnamed;

import android.content.Context;

import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentListItem;

public class GameVideoPlayer implements DynamicCommentLoader{
    @Override
    public void showLoading() {
        repository = new DynamicDetailApi();
    }
    @Override
    public void hideLoading() {
    }
    @Override
    public void showError() {
    }
    /**
     * Assigned only in showLoading, so loadComments needs showLoading to have run first.
     */
    private DynamicDetailApi repository;
    @Override
    public Cancelable loadComments(String dynamicId, String gameVideoId, ResultCallback2<DyDetailCommentListItem> callback) {
        return repository.fetchComment(dynamicId, gameVideoId, callback);
    }
    @Override
    public void openCommentDetail(Context context, String item, boolean canComment) {
        // A comment detail is not opened here; only a toast is shown.
        SkeletonDI.getInstance().getToastHelper().show("当前不支持观看，请下载示例APP");
    }
}
