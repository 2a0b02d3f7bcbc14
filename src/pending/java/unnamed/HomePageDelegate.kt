package unnamed

import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean

/**
 * Base class for home page delegates; it holds the optional listener given at construction.
 */
abstract class HomePageDelegate : ItemViewDelegate<HomePageShowDataBean> {

    constructor(listener: HomePageListener?) : super() {
        this.listener = listener
    }

    var listener: HomePageListener? = null
}
