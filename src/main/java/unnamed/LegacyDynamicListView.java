/*
 * Older list contract for dynamic entries. The view itself keeps the page number and item list,
 * reports whether more items remain, and adds, removes or redraws items on request.
 */
package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;

import java.util.List;

@Deprecated
public interface LegacyDynamicListView extends BaseView {
    void showLoading();

    void setPage(int page);

    void addItems(List<DynamicEntity> list);

    void hideLoading();

    void removeItem(int pos);

    void refreshList();

    void showEmpty();

    void showNetworkError();

    boolean hasMore();

    List<DynamicEntity> getItems();
}
