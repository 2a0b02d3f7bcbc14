/*
 * Base class for home-page item delegates; it keeps the CategoryListPresenter2 passed to the
 * constructor in the protected host field for subclasses to use.
 */
package unnamed;

import com.privetix.renvilin.homepagelib.entity.HomePageDelegateBean;

public abstract class BaseHomePageDelegate<T> implements ItemViewDelegate<HomePageDelegateBean<T>> {
    protected CategoryListPresenter2 host;

    public BaseHomePageDelegate(CategoryListPresenter2 host) {
        this.host = host;
    }
}
