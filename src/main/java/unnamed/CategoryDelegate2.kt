/*
 * Abstract list item delegate for category entities, holding a mutable, nullable filter-view
 * listener.
 */
package unnamed

import com.privetix.renvilin.homepagelib.entity.CategoryDelegateEntity

abstract class CategoryDelegate2(var listener: CategoryFilterView?)
    : ItemViewDelegate<CategoryDelegateEntity>
