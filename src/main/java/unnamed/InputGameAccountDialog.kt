/*
 * Full-screen, bottom-aligned dialog that collects a game category and an account name, either for
 * a new entry or to edit a CategoryAccount passed in its arguments. The factory methods write the
 * "isEdit" flag and the optional parcelable, and lazy properties read them back. Tapping the
 * category row opens ChooseGameDialog, whose pick arrives in onSystemCategoryClick, which stores
 * hunterSystemCategory and updates the icon and name. Save hands the category and typed text to
 * accountPresenter; results come back through onCategorySelected or onCategoryDeselected, which
 * notify the InputCallback and dismiss. setCallback must be called before a result arrives, or the
 * result goes nowhere.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.CategoryAccount
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity

class InputGameAccountDialog : BaseDialogFragment(), SystemCategoryPickView,SystemCategoryListener{
    private var hunterSystemCategory: HunterSystemCategoryEntity? = null

    /**
     * Defaults to false when no arguments bundle is set.
     */
    private val isEdit: Boolean by lazy {
        arguments?.getBoolean("isEdit") ?: false
    }
    /**
     * Null for dialogs built with createNew, so edit-only fields fall back to defaults.
     */
    private val categoryAccount: CategoryAccount? by lazy {
        arguments?.getParcelable<CategoryAccount>("categoryAccount")
    }

    /**
     * Optional listener; with it unset, results are dropped but the dialog still dismisses.
     */
    private var callback: InputCallback? = null

    /**
     * Built on first save tap, attached to the inherited presenter with this dialog as its view.
     */
    private val accountPresenter: CategoryAccountPresenter by lazy {
        CategoryAccountPresenter().apply{
            attachView(this@InputGameAccountDialog.presenter,this@InputGameAccountDialog)
        }
    }

    interface InputCallback {
        fun onNameSelected(category: HunterSystemCategoryEntity, name:String)
        fun onAccountConfirmed(category: HunterSystemCategoryEntity, account :String, id: String)
    }

    companion object Factory {
        fun createNew() = InputGameAccountDialog().apply {
            arguments = Bundle().apply {
                putBoolean("isEdit", false)
            }

        }

        /**
         * Edit mode carries the existing account so the form can be pre-filled.
         */
        fun createForEdit(categoryAccount: CategoryAccount) =
            InputGameAccountDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("categoryAccount", categoryAccount)
                    putBoolean("isEdit", true)
                }
            }
    }

    override fun getLayoutId(): Int = R.layout.order_dialog_input_game_account

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.left_to_right_dialog_style)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Edit mode pre-fills by reusing onSystemCategoryClick, so the stored category and the
        // visible icon and name match a fresh pick.
        if(isEdit)
        {
            categoryAccount?.let {
                onSystemCategoryClick(it.hunterSystemCategory)
            }

            // A missing account name leaves the field empty.
            requireView().findViewById<EditText>(R.id.editGameAccount).setText(categoryAccount?.categoryAccount?.accountName,TextView.BufferType.NORMAL)
        }
    }


    override fun initViews() {
        // Placeholder prompt in light grey until a category is chosen.
        requireView().findViewById<TextView>(R.id.tvInputCategoryGaneName).text = "选择游戏品类"
        requireView().findViewById<TextView>(R.id.tvInputCategoryGaneName).setTextColor(Color.parseColor("#999999"))
        requireView().findViewById<ConstraintLayout>(R.id.tvGameCategoryTextLayout).setOnClickListener {
            showChooseGameDialog()
        }
        requireView().findViewById<TextView>(R.id.tvSaveInputGameAccount).setOnClickListener {
            // hunterSystemCategory is still null if nothing was picked, and it is passed on as is.
            if(isEdit)
            {
                accountPresenter.confirmAccount(hunterSystemCategory,requireView().findViewById<EditText>(R.id.editGameAccount).text.toString())
            }else
            {
                accountPresenter.submitAccount(hunterSystemCategory,requireView().findViewById<EditText>(R.id.editGameAccount).text.toString())

            }
        }
        requireView().findViewById<TextView>(R.id.tvCancelInputGameAccount).setOnClickListener {
            dismiss()

        }

        requireView().findViewById<ConstraintLayout>(R.id.clInputGameAccount).setOnClickListener {
            SoftKeyboardUtils.hideKeyboardForView(requireView().findViewById<EditText>(R.id.editGameAccount))
        }
        // Blocks a typed newline and caps the account at 15 characters.
        requireView().findViewById<EditText>(R.id.editGameAccount).filters = arrayOf(NewlineFilter,InputFilter.LengthFilter(15))
    }

    override fun onStart() {
        super.onStart()
        // Fills the window and pins it to the bottom, after the dialog window exists.
        dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    private fun showChooseGameDialog(){
        // Passes the current category id, or "0" when none is chosen yet.
        val dialog = ChooseGameDialog.newInstance((hunterSystemCategory?.id?:0).toString())
        dialog.setListener(this)
        dialog.show(fragmentManager,"ChooseGameDialogFragment")
    }



    fun setCallback(callback: InputCallback) {
        this.callback = callback
    }

    /**
     * Called by ChooseGameDialog and by onViewCreated in edit mode.
     */
    override fun onSystemCategoryClick(hunterSystemCategory: HunterSystemCategoryEntity) {
        this.hunterSystemCategory = hunterSystemCategory
        val imageView = requireView().findViewById<ImageView>(R.id.ivInputGameImage) as ImageView
        imageView.show()
        SkeletonDI.appCmp().imageLoader().load(hunterSystemCategory.icon, imageView)
        requireView().findViewById<TextView>(R.id.tvInputCategoryGaneName).text = hunterSystemCategory.categoryName
        // Darker text marks a real selection rather than the prompt.
        requireView().findViewById<TextView>(R.id.tvInputCategoryGaneName).setTextColor(Color.parseColor("#333333"))
    }

    override fun onCategorySelected(category: HunterSystemCategoryEntity, name: String) {
        this.callback?.onNameSelected(category,name)
        dismiss()
    }

    override fun onCategoryDeselected(hunterSystemCategory: HunterSystemCategoryEntity, account: String) {
        if (this.callback != null) {
            // Uses the edited account's id, or an empty string when creating a new one.
            this.callback?.onAccountConfirmed(hunterSystemCategory,account,categoryAccount?.categoryAccount?.id?:"")
        }
        dismiss()
    }

    override fun showMessage(msg: String) {
        SkeletonDI.appCmp().toaster().show(msg)
    }

}
