/*
 * Shows a two-page rules dialog whose pages are images loaded from URLs supplied to the view
 * callback, with two radio-button tabs kept in step with a ViewPager. In onViewCreated the dialog
 * sizes its window, asks the lazily created presenter to load the picture URLs, and wires the
 * close button and the tabs. When showRocketRulePic receives the URLs, it builds both pages and
 * installs the adapter and page listener. Tab clicks move the pager and swipes update the tabs,
 * and both paths set the same four views. The presenter is torn down in onDestroyView.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioButton

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketRulePicUrlEntity

class RocketRuleDialog: DialogFragment(), RocketRuleView {

    /**
     * Created on first access, which is the loadRulePicUrl call in onViewCreated; attaching here
     * registers this dialog as the view the presenter reports to.
     */
    private val mPresenter: RocketRulePresenter by lazy {
        RocketRulePresenter().also {
            it.attachView(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No title bar and the full-screen dialog theme; this has to be set in onCreate, before
        // the dialog is built.
        setStyle(android.support.v4.app.DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        window.setGravity(Gravity.CENTER)
        // Centred, full width, and as tall as the content needs.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // The pager gets no adapter until showRocketRulePic runs, so the tab listeners below can
        // be set before any data arrives.
        mPresenter.loadRulePicUrl()


        view.findViewById<ImageView>(R.id.iv_rock).setOnClickListener{
            dismiss()
        }

        // Selects page 0: shows the first indicator, checks only the first button and moves the
        // pager. This repeats the position-0 branch of onPageSelected, so any change must be made
        // in both places.
        view.findViewById<RadioButton>(R.id.tv_title_one).setOnClickListener{
            getView()!!.findViewById<ImageView>(R.id.iv_rocket_rule_one).visibility = View.VISIBLE
            getView()!!.findViewById<RadioButton>(R.id.tv_title_one).isChecked = true
            getView()!!.findViewById<RadioButton>(R.id.tv_title_two).isChecked = false
            getView()!!.findViewById<ImageView>(R.id.iv_rocket_rule_two).visibility = View.INVISIBLE
            getView()!!.findViewById<ViewPager>(R.id.viewPage).currentItem = 0
        }

        // Same as tab one but for page 1, matching the else branch of onPageSelected.
        view.findViewById<RadioButton>(R.id.tv_title_two).setOnClickListener{
            getView()!!.findViewById<ImageView>(R.id.iv_rocket_rule_one).visibility = View.INVISIBLE
            getView()!!.findViewById<RadioButton>(R.id.tv_title_one).isChecked = false
            getView()!!.findViewById<RadioButton>(R.id.tv_title_two).isChecked = true
            getView()!!.findViewById<ImageView>(R.id.iv_rocket_rule_two).visibility = View.VISIBLE
            getView()!!.findViewById<ViewPager>(R.id.viewPage).currentItem = 1
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_voice_room_rocket_rule, container, false)
    }

    /**
     * The list order fixes the page index: rocketRole becomes page 0 (tab one) and rocketReward
     * becomes page 1 (tab two). Each page is inflated without a parent so the adapter can add it
     * to the pager.
     */
    private fun showRulePages(pageTipEntity: RocketRulePicUrlEntity) {
        var listPage = ArrayList<View>()
        var oneView = LayoutInflater.from(activity).inflate(R.layout.view_rocket_rule_tip, null)
        oneView.findViewById<ImageView>(R.id.iv_one).let {
            SkeletonDI.appCmp().imageLoader().displayFromUrl(pageTipEntity.rocketRole, it)
        }

        listPage.add(oneView)

        var twoView = LayoutInflater.from(activity).inflate(R.layout.view_rocket_rule_reward, null)
        twoView.findViewById<ImageView>(R.id.iv_two).let {
            SkeletonDI.appCmp().imageLoader().displayFromUrl(pageTipEntity.rocketReward, it)
        }
        listPage.add(twoView)

        view!!.findViewById<ViewPager>(R.id.viewPage).adapter = RocketRulePagerAdapter(listPage)

        // Keeps the tabs in step with swipes, so a page reached by dragging still updates the tab
        // state.
        view!!.findViewById<ViewPager>(R.id.viewPage).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }


            // Position 0 selects tab one; any other position, which with two pages means 1,
            // selects tab two.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    view!!.findViewById<ImageView>(R.id.iv_rocket_rule_one).visibility = View.VISIBLE
                    view!!.findViewById<RadioButton>(R.id.tv_title_one).isChecked = true
                    view!!.findViewById<RadioButton>(R.id.tv_title_two).isChecked = false
                    view!!.findViewById<ImageView>(R.id.iv_rocket_rule_two).visibility = View.INVISIBLE
                }else{
                    view!!.findViewById<ImageView>(R.id.iv_rocket_rule_one).visibility = View.INVISIBLE
                    view!!.findViewById<RadioButton>(R.id.tv_title_one).isChecked = false
                    view!!.findViewById<RadioButton>(R.id.tv_title_two).isChecked = true
                    view!!.findViewById<ImageView>(R.id.iv_rocket_rule_two).visibility = View.VISIBLE
                }
            }
        })
    }

    override fun showRocketRulePic(entity: RocketRulePicUrlEntity) {
        showRulePages(entity)
    }

    override fun onDestroyView() {
        // Released before the superclass destroys the view.
        mPresenter.onDestroy()
        super.onDestroyView()
    }

}
