/*
 * Builds the row list for a theme service screen from a SystemThemeServiceListEntity. Each normal
 * entry becomes an input-text or jump-text row according to its editLimit, and any other entry is
 * dropped. The two loaders share serviceList and itemList, and each replaces both with the latest
 * response. loadServiceListByCategory fetches the full list, preselects a category and puts a game
 * row first. loadServiceList fetches by category and passes that response's first category to the
 * view as a separate argument, with no game row.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.SystemThemeServiceListEntity
import com.privetix.skeleton.modules.dynamic.entity.ThemeServiceListItemEntity
import com.privetix.skeleton.modules.dynamic.entity.TYPE_EDIT_LIMIT_EDIT
import com.privetix.skeleton.modules.dynamic.entity.TYPE_EDIT_LIMIT_JUMP
import com.privetix.skeleton.modules.dynamic.entity.TYPE_OPEN_THEME_GAME
import com.privetix.skeleton.modules.dynamic.entity.TYPE_OPEN_THEME_INPUT_TEXT
import com.privetix.skeleton.modules.dynamic.entity.TYPE_OPEN_THEME_JUMP_TEXT
import javax.inject.Inject

class ThemeServicePresenter @Inject constructor() : BasePresenter2<ThemeServiceView2>() {
    /**
     * lateinit and field-injected, so reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var userCneterBusiness: ThemeServiceManager

    private var serviceList: SystemThemeServiceListEntity? = null
    private var itemList: MutableList<ThemeServiceListItemEntity>? = null

    /**
     * The request carries no category. categoryId is used only to preselect below, and 0 skips
     * preselection so the flags stay as received.
     */
    fun loadServiceListByCategory(categoryId: Int) {
        RxUtils.subscribe(userCneterBusiness.getThemeServiceList(),
            onError = {
                view.showError(0, it.message)
            },
            onNext = { res: SystemThemeServiceListEntity ->
                serviceList = res
                itemList = ArrayList()
                if (categoryId != 0) {
                    res.hunterCategoryList.forEach {
                        it.apply {
                            // Only a category with allowApply 0 and a matching categoryId gets
                            // true. For example, categoryId 5 selects category 5 only if its
                            // allowApply is 0, and every other category is set to false.
                            gameSelect =
                                allowApply == 0 && hunterCategory.categoryId == categoryId
                        }
                    }
                }
                itemList?.add(
                    ThemeServiceListItemEntity(
                        res.hunterCategoryList,
                        null, null,
                        TYPE_OPEN_THEME_GAME
                    )
                )
                itemList?.apply {
                    // Example: normal entries with editLimit EDIT, JUMP and some other value yield
                    // the rows game, input, jump, in that order.
                    serviceList?.normal?.forEach {
                        if (TYPE_EDIT_LIMIT_EDIT == it.editLimit) {
                            this.add(
                                ThemeServiceListItemEntity(
                                    null, it,
                                    null, TYPE_OPEN_THEME_INPUT_TEXT
                                )
                            )
                        } else if (TYPE_EDIT_LIMIT_JUMP == it.editLimit) {
                            this.add(
                                ThemeServiceListItemEntity(
                                    null, it,
                                    null, TYPE_OPEN_THEME_JUMP_TEXT
                                )
                            )
                        }
                    }
                }
                view.showThemes(null, itemList)
            }
        )
    }

    fun loadServiceList(categoryId: Int) {
        RxUtils.subscribe(userCneterBusiness.getThemeServiceListByCategory(categoryId),
            onError = {
                view.showError(0, it.message)
            },
            onNext = { res: SystemThemeServiceListEntity ->
                serviceList = res
                itemList = ArrayList()
                itemList?.apply {
                    serviceList?.normal?.forEach {
                        if (TYPE_EDIT_LIMIT_EDIT == it.editLimit) {
                            this.add(
                                ThemeServiceListItemEntity(
                                    null, it,
                                    null, TYPE_OPEN_THEME_INPUT_TEXT
                                )
                            )
                        } else if (TYPE_EDIT_LIMIT_JUMP == it.editLimit) {
                            this.add(
                                ThemeServiceListItemEntity(
                                    null, it,
                                    null, TYPE_OPEN_THEME_JUMP_TEXT
                                )
                            )
                        }
                    }
                }
                view.showThemes(res.hunterCategoryList[0], itemList)
            }
        )
    }


}
