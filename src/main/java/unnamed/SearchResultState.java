/*
 * Holds suggestion keywords and result fragments in lists that the setters copy into and the
 * getters return directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SearchResultState extends BasePresenter2<SearchResultCallback> {
    private String keyword;
    private List<String> suggestKeywords=new ArrayList<>();
    private List<BaseSearchFragment> hunterList=new ArrayList<>();
    public List<String> getSuggestKeywords() {
        return suggestKeywords;
    }

    public void setSuggestKeywords(List<String> suggestKeywords) {
        // Null or empty input is ignored and the previous contents are kept.
        if(suggestKeywords!=null&&!suggestKeywords.isEmpty()) {
            this.suggestKeywords.clear();
            this.suggestKeywords.addAll(suggestKeywords);
        }
    }

    /**
     * Returns the live list, so changes made by callers alter this state.
     */
    public List<BaseSearchFragment> getHunterList() {
        return hunterList;
    }

    public void setHunterList(List<SearchResultFragment> hunterList) {
        if(hunterList!=null&&!hunterList.isEmpty()) {
            this.hunterList.clear();
            this.hunterList.addAll(hunterList);
        }
    }

}
