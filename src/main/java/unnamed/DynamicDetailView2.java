/*
 * Callbacks the detail presenter drives: the delegate list, reply count, loading and refresh
 * indicators, empty and error states, like bar, and the forward dialog and editor.
 */
package unnamed;

import android.view.ViewGroup;

import com.privetix.dynamicdetail.entity.DynamicDetailDelegateData;
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity;

import java.util.List;

public interface DynamicDetailView2 extends BaseView {
    void showPageState(int i);

    void openForwardEditor(String content, String dynamicId, String author, boolean allowShare, String blogType, List<ForwardAppendEntity> list, List<ForwardAppendEntity> linkList, CommentCallback2 callback2);

    void showToast(String message);

    void showTipMessage(String str, String str2);

    void showBlogInfo(DynamicEntity entity);

    void openForwardDialog(String dynamicId, boolean handShare, List<ForwardAppendEntity> list, CommentCallback2 callback2);

    void setLoadingMore(boolean loadingMore);

    void showDelegateList(List<DynamicDetailDelegateData> list);

    void showReplyCount(int cnt);

    void showCommentError(String str);

    void refreshLikeView();

    void showDataError();

    /**
     * The presenter passes 1 for a fetch failure with code -1, a status of -1 or -2, or a delete
     * event, and 2 for a fetch failure with code -2.
     */
    void showEmptyState(int type);

    void hideLoading();

    void showLoading();

    void hideRefresh();

    void onRefreshDone();

    void scrollToPosition(int position);

    /**
     * isAnim is false on the first build and true after a toggle or a rollback; openPadlock is
     * true only from toggleLike.
     */
    void updateLikeState(boolean isLike, boolean handShare, boolean isAnim, int likeCount, int forwardCount, boolean openPadlock);

    ViewGroup getContainer();
}
