/*
 * Binds viewType 2 home rows to a grid of channel entries, each showing an icon and a name and
 * opening its openValue when tapped. convert picks a four- or five-column grid from the list size.
 * It reuses one ChannelAdapter held by the delegate and replaces that adapter's list on every
 * bind. The adapter's bind step reads the list by position and fills a ChannelViewHolder, whose
 * views are looked up once when the holder is created.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.renvilin.homepagelib.R;
import com.privetix.renvilin.homepagelib.entity.HomePageCategoryEntity;
import com.privetix.renvilin.homepagelib.entity.HomePageDelegateBean;

import java.text.ParseException;
import java.util.ArrayList;

public class ChannelDelegate extends BaseHomePageDelegate<HomePageDelegateBean> {
    /**
     * Both fields hold only the last bound grid and the adapter; channel rows bound by the same
     * delegate share this one adapter.
     */
    private RecyclerView recyclerView;
    private ChannelAdapter adapter;
    public ChannelDelegate(CategoryListPresenter2 host) {
        super(host);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.delegate_home_channel;
    }

    @Override
    public boolean isForViewType(HomePageDelegateBean item, int position) {
        return item.viewType == 2;
    }

    @Override
    public void convert(ViewHolder holder, HomePageDelegateBean item, int position) throws ParseException {
        final ArrayList<HomePageCategoryEntity> homePageCategoryEntities = (ArrayList<HomePageCategoryEntity>) item.data;
        // item.data must be a non-null ArrayList of HomePageCategoryEntity, since its size is read
        // here before any check.
        Logger2.info("homepage", "ItemHomeCategoryDelegate.convert called and data list size == " + homePageCategoryEntities.size());
        recyclerView = holder.getView(R.id.rcy_channel_list);
        recyclerView.setFocusable(false);
        int spanCount;
        // Five columns for exactly 5 or at least 9 entries, four otherwise: 5 fill one row, 8 make
        // two rows of 4, 10 make two rows of 5, and 7 give rows of 4 and 3.
        if (homePageCategoryEntities.size() == 5 || homePageCategoryEntities.size() >= 9) {
            spanCount = 5;
        } else {
            spanCount = 4;
        }
        // A new layout manager is set on every bind, so the column count follows the current list.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount, OrientationHelper.VERTICAL, false));
        // The adapter is created only on the first bind and attached to any grid that lacks it.
        // Later binds hand it the new list.
        if (adapter == null) {
            adapter = new ChannelAdapter(homePageCategoryEntities);
        }
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
        adapter.setCategories(homePageCategoryEntities);
        // A full refresh is used because the new list can be a wholly different object from the
        // one shown before.
        adapter.notifyDataSetChanged();
    }

    class ChannelAdapter extends BaseListAdapter {
        private ArrayList<HomePageCategoryEntity> categories;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindChannel((ChannelViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createChannelViewHolder(parent, viewType);
        }

        public void setCategories(ArrayList<HomePageCategoryEntity> categories) {
            this.categories = categories;
        }

        public ChannelAdapter(ArrayList<HomePageCategoryEntity> categories) {
            this.categories = categories;
        }

        public ChannelViewHolder createChannelViewHolder(ViewGroup parent, int viewType) {
            return new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false));
        }

        public void bindChannel(ChannelViewHolder holder, int position) {
            // position stays below getItemCount, which is the size of this same categories list,
            // kept in step by setCategories and notifyDataSetChanged.
            HomePageCategoryEntity category = categories.get(position);
            SkeletonDI.getInstance().getImageManager().display(category.icon, holder.iconView, DisplayOptions2.iconOptions());
            holder.nameView.setText(category.channelName);
            // The listener captures this category, so a recycled holder gets a fresh listener for
            // its new entry; a tap reports a click event with the channel id, then opens
            // openValue.
            holder.rootView.setOnClickListener(v -> {
                StatsReporter.reportEvent("", new EventParams("130730000004", "首页_频道位_点击").withParam("id", category.id));
                SkeletonDI.getInstance().getOpenHandler().open(holder.rootView.getContext(), category.openValue);
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iconView;
        public TextView nameView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            iconView = itemView.findViewById(R.id.iv_channel_icon);
            nameView = itemView.findViewById(R.id.tv_channel_name);
        }
    }

}
