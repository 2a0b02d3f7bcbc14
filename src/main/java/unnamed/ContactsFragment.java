/*
 * Shows a paged list of users for a contact type passed in its arguments, with load-more paging
 * and status screens for loading, error and empty states. onViewCreated attaches a
 * UserListPresenter and puts a UserInfoListAdapter inside a LoadMoreWrapperAdapter. loadData then
 * reads the type and asks the presenter to refresh, and the presenter answers through the
 * UserListView callbacks below. contactType is set in loadData before any load-more or retry can
 * read it. Tapping a user opens the IM page for that user.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.imlibrary.R;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.ui.statusview.AllStatusLayout;

import java.util.List;

public class ContactsFragment extends BaseFragment implements UserListView {
    /**
     * Bundle key written by newInstance and read back by loadData.
     */
    private static final String KEY_TYPE = "type";

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_OTHER = 1;

    private RecyclerView recyclerView;
    private AllStatusLayout statusLayout;
    private UserInfoListAdapter contactsAdapter;
    private LoadMoreWrapperAdapter wrapperAdapter;
    private int contactType;
    private UserListPresenter presenter;

    /**
     * The type goes into the arguments rather than a field, so it survives the system recreating
     * the fragment.
     */
    public static ContactsFragment newInstance(int contactType) {
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, contactType);
        ContactsFragment fragment = new ContactsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_fragment_contacts, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new UserListPresenter();
        // The presenter must be attached before loadData calls refresh at the end of this method.
        presenter.attachView(getLifecycleDispatcher(), this);
        statusLayout = (AllStatusLayout) view.findViewById(R.id.status_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        contactsAdapter = new UserInfoListAdapter(context, null);
        // The recycler gets the wrapper, which adds load-more handling around the inner adapter;
        // data is still set on contactsAdapter.
        wrapperAdapter = new LoadMoreWrapperAdapter(contactsAdapter, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(wrapperAdapter);
        wrapperAdapter.setLoadMoreListener(new LoadMoreWrapperAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMore(contactType);
            }
            @Override
            public void onBindLoadingView(View loadingView, int page) {

            }
        });

        contactsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes the inner adapter's data list directly; the trailing 0 is
                // passed to openImPage unchanged.
                BaseUserInfo info = contactsAdapter.getDataList().get(position);
                SkeletonDI.getInstance().getOrderModule().openImPage(getActivity(), info.bid, info.nickname, info.getPortraitUrl(3), 0);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        loadData();
    }

    private void loadData() {
        // A missing argument falls back to TYPE_DEFAULT (0).
        contactType = getArguments().getInt(KEY_TYPE, TYPE_DEFAULT);
        statusLayout.setLoadingStatus();
        presenter.refresh(contactType);
    }

    @Override
    public void showUsers(List<BaseUserInfo> data) {
        // The wrapper's state is reset first, then the status layout returns to normal before the
        // new list is shown.
        wrapperAdapter.resetState();
        statusLayout.setNormalStatus();
        contactsAdapter.setData(data);
    }

    @Override
    public void onPageChanged(int newPage) {
        // Retrying from the error view starts again with refresh, not load more.
        statusLayout.setErrorStatus(newPage, v -> presenter.refresh(contactType));
    }

    @Override
    public void showEmpty() {
        statusLayout.setNetworkErrorEmptyStatus(v -> {
            presenter.refresh(contactType);
        });
    }

    @Override
    public void hideLoading() {
        statusLayout.setEmptyStatus();
    }

    @Override
    public void setPage(int page) {
        // Tells the wrapper that loading this page failed.
        wrapperAdapter.setLoadFailed(page);
    }
}
