package unnamed;

import android.content.Context;

import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentListItem;

public interface DynamicCommentLoader extends LoadingStateView {
    void openCommentDetail(Context context, String id, boolean authorMode);

    /**
     * Comments arrive through callback, and a Cancelable is also returned to the caller.
     */
    Cancelable loadComments(String dynamicId, String authorName, ResultCallback2<DyDetailCommentListItem> callback);
}
