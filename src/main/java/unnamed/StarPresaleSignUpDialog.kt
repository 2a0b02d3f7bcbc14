package unnamed

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.starpresale.R
import com.privetix.hunter.starpresale.model.entity.StarActivityOrder
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryConfigOptionEntity
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia
import com.privetix.hunter.starpresale.model.entity.SignUpIntro
import com.luck.picture.lib.pictruehelper.PictureConfigBuilderImp
import com.luck.picture.lib.pictruehelper.PictureSelectorHelper
import kotlinx.android.synthetic.main.dialog_star_presale_sign_up_info.*

/**
 * 输入报名信息页面
 */
class StarPresaleSignUpDialog : BasePresenterDialog(), PresalePublishView {

    override
    fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * The tag string differs from the class name, so look this dialog up by this value and not
         * by its class name.
         */
        const val TAG: String = "InputSignUpInfoDialog"

        /**
         * Every setting goes into the arguments Bundle and is read back lazily below. The callback
         * cannot go in a Bundle, so it is kept in a field and later called with the created
         * order's createTime.
         */
        fun newInstance(id: Int,
                        priceFormat: Int,
                        categoryId: Int,
                        needLevelImg: Boolean,
                        levelConfig: Int,
                        gameAreaConfig: Int,
                        enrollKnowledge: ArrayList<SignUpIntro>,
                        signUp: (submitTime: Long) -> Unit): StarPresaleSignUpDialog {
            val activityDialog = StarPresaleSignUpDialog()
            val bundle = Bundle()
            bundle.putInt("activityId", id)
            bundle.putInt("priceFormat", priceFormat)
            bundle.putInt("categoryId", categoryId)
            bundle.putBoolean("needLevelImg", needLevelImg)
            bundle.putInt("levelConfig", levelConfig)
            bundle.putInt("gameAreaConfig", gameAreaConfig)
            // A Bundle stores the ArrayList as a Parcelable array, so it is converted to a typed
            // array here and unpacked again in enrollKnowledge.
            bundle.putParcelableArray("enrollKnowledge", enrollKnowledge.toTypedArray())
            activityDialog.arguments = bundle
            activityDialog.signUpCallback = signUp
            return activityDialog
        }
    }

    // The presenter is created on first access, which happens in onCreate.
    private val presenter: SkillPresenter by lazy {
        SkillPresenter()
    }

    // Each argument is read once, on first use. If arguments is null, the value falls back to 0 or
    // false.
    private val mActivityId by lazy { arguments?.getInt("activityId", 0) ?: 0 }
    private val price by lazy { arguments?.getInt("priceFormat", 0) ?: 0 }
    private val mCategoryId by lazy { arguments?.getInt("categoryId", 0) ?: 0 }
    private val needLevelImg by lazy { arguments?.getBoolean("needLevelImg", false) ?: false }
    private val levelConfig by lazy { arguments?.getInt("levelConfig", 0) ?: 0 }
    private val gameAreaConfig by lazy { arguments?.getInt("gameAreaConfig", 0) ?: 0 }
    // newInstance stores the list as a Parcelable array, so it is read back as one and its
    // entries are taken as entities (a restored array has the type Parcelable[]).
    private val enrollKnowledge by lazy { (arguments?.getParcelableArray("enrollKnowledge") as Array<*>).filterIsInstance<SignUpIntro>().toTypedArray() }

    // Called by onSignUpSuccess just before the dialog closes.
    private var signUpCallback: ((submitTime: Long) -> Unit)? = null

    // This is the screenshot chosen in the picker, set by onMediaSelected. validateForm requires
    // it only when needLevelImg is true.
    private var selectedMedia: LocalMedia? = null
    // These two are set only inside the picker callbacks, so each stays null until the user picks
    // an option.
    private var selectedTechLevel: HunterSystemCategoryConfigOptionEntity? = null
    private var selectedGameArea: HunterSystemCategoryConfigOptionEntity? = null
    // These names appear in validation messages and are filled the first time each option list
    // loads.
    private var techLevelName: String? = null
    private var gameAreaName: String? = null
    // This is the level option whose id equals levelConfig. Its weight is the minimum weight that
    // validateForm accepts.
    private var initialTechLevel: HunterSystemCategoryConfigOptionEntity? = null

    override
    fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(STYLE_NO_TITLE, R.style.base_full_screen_dialog)
        // The view is attached before selectIndex runs, so anything the presenter reports back
        // already reaches this dialog.
        presenter.attachView(getPresenterManager(), this)
        presenter.selectIndex(mCategoryId)
    }

    override
    fun getLayoutId(): Int = R.layout.dialog_star_presale_sign_up_info

    override
    fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        initViews()
    }

    override
    fun initViews() {
        // The screenshot section is shown only when the activity asks for a level image.
        if (needLevelImg) cl_upload_img.visibility = View.VISIBLE else cl_upload_img.visibility = View.GONE
        btn_sign_up.text = "¥$price 确认报名"
        // A price of 0 gives the free-entry label. Otherwise the amount is prefixed, so a price of
        // 30 reads "¥30 确认报名".
        if (price == 0) {
            btn_sign_up.text = "免费报名"
        } else {
            btn_sign_up.text = "¥$price 确认报名"
        }
        tv_intro.setOnClickListener {
            // If the caller passed no intro entries, two built-in entries are shown instead.
            if (enrollKnowledge.isNotEmpty()) {
                SignUpIntroDialog.newInstance(enrollKnowledge.toList())
                        .show(fragmentManager, "SignUpIntroDialog")
            } else {
                SignUpIntroDialog.newInstance(
                        listOf(
                                SignUpIntro("1. 退款说明", "开奖前用户可申请退款，退款后不能再次下单，开奖后视为确定参与该活动，如未参加，则后续也不再进行补充服务"),
                                SignUpIntro("2. 抽奖说明", "根据拼手速和定时抽。。。")
                        )
                ).show(fragmentManager, "SignUpIntroDialog")
            }
        }
        // The level picker is built in onTechLevelsLoaded from the list it receives, not here.
        tv_game_level.setOnClickListener {
            presenter.showLevels()
        }
        tv_server.setOnClickListener {
            presenter.showGameAreas()
        }
        iv_img_upload_click.setOnClickListener {
            // A screenshot that is already chosen is passed back as preselected. Both branches
            // allow one image and use request code 202.
            selectedMedia?.let {
                val config = PictureConfigBuilderImp()
                        .setSelectMedia(listOf(it))
                        .setMaxSelectNum(1)
                PictureSelectorHelper.startPictureActivityForResult(context, config, 202)
            } ?: run {
                val config = PictureConfigBuilderImp().setMaxSelectNum(1)
                PictureSelectorHelper.startPictureActivityForResult(context, config, 202)
            }
        }
        btn_sign_up.setOnClickListener {
            // The checks run first. When an image is needed, the order is not sent here: it is
            // submitted from onImageUploaded after the upload returns a URL. Otherwise it is sent
            // at once with an empty image URL.
            if (!validateForm()) return@setOnClickListener
            if (needLevelImg) {
                // A null compressPath is passed as an empty string.
                presenter.uploadSnapshot(selectedMedia?.compressPath ?: "")
            } else {
                presenter.submitOrder("", selectedTechLevel?.id
                        ?: 0, selectedGameArea?.id ?: 0, mActivityId.toString())
            }
        }
    }


    /**
     * 检查表单
     */
    private
    // The checks run in a fixed order, and the first failure shows its message and returns false.
    // For the level check, with levelConfig set and a required weight of 3, a selected weight of 2
    // is rejected. If no option matched levelConfig, the floor is 0 and every level passes. The
    // area check needs an exact id match with gameAreaConfig.
    fun validateForm(): Boolean {
        if (selectedTechLevel == null) {
            showJoinMessage("请选择技术水平！")
            return false
        }
        if (levelConfig != 0 && (selectedTechLevel?.weight ?: 0) < (initialTechLevel?.weight ?: 0)) {
            showJoinMessage("技术水平至少为${techLevelName}才能报名哦~")
            return false
        }
        if (selectedGameArea == null) {
            showJoinMessage("请选择区服！")
            return false
        }
        if (gameAreaConfig != 0 && selectedGameArea?.id != gameAreaConfig) {
            showJoinMessage("区服是${gameAreaName}才能报名哦~")
            return false
        }
        if (needLevelImg && selectedMedia == null) {
            showJoinMessage("请上传技术水平截图！")
            return false
        }
        return true
    }

    override
    fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog window exists. The window is stretched to full width
        // and pinned to the bottom of the screen.
        dialog.window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.setGravity(Gravity.BOTTOM)
    }

    /**
     * 加载区服
     */
    override
    fun onGameAreasLoaded(gameAreaList: List<HunterSystemCategoryConfigOptionEntity>) {
        // The position passed to the picker is 0 when nothing is chosen yet, -1 when the earlier
        // choice is not in this list, and otherwise its index. For example, a chosen id 7 in ids
        // [5, 7, 9] gives 1.
        var currPosition = 0
        selectedGameArea?.let {
            currPosition = -1
            for (index in gameAreaList.indices) {
                if (it.id == gameAreaList[index].id) {
                    currPosition = index
                    break
                }
            }
        }
        context?.let { ctx ->
            root_layout
                    .let {
                        // The picker is shown only while the fragment has a context. Its callback
                        // sets the label and the stored selection together, so the text always
                        // shows the value that gets validated.
                        OptionPickerDialog().show(
                                ctx,
                                "区服",
                                gameAreaList.map { it.option },
                                currPosition,
                                it,
                                { position ->
                                    tv_server
                                            .let {
                                                it.text = gameAreaList[position].option
                                                selectedGameArea = gameAreaList[position]
                                            }
                                }
                        )
                    }
        }
        // This is computed once. If no option has the gameAreaConfig id, the message falls back to
        // "活动要求".
        if (gameAreaName == null) {
            val selectedGameAreaOption = gameAreaList.filter { it.id == gameAreaConfig }
            gameAreaName = if (selectedGameAreaOption.isNotEmpty())
                selectedGameAreaOption[0].option
            else "活动要求"
        }
    }

    /**
     * 加载技术水平
     */
    override
    fun onTechLevelsLoaded(technicalLevelList: List<HunterSystemCategoryConfigOptionEntity>) {
        // This follows the same position rule as onGameAreasLoaded, applied to the selected level.
        var currPosition = 0
        selectedTechLevel?.let {
            currPosition = -1
            for (index in technicalLevelList.indices) {
                if (it.id == technicalLevelList[index].id) {
                    currPosition = index
                    break
                }
            }
        }
        context?.let { ctx ->
            root_layout
                    .let {
                        OptionPickerDialog().show(
                                ctx,
                                "技术水平",
                                technicalLevelList.map { it.option },
                                currPosition,
                                it,
                                { position ->
                                    tv_game_level
                                            .let {
                                                it.text = technicalLevelList[position].option
                                                selectedTechLevel = technicalLevelList[position]
                                            }
                                }
                        )
                    }
        }
        // This is computed only on the first load. A level can only be selected after a list has
        // loaded, so initialTechLevel is settled before validateForm compares weights. If nothing
        // matches, techLevelName becomes empty.
        if (initialTechLevel == null) {
            val selectedTechLevelOption = technicalLevelList.filter { it.id == levelConfig }
            initialTechLevel = if (selectedTechLevelOption.isNotEmpty())
                selectedTechLevelOption[0]
            else null
            techLevelName = if (initialTechLevel != null) initialTechLevel?.option else ""
        }
    }

    override
    fun onMediaSelected(media: LocalMedia) {
        // The choice is stored before the preview is drawn, so validation sees it even if display
        // fails.
        this.selectedMedia = media
        SkeletonDI.appCmp().imageLoader().display(getImagePath(media),
                iv_img_upload_click,
                DisplayOptions2.errorOptionsSized(5, 15))
    }

    private
    // The compressed file is preferred. The original path is used when compressPath is null or
    // empty.
    fun getImagePath(media: LocalMedia): String = if (!TextUtils.isEmpty(media.compressPath)) media.compressPath else media.path

    override
    fun onImageUploaded(imgUrl: String) {
        // An empty URL sends no order, and nothing is shown to the user here.
        if (imgUrl.isNotEmpty()) {
            presenter.submitOrder(imgUrl, selectedTechLevel?.id
                    ?: 0, selectedGameArea?.id ?: 0, mActivityId.toString())
        }
    }

    override
    fun onSignUpSuccess(signUp: StarActivityOrder) {
        // The caller receives the order's createTime, then the dialog closes.
        signUpCallback?.let {
            it(signUp.createTime)
        }
        dismiss()
    }

    override
    // A shared loading overlay is shown or dismissed to match the presenter's state.
    fun setLoadingState(loading: Boolean) {
        if (loading) {
            SkeletonDI.appCmp().loadingHelper.show(context)
        } else {
            SkeletonDI.appCmp().loadingHelper.dismiss()
        }
    }

    override
    // This dialog takes no action for this view callback, nor for the empty ones below it.
    fun setButtonEnabled(enabled: Boolean) {

    }

    override
    // The message is shown as a toast only while a context is available.
    fun showTitle(content: String) {
        context?.let {
            ToastUtils3.show(it, content)
        }
    }

    override
    fun setFollowed(followed: Boolean) {

    }

    override
    fun setTabState(selected: Boolean, index: Int) {

    }

    override
    fun setVisible(visible: Boolean) {

    }

}
