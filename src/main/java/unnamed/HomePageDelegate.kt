/*
 * Base for home-page item delegates over HomePageShowDataBean, keeping the CategoryListPresenter2
 * passed in.
 */
package unnamed

import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean

abstract class HomePageDelegate : ItemViewDelegate<HomePageShowDataBean> {

    constructor(listener: CategoryListPresenter2?) : super() {
        this.listener = listener
    }

    var listener: CategoryListPresenter2? = null
}
