/*
 * Fragment subclass that holds a repository, two adapters, a search keyword (initially empty) and
 * a sort type (initially "hot"). The keyword is also exposed through a small KeywordSource.
 */
package unnamed;

public class CategoryListViewModel extends BaseFragment {

    private HomePageRepository request = new HomePageRepository();
    private MultiItemTypeAdapter dataSource;
    private LoadMoreWrapperAdapter listener;

    public String keyword = "";
    public String sortType = "hot";


    public void refresh() {

    }


    interface KeywordSource {
        String getKeyword();
    }

    /**
     * Reads the keyword field on every call, so it sees later changes to keyword rather than a
     * copy.
     */
    private KeywordSource keywordSource = new KeywordSource() {

        @Override
        public String getKeyword() {
            return keyword;
        }
    };
}
