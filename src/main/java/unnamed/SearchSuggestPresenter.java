/*
 * Fetches keyword completions for typed text and forwards either the list, or the error code and
 * message, to the view. The request is registered with addCancelable.
 */
package unnamed;

import java.util.List;

public class SearchSuggestPresenter extends BasePresenter2<SearchSuggestView> {
    private SearchMiscApi suggestModel;
    public SearchSuggestPresenter(){
        suggestModel=new SearchMiscApi();
    }
    public void loadSuggestions(String content){
        addCancelable(suggestModel.matchKeyword(content, new ResultCallback7<List<String>>() {
            @Override
            public void onResult(List<String> o) {
                // The list reaches the view unchecked, including a null or empty one.
                view.showSuggestions(o);
            }

            @Override
            public void onFailure(int code, String message) {
                view.showSuggestError(code,message);
            }
        }));
    }
}
