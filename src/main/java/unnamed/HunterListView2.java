/*
 * View contract for a hunter list. It combines list-state and base view callbacks with calls to
 * deliver hunters, refresh items and toggle list or recycler visibility.
 */
package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;

import java.util.List;

/**
 * 猎人列表界面视图的回调接口，提供RecyclerView的数据回调接口，以及RecyclerView的刷新
 * 和RecyclerView显示切换的回调接口。
 */

public interface HunterListView2 extends ListStateView, BaseView {
	void showHunters(List<BaseHunterInfoEntity> hunters, boolean loadMore);
	void refreshItems(int count);
	void hideList();
	void hideRecycler();
	void showList();
	void showRecycler();
}
