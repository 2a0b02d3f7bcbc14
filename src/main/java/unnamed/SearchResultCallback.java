package unnamed;

/**
 * What a search result page tells the activity that hosts it (SearchResultFragment calls it when the
 * host implements it). Written from its caller.
 */
public interface SearchResultCallback extends BaseView {
	void onTagClick(int position);

	void onResultClick(int type);

	void onNetworkError();

	void onResultShown();
}
