/*
 * View contract for the search keyword page: the default keyword, the history list, error and
 * empty states, and removal of one recent keyword by index.
 */
package unnamed;

import com.privetix.skeleton.modules.search.entity.SearchDefaultKeywordEntity;

import java.util.List;

/**
 * Description:搜索关键词加载，默认关键词以及热门关键词的视图
 */

public interface SearchKeywordView extends BaseView {
	void showDefaultKeyword(SearchDefaultKeywordEntity data);
	void showHistory(List<String> histories);
	void showError(int code);   //展示网络错误的状态
	void showEmpty();     //展示空数据的状态。
	void removeRecentKeywordAt(int index);
}
