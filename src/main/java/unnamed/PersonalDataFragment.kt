/*
 * Shows one person's profile inside a fragment that is built from a bid string and an optional
 * person entity passed as arguments. On view creation it sets up a list whose adapter renders
 * category, label, title and topic items, then hands the person entity to the presenter. The
 * presenter answers through the view callbacks, which show or hide rows and refill the list's
 * items. A spacer view's height can also be set or collapsed from outside.
 */
package unnamed

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.skeleton.modules.social.entity.SocialityUserTagCategoriesEntity
import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonInfoEntity
import com.privetix.usercenter.R
import com.privetix.usercenter.person.entity.Labels
import com.privetix.usercenter.person.entity.Title
import com.privetix.usercenter.person.entity.Topics
import unnamed.ZonePersonInfoPresenter
import kotlinx.android.synthetic.main.fragment_personal_data.*
import me.drakeet.multitype.Items

class PersonalDataFragment : BaseFragment(), FakeViewHeightView, UserProfileView {

    /**
     * Built on first use; registering a delegate per item class lets the adapter render each of
     * these entity types in the shared list.
     */
    private val adapter by lazy {
        UploadDynamicAdapter(dynamicDatas, false, -1).apply {
            register(SocialityUserTagCategoriesEntity::class.java, GameCategoryDelegate())
            register(Labels::class.java, LabelsDelegate())
            register(Title::class.java, TitleDelegate())
            register(Topics::class.java, TopicsDelegate())
            // The adapter is given this same Items instance, which showPortrait later clears and
            // refills.
            setItems(item)
        }
    }

    private val item: Items by lazy {
        Items()
    }

    private val bid: String by lazy {
        arguments?.getString("bid") ?: ""
    }

    private val dynamicDatas: List<DynamicEntity> by lazy {
        ArrayList<DynamicEntity>()
    }

    private val personEntity: ZonePersonInfoEntity? by lazy {
        arguments?.getParcelable<ZonePersonInfoEntity>("person")
    }
    /**
     * Creating the presenter also attaches this fragment as its view, so first access must come
     * after the view exists; onViewCreated is the first place that touches it.
     */
    private val mPresenter: ZonePersonInfoPresenter by lazy {
        ZonePersonInfoPresenter()
                .apply { attachView(getLifecycleDispatcher(), this@PersonalDataFragment) }
    }
    private var listener: Listener? = null

    interface Listener {
        fun toEditInfo()
    }

    companion object Factory {
        /**
         * The "bid" and "person" keys must match the ones read by the lazy fields; a null entity
         * reaches the presenter as null.
         */
        fun newInstance(bid: String, entity: ZonePersonInfoEntity?): PersonalDataFragment {
            val args = Bundle().apply {
                putString("bid", bid)
                putParcelable("person", entity)
            }
            return PersonalDataFragment().apply {
                arguments = args
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.release()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_personal_data, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is wired before the presenter is asked for data, so any items it delivers have
        // an adapter to show them.
        setupRecyclerView()
        mPresenter.showProfile(personEntity)
    }

    private fun setupRecyclerView() {
        userLabelsList.layoutManager = LinearLayoutManager(mContext)
        userLabelsList.adapter = adapter
        // Nested scrolling is turned off so the list does not scroll on its own inside the page.
        userLabelsList.isNestedScrollingEnabled = false
        adapter.attachRecyclerView(userLabelsList)
    }

    override fun showUserInfo(info: BaseUserInfo) {
        // A price number with useStatus 1 replaces the plain bid text; any other status, or none,
        // shows info.bidFormat instead.
        if (null != personEntity?.priceNumber && personEntity?.priceNumber?.useStatus == 1) {
            ll_quality_id.show()
            tv_bid.hide()
            tv_quality_id.text = personEntity?.priceNumber?.priceNumber
        } else {
            ll_quality_id.hide()
            tv_bid.show()
            tv_bid.text = info.bidFormat
        }
        val birthday = info.birthday
        // Zero or a negative birthday hides the zodiac row; otherwise the value times 1000 (86400
        // becomes 86400000) goes to TimeUtil.getZodiacName.
        if (info.birthday <= 0) {
            tv_xingzuo_layout.hide()
        } else {
            tv_xingzuo_layout.show()
            tv_xingzuo.text = TimeUtil.getZodiacName(info.birthday * 1000)
        }
        if (TextUtils.isEmpty(info.birthdayFormat)) {
            birthdayLayout.hide()
        } else {
            birthdayLayout.show()
            tv_birthday.text = info.birthdayFormat
        }
        if (!TextUtils.isEmpty(info.city)) {
            tv_area.text = info.city
            ll_area.show()
        } else {
            ll_area.hide()
        }
    }

    override fun showNickname(career: String) {
        ll_career.show()
        tvCareer.text = career
    }

    override fun showRefresh() {
    }

    override fun hideRefresh() {
    }

    override fun hideProfile() {
        ll_career.hide()
    }

    override fun showBid(text: String) {
        ll_user_info.show()
        tv_user_info_personal.text = text
    }

    override fun showProfile() {
        ll_user_info.hide()
    }

    /**
     * Replaces the list contents in place and then notifies the adapter so the rows redraw.
     */
    override fun showPortrait(item: Items) {
        this.item.clear()
        this.item.addAll(item)
        adapter.notifyDataSetChanged()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Does nothing when the spacer is absent or its params are not LinearLayout params;
     * requestLayout makes the new height take effect.
     */
    override fun hideFakeView() {
        (fakeView1?.layoutParams as? LinearLayout.LayoutParams)?.height = 0
        fakeView1?.requestLayout()
    }

    override fun setFakeViewHeight(height: Int) {
        (fakeView1?.layoutParams as? LinearLayout.LayoutParams)?.height = height
        fakeView1?.requestLayout()
    }

}
