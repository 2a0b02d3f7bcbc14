/*
 * A bottom-anchored, full-screen dialog that shows the user's category accounts in a paged list,
 * with an edit mode for deleting or changing rows before saving them. CategoryAccountListPresenter
 * loads the data and calls back into the view methods here: showCategories replaces the list and
 * showHotCategories appends to it. Deletions and edits collect in deleteAccountIds and
 * editAccounts until the edit toggle is tapped again, which hands both to saveChanges; showContent
 * and showRetry clear them. The back key and taps on the content view both go through
 * dismissOrConfirm. Sending a row reports it to the listener and closes the dialog.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import me.drakeet.multitype.MultiTypeAdapter
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.CategoryAccount
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity
import com.privetix.skeleton.modules.order.entity.CategoryAccountEntity
import kotlinx.android.synthetic.main.order_dialog_my_game_account.*

class MyGameAccountDialog : BaseDialogFragment(), DialogInterface.OnKeyListener,
        AccountCategoryView, GameAccountAdapter.OnAccountActionListener, InputGameAccountDialog.InputCallback {

    override fun getLayoutId(): Int =
        R.layout.order_dialog_my_game_account

    // The adapter holds this same list instance, so the list view changes only when this list is
    // mutated and then notified; replacing the list would detach it from the adapter.
    private val items by lazy { ArrayList<CategoryAccount>() }
    // Each CategoryAccount row is bound by GameAccountAdapter, whose row actions call back into
    // onSendClick, onDeleteClick and onEditClick.
    private val adapter by lazy {
        MultiTypeAdapter().apply {
            register(CategoryAccount::class.java, GameAccountAdapter(this@MyGameAccountDialog))
            items = this@MyGameAccountDialog.items
        }
    }
    // The presenter is created and attached on its first use, which is the reload in
    // onViewCreated.
    private val accountPresenter by lazy {
        CategoryAccountListPresenter().apply {
            attachView(this@MyGameAccountDialog.mPresenterManager, this@MyGameAccountDialog)
        }
    }
    /**
     * 要删除的账号ID
     */
    private val deleteAccountIds by lazy { LinkedHashSet<String>() }
    /**
     * 编辑过的账号，key: 原账号id， value: CategoryAccount
     */
    private val editAccounts by lazy { LinkedHashMap<String, CategoryAccount>() }
    // Built once and reused every time dismissOrConfirm finds pending changes.
    private val notSaveConfirmDialogBuilder by lazy {
        ConfirmDialogBuilder()
                .setContent("本次编辑内容暂未保存，确定直接退出吗？")
                .setConfirmText("确定")
                .setCancelText("取消")
    }
    // Rows delivered by showCategories and showHotCategories copy this flag, so a page loaded
    // while editing already shows its edit controls.
    private var editing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Order_bottom_dialog_style)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        accountPresenter.reload()
        // The key listener is set here because the dialog object exists by the time the view is
        // created.
        dialog.setOnKeyListener(this)
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key's down event is consumed, so the back key goes through
        // dismissOrConfirm and cannot close the dialog with unsaved changes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
            dismissOrConfirm()
            return true
        }
        return false
    }

    override fun initViews() {

        btnInputGameAccount.setOnClickListener {
            InputGameAccountDialog.createNew().apply {
                setCallback(this@MyGameAccountDialog)
            }.show(fragmentManager, "InputGameAccountDialogFragment")

        }

        myAccountList.adapter = adapter

        myAccountList.layoutManager = LinearLayoutManager(context)

        // Refresh and load-more are turned off while editing, so a reload cannot replace the rows
        // being edited. The pending sets are not cleared here; showContent or showRetry clears
        // them after the presenter answers.
        tvEditMyAccountList.setOnClickListener {
            if (editing) {
                tvEditMyAccountList.setText("编辑")
                myAccountListRefreshLayout.setEnableLoadMore(true)
                myAccountListRefreshLayout.setEnableRefresh(true)
                exitEditMode()
                btnInputGameAccount.show()
                accountPresenter.saveChanges(deleteAccountIds, editAccounts)
            } else {
                tvEditMyAccountList.setText("保存")
                myAccountListRefreshLayout.setEnableLoadMore(false)
                myAccountListRefreshLayout.setEnableRefresh(false)
                enterEditMode()
                btnInputGameAccount.hide()
            }
            // The flag flips after the branch, so both branches test the state from before the
            // tap.
            editing = !editing
        }

        myAccountListRefreshLayout.setOnRefreshListener { accountPresenter.reload() }
        myAccountListRefreshLayout.setOnLoadMoreListener { accountPresenter.loadNextPage() }
        viewMyGameAccountContent.setOnClickListener {
            dismissOrConfirm()
        }
    }

    override fun onStart() {
        super.onStart()
        // The window is resized in onStart because that is when it exists and has its attributes.
        dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    private fun dismissOrConfirm() {
        // If a delete or edit is pending, the user must confirm, and confirming dismisses without
        // saving.
        if (deleteAccountIds.isEmpty() && editAccounts.isEmpty()) {
            dismiss()
        } else {
            SkeletonDI.appCmp().dialogManager.show(context, notSaveConfirmDialogBuilder)
                    .setConfirmListener(View.OnClickListener {
                        dismiss()
                    })
        }
    }

    private fun enterEditMode() {
        items.forEach { it.isEditing = true }
        adapter.notifyDataSetChanged()
    }

    private fun exitEditMode() {
        items.forEach { it.isEditing = false }
        adapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        myAccountListAllStatusLayout.showLoading()
    }

    // A reload replaces every row, then closes the refresh indicator and shows the edit button
    // again.
    override fun showCategories(accounts: List<CategoryAccount>) {
        items.clear()
        accounts.forEach { it.isEditing = editing }
        items.addAll(accounts)
        adapter.notifyDataSetChanged()
        myAccountListRefreshLayout.finishRefresh()
        myAccountListAllStatusLayout.showContent()
        tvEditMyAccountList.show()
    }

    override fun showHotCategories(accounts: List<CategoryAccount>) {
        accounts.forEach { it.isEditing = editing }
        items.addAll(accounts)
        // The inserted range starts at the old size; for example, 10 rows plus 5 new ones notifies
        // positions 10 to 14.
        adapter.notifyItemRangeInserted(items.size - accounts.size, accounts.size)
        myAccountListRefreshLayout.finishLoadMore()
    }

    override fun hideLoading() {
        // This shows the empty state and hides the edit button, because there is nothing to edit.
        myAccountListAllStatusLayout.showEmpty(R.drawable.icon_status_normal_empty, "暂未录入游戏账号")
        tvEditMyAccountList.hide()
        myAccountListRefreshLayout.finishRefresh()
    }

    override fun showEmpty() {
        // Load-more is turned off so that no further page is requested.
        myAccountListRefreshLayout.setEnableLoadMore(false)
        myAccountListRefreshLayout.finishLoadMore()
    }

    override fun showError(error: String) {
        SkeletonDI.appCmp().toastManager.show(error)
    }

    override fun showContent() {
        deleteAccountIds.clear()
        editAccounts.clear()
    }

    // Pending changes are thrown away and the list is fetched again.
    override fun showRetry() {
        deleteAccountIds.clear()
        editAccounts.clear()
        accountPresenter.reload()
    }

    override fun onNameSelected(category: HunterSystemCategoryEntity, name: String) {
        accountPresenter.reload()
    }

    // Edits change the row in place and are keyed by the account id, so editing the same account
    // again overwrites its entry. An id that is not in the list records nothing.
    override fun onAccountConfirmed(category: HunterSystemCategoryEntity, name: String, id: String) {
        val index = items.indexOfFirst { it.categoryAccount.id == id }
        if (index < 0 || index >= items.size) return
        val mutMyGameAccount = items[index]
        mutMyGameAccount.hunterSystemCategory = category
        mutMyGameAccount.categoryAccount.accountName = name
        editAccounts[id] = mutMyGameAccount
        adapter.notifyItemChanged(index)
    }

    private fun buildAccountEntity(name: String, id: String): CategoryAccountEntity {
        // Uses the current account's bid together with the given id and name; the other fields get
        // fixed defaults.
        return CategoryAccountEntity(id, SkeletonDI.appCmp().accountManager.accountBid, "", name, 0, 0, "", "")
    }

    override fun onSendClick(categoryAccount: CategoryAccount) {
        // Nothing is reported if no listener was set. Pending edits are not saved before the
        // dialog closes.
        listener?.onAccountSelected(categoryAccount)
        dismiss()
    }

    override fun onDeleteClick(categoryAccount: CategoryAccount) {
        // The id is recorded before the row is looked up. The range-changed call makes later rows
        // rebind to their new positions: deleting index 1 of 5 rows re-notifies positions 1 to 3.
        deleteAccountIds.add(categoryAccount.categoryAccount.id)
        val index = items.indexOfFirst { it.categoryAccount.id == categoryAccount.categoryAccount.id }
        if (index < 0 || index > items.size) return
        items.removeAt(index)
        adapter.notifyItemRemoved(index)
        adapter.notifyItemRangeChanged(index, items.size - index)
    }

    override fun onEditClick(categoryAccount: CategoryAccount) {
        // The edited values come back through onAccountConfirmed.
        InputGameAccountDialog.createForEdit(categoryAccount).apply {
            setCallback(this@MyGameAccountDialog)
        }.show(fragmentManager, "InputGameAccountDialogFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setListener(listener: AccountSelectListener) {
        this.listener = listener
    }

    private var listener: AccountSelectListener? = null

    interface AccountSelectListener {
        fun onAccountSelected(categoryAccount: CategoryAccount)
    }

}
