/*
 * View contract for the dynamics search result list. It adds calls to deliver entries and to
 * toggle list or recycler visibility to the list-state callbacks.
 */
package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;

import java.util.List;

public interface SearchDynamicView extends ListStateView {
	void showDynamics(List<DynamicEntity> dynamicEntityList,boolean loadMore);
	void refreshItems(int count);
	void hideList();
	void hideRecycler();
	void showList();
	void showRecycler();
}
