/*
 * Binds the filter bar row, showing the male and female icons according to the presenter's current
 * position, and asks the presenter to refresh when the sex filter is tapped.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean

class HunterFilterBarDelegate(listener: CategoryListPresenter2?) : HomePageDelegate(listener) {

    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_home_hunter_filter_bar_kotlin
    }

    override fun isForViewType(bean: HomePageShowDataBean?, position: Int): Boolean {
        return bean != null && bean.viewType == 7
    }

    override fun convert(holder: ViewHolder?, bean: HomePageShowDataBean?, position: Int) {
        // A null listener counts as position 0, which keeps both icons visible. Position 1 hides
        // the female icon and position 2 hides the male one.
        val currPosition = listener?.getPosition() ?: 0

        val maleView = holder?.getView<ImageView>(R.id.iv_filter_sex_male)
        val femaleView = holder?.getView<ImageView>(R.id.iv_filter_sex_female)
        // Both icons are made visible first, because a recycled row may still carry GONE from an
        // earlier bind.
        maleView?.visibility = View.VISIBLE
        femaleView?.visibility = View.VISIBLE
        if (currPosition == 1) {
            femaleView?.visibility = View.GONE
        } else if (currPosition == 2) {
            maleView?.visibility = View.GONE
        }

        val sexFilter = holder?.getView<LinearLayout>(R.id.ll_filter_sex)
        sexFilter?.setOnClickListener {
            listener?.refresh()
        }
    }
}
