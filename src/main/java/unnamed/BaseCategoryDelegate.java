/*
 * Base for item delegates over CategoryDelegateBean items; it keeps the CategoryFilterView passed
 * in as host for subclasses.
 */
package unnamed;

import com.privetix.renvilin.homepagelib.entity.CategoryDelegateBean;

public abstract class BaseCategoryDelegate<T> implements ItemViewDelegate<CategoryDelegateBean<T>> {
    protected CategoryFilterView host;

    public BaseCategoryDelegate(CategoryFilterView host) {
        this.host = host;
    }
}
