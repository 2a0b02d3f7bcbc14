/*
 * Loads a paged list of category accounts into an AccountCategoryView and applies the user's
 * deletions and edits through the order interactor. reload and loadNextPage share the page counter
 * and both go through loadPage, which asks for 20 items per page. saveChanges chooses one of three
 * write paths. Each successful write ends with reload, so the list starts again from page 1. Every
 * subscription is handed to addDisposable.
 */
package unnamed

import com.privetix.hunter.order.data.entity.CategoryAccount
import io.reactivex.rxkotlin.subscribeBy

import org.json.JSONObject

class CategoryAccountListPresenter : BasePresenter2<AccountCategoryView>() {

    /**
     * Created on first use, so the order component must be available before the first request.
     */
    private val business: OrderInteractor by lazy {
        OrderComponentHolder.getOrderComponent().getOrderBusiness()
    }

    /**
     * The last page requested. It starts at 1, and only reload sets it back.
     */
    private var page: Int = 1

    fun reload() {
        page = 1
        loadPage(page)
    }

    fun loadNextPage() {
        // Pre-increment moves the counter before the request: from 1, this loads page 2 and leaves
        // page at 2 even if that request fails.
        loadPage(++page)
    }

    private fun loadPage(page: Int) {
        val disposable = business.getCategoryAccounts(page, 20).subscribeBy(
                onError = { thr -> thr.printStackTrace() }, onNext = {
            if (it.code != 0) {
                mView.showError(it.msg)
            } else {
                // The captured page argument, not the field, picks the branch. Page 1 goes to
                // showCategories and later pages go to showHotCategories. An empty page 1 only
                // hides loading, while an empty later page shows the empty state.
                if (page == 1) {
                    if (it.data.list.isEmpty()) {
                        mView.hideLoading()
                    } else {
                        mView.showCategories(it.data.list)
                    }
                } else {
                    if (it.data.list.isEmpty()) {
                        mView.showEmpty()
                    } else {
                        mView.showHotCategories(it.data.list)
                    }
                }
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun saveChanges(deleteAccountIds: Set<String>, editAccounts: MutableMap<String, CategoryAccount>) {
        if (deleteAccountIds.isEmpty() && editAccounts.isEmpty()) {
            return
        }
        // This changes the caller's map by dropping ids that are being deleted. For example,
        // deletes {a} with edits {a, b} leave edits {b}, so the combined path runs. With edits {a}
        // alone, the edits become empty and only deleteAccounts runs.
        for (deleteId in deleteAccountIds) {
            editAccounts.remove(deleteId)
        }
        if (deleteAccountIds.isNotEmpty() && editAccounts.isEmpty()) {
            // delete categories
            deleteAccounts(deleteAccountIds)
        } else if (deleteAccountIds.isEmpty() && editAccounts.isNotEmpty()) {
            // edit categories
            editAccounts(editAccounts)
        } else {
            // delete then edit
            deleteAndEditAccounts(deleteAccountIds, editAccounts)
        }
    }

    private fun deleteAccounts(categoryAccountIds: Set<String>) {
        // Set.toString gives "[3, 7]", and removing the brackets sends "3, 7" as the id list.
        var ids: String = categoryAccountIds.toString()
        ids = ids.replace("[", "");
        ids = ids.replace("]", "");
        val disposable = business.deleteCategory(ids).subscribeBy(
                onError = {}, onNext = {
            if (it.code != 0) {
                mView.showError(it.msg)
                mView.showRetry()
            } else {
                mView.showContent()
                reload()
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }

    private fun editAccounts(edits: Map<String, CategoryAccount>) {
        // Each edit becomes one JSON object. The list's toString then gives array text such as
        // [{...}, {...}] for updateCategory.
        val editCategories = edits.values.map {
            val accountJson = JSONObject()
            accountJson.put("categoryAccountId", it.categoryAccount.id)
            accountJson.put("categoryId", it.hunterSystemCategory.id)
            accountJson.put("accountName", it.categoryAccount.accountName)
            return@map accountJson
        }
        val disposable = business.updateCategory(editCategories.toString()).subscribeBy(
                onError = {}, onNext = {
            if (it.code != 0) {
                mView.showError(it.msg)
                mView.showRetry()
            } else {
                mView.showContent()
                reload()
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }

    private fun deleteAndEditAccounts(deletes: Set<String>, edits: MutableMap<String, CategoryAccount>) {
        var deleteCategories: String = deletes.toString()
        deleteCategories = deleteCategories.replace("[", "");
        deleteCategories = deleteCategories.replace("]", "");
        val editCategories = edits.values.map {
            val accountJson = JSONObject()
            accountJson.put("categoryAccountId", it.categoryAccount.id)
            accountJson.put("categoryId", it.hunterSystemCategory.id)
            accountJson.put("accountName", it.categoryAccount.accountName)
            return@map accountJson
        }
        // The update starts only after the delete returns code 0. A non-zero delete is thrown as
        // DataRuntimeException, which skips the update and reaches onError, where its message is
        // shown.
        val disposable = business.deleteCategory(deleteCategories).flatMap {
            return@flatMap if (it.code != 0) {
                throw DataRuntimeException(it.msg, it.data, it.code.toInt())
            } else {
                business.updateCategory(editCategories.toString())
            }
        }.subscribeBy(onError = {
            if (it is DataRuntimeException) {
                mView.showError(it.message ?: "")
            }
        }, onNext = {
            if (it.code != 0) {
                mView.showError(it.msg)
                mView.showRetry()
            } else {
                mView.showContent()
                reload()
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }

}
