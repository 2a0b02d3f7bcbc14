/*
 * A bottom-anchored dialog where the user picks a gender filter and a recommend switch, then hands
 * both to a FilterListener. When initViews runs, it attaches a presenter with this dialog as its
 * view and asks it to load the saved matching condition. The presenter then calls back into
 * setMatchGender and into either setHunterState or hideHunterEntry to fill in the controls. Call
 * setListener before the user confirms, or the choice is lost.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.privetix.lieyoudynamic.R
import kotlinx.android.synthetic.main.dialog_filter_match.*

class FilterMatchDialog : BaseDialogFragment(), MatchingHunterView {
    private var listener: FilterListener? = null
    // Built on first access, which is the loadMatchingCondition call in initViews, and attached at
    // that point with this dialog as its view.
    private val matchingPresenter: MatchingPresenter by lazy {
        MatchingPresenter().apply {
            attachView(this@FilterMatchDialog.getPresenterManager(), this@FilterMatchDialog)
        }
    }

    companion object {
        const val GENDER_ARG: String = "GENDER"
        const val RECOMMEND_HUNTER_ARG: String = "IS_RECOMMEND_HUNTER"

        fun newInstance(gender: Int): FilterMatchDialog {
            val args = Bundle()
            args.putInt(GENDER_ARG, gender)
            val fragment = FilterMatchDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog_filter_matching)
    }

    override fun onStart() {
        super.onStart()
        // The dialog spans the full width, takes only its content's height and sits against the
        // bottom edge.
        dialog.window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window.setGravity(Gravity.BOTTOM)
    }

    override fun getLayoutId(): Int = R.layout.dialog_filter_match

    override fun initViews() {
        filterMatchSure.setOnClickListener {
            // 性别
            val sex: Int = if (filterMatchMale.isChecked) 1 else (if (filterMatchFemale.isChecked) 2 else (if (filterMatchNoLimit.isChecked) 0 else 0))
            val isRecommend = filterMatchRecommendSwitch.isChecked
            // With no listener set, the choice is dropped but the dialog is still dismissed.
            listener?.onFilterConfirmed(sex, isRecommend)
            dismiss()
        }
        matchingPresenter.loadMatchingCondition()
    }

    // If gender is null or not 0, 1 or 2, the opposite of the account's gender is preselected: an
    // account gender of 1 checks female, any other value checks male.
    override fun setMatchGender(gender: Int?) {
        when (gender) {
            1    -> filterMatchMale.isChecked = true
            2    -> filterMatchFemale.isChecked = true
            0    -> filterMatchNoLimit.isChecked = true
           else -> {
                val appComponent: SkeletonDI = SkeletonDI.appCmp()
                if (appComponent.getAccountManager().getUserInfo().gender == 1) {
                    filterMatchFemale.isChecked = true
                } else {
                    filterMatchMale.isChecked = true
                }

            }
        }
    }

    override fun setHunterState(hunterState: Boolean) {
        filterMatchRecommendSwitch.setChecked(hunterState, false)
        filterMatchRecommendText.show()
        filterMatchRecommendSwitch.show()
        filterMatchFirstLine.show()
        filterMatchSecondLine.show()
    }

    override fun hideHunterEntry() {
        // Hides the same four views that setHunterState shows, so the recommend row disappears as
        // a whole.
        filterMatchRecommendText.hide()
        filterMatchRecommendSwitch.hide()
        filterMatchFirstLine.hide()
        filterMatchSecondLine.hide()
    }

    fun setListener(listener: FilterListener) {
        this.listener = listener
    }

    interface FilterListener {
        fun onFilterConfirmed(gender: Int, recommendHunter: Boolean)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
