/*
 * Loads the hunter's label choices, tracks which one is selected, and saves or removes it.
 * loadLabels fetches the labels and puts a synthetic "not used" entry with id -1 in front. It
 * marks the current label as checked and records its id in selectedLabelId. The view later passes
 * its items back as Items, and getCheckedLabelId reads the first checked entry from them.
 * updateLabelState compares that entry with selectedLabelId, while saveSelectedLabel turns it into
 * a remove call (id -1) or a save call; every subscription is registered through addDisposable.
 */
package unnamed

import me.drakeet.multitype.Items
import android.text.TextUtils
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterOperationLabelEntity
import com.privetix.usercenter.R
import io.reactivex.rxkotlin.subscribeBy

class HunterLabelPresenter : BasePresenter2<HunterLabelView>() {

    private val userCenterRepository: HunterDataApi by lazy {
        SkeletonDI.appCmp().userCenterMod().getHunterApi()
    }

    /**
     * String form of the label id from the last load: "-1" when no label is assigned, and ""
     * before any load has finished.
     */
    private var selectedLabelId = ""

    fun loadLabels() {
        view.hideLoading()

        val observable = userCenterRepository.getHunterLabels()
        val disposable = observable.subscribeBy(onError = {
            view.showCount(-1)
        }, onNext = { entity ->
            if (entity.labelList.isNullOrEmpty()) {
                view.clear2()
            } else {
                val notLabel = HunterOperationLabelEntity(id = -1,
                        labelName = SkeletonDI.appCmp().getAppContext().getString(R.string.not_use_label),
                        isCheck = false)

                // The placeholder counts as selected when the response has no current label or
                // that label's id is -1.
                notLabel.isCheck = (entity.hunterLabel?.id ?:-1) == -1

                selectedLabelId = (entity.hunterLabel?.id ?:-1).toString()
                // 处理数据
                val list = arrayListOf(notLabel)
                entity.labelList?.forEach {
                    // Ids are compared as strings, so with no current label the left side is
                    // "null", no list entry matches, and only the -1 entry stays checked. For
                    // example, current id 7 with labels 3 and 7 checks only label 7.
                    it.isCheck = TextUtils.equals("${entity.hunterLabel?.id}", "${it.id}")
                }
                list.addAll(entity.labelList ?: emptyList())

                view.showLabels(list)
            }
        })
        addDisposable(DisposableWrapper(disposable))

    }

    fun saveSelectedLabel(item: Items) {
        val id = getCheckedLabelId(item)
        // An empty id means no item is checked, so no request is sent.
        if (!TextUtils.isEmpty(id)) {
            if (TextUtils.equals("-1", id)) {
                val observable = userCenterRepository.removeLabel()
                val disposable = observable.subscribeBy(onError = {
                    view.showMessage(it.message)
                }, onNext = { result ->
                    if (result.code == 0) {
                        view.showEmpty()
                    } else {
                        view.showMessage(result.msg)
                    }
                })
                addDisposable(DisposableWrapper(disposable))
            } else {
                val observable = userCenterRepository.saveLabel(id)
                val disposable = observable.subscribeBy(onError = {
                    view.showMessage(it.message)
                }, onNext = { result ->
                    if (result.code == 0) {
                        view.showEmpty()
                    } else {
                        view.showMessage(result.msg)
                    }
                })
                addDisposable(DisposableWrapper(disposable))
            }
        }
    }

    fun updateLabelState(item: Items) {
        // Matching the loaded selection means nothing changed and shows the empty state; any other
        // checked id, including none, shows the error state.
        if (TextUtils.equals(getCheckedLabelId(item), selectedLabelId)) {
            view.showEmpty()
        } else {
            view.showError()
        }
    }

    /**
     * 获取选中的标签ID
     */
    private fun getCheckedLabelId(items: Items): String {
        // Only HunterOperationLabelEntity items with isCheck true count; the first one wins, and
        // "" is returned when none is checked.
        val checkedList = items
                .filterIsInstance<HunterOperationLabelEntity>()
                .filter { it.isCheck == true }
        val checkedIdList = checkedList.map {
            it.id.toString()
        }
        return checkedIdList.firstOrNull() ?: ""
    }

}
