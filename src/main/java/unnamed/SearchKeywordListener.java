/*
 * Single-method callback that receives a chosen keyword string.
 */
package unnamed;

public interface SearchKeywordListener {
	void onKeywordSelected(String keyword);
}
