/*
 * View contract receiving suggestion keywords, or an error code with a message.
 */
package unnamed;

import java.util.List;

/**
 *
 * 联想关键词的视图接口
 */
public interface SearchSuggestView extends BaseView {
	void showSuggestError(int code, String message);
	void showSuggestions(List<String> keywords);
}
