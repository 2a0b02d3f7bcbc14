/*
 * Loads a list of contact users one page at a time for one of two tabs, pulling from the
 * repository and passing the results to the view. refresh goes back to page 1 and loadMore moves
 * forward one page. Results and errors come back through showUsers and showError, which work on
 * the shared items list and page counter.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表取值。
 */

public class UserListPresenter extends BasePresenter2<UserListView> {
    private List<BaseUserInfo> items = new ArrayList<>();
    /**
     * Pages count from 1. Page 1 means the list is replaced rather than extended.
     */
    private int page = 1;
    private final ContactListRepository repository = new ContactListRepository();

    public void refresh(int tabPosition) {
        page = 1;
        // Tab 0 requests customer contacts and tab 1 hunter contacts. For any other position
        // nothing is requested, though the page is still reset.
        switch (tabPosition) {
            case 0:
                requestUserPage();
                break;
            case 1:
                requestUserPageAlt();
                break;
        }
    }

    public void loadMore(int tabPosition) {
        // Advanced before the request is made; showError steps it back if the request fails.
        page++;
        switch (tabPosition) {
            case 0:
                requestUserPage();
                break;
            case 1:
                requestUserPageAlt();
                break;
        }
    }

    private void requestUserPage() {
        Disposable disposable = repository.getContactCustomerUsers(page).subscribe(users -> {
            showUsers(users);
        }, e -> {
            showError(e);
        });
        addDisposable(new DisposableWrapper(disposable));
    }

    private void requestUserPageAlt() {
        Disposable disposable = repository.getContactHunterUsers(page).subscribe(users -> {
            showUsers(users);
        }, e -> {
            showError(e);
        });
        addDisposable(new DisposableWrapper(disposable));
    }

    /**
     * Example: page 1 with three users gives exactly those three. Page 2 with two more gives five.
     */
    private void showUsers(List<BaseUserInfo> users) {
        if (page == 1) {
            items.clear();
        }
        items.addAll(users);
        // An empty result with nothing loaded hides the loading indicator; on the first page the
        // emptied list is also handed to the view so it matches the cleared items.
        if (items.size() > 0) {
            view.showUsers(this.items);
        } else {
            if (page == 1) {
                view.showUsers(this.items);
            }
            view.hideLoading();
        }
    }

    /**
     * Puts the page back so the next loadMore asks for the same page again. The view is told one
     * of three things: setPage when items are already shown, onPageChanged when the network is up,
     * or showEmpty when it is down.
     */
    private void showError(Throwable e) {
        e.printStackTrace();
        if (page > 1) {
            page--;
        }
        int code = ResponseParser.getErrorCode(e);
        if (items.size() > 0) {
            view.setPage(code);
        } else if (NetworkManager.getInstance().isNetworkAvailable()) {
            view.onPageChanged(code);
        } else {
            view.showEmpty();
        }
    }
}
