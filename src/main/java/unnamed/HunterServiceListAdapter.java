/*
 * Shows hunter service categories as tiles, each with its name and background image, greyed when
 * its acceptStatus is 0. Every visible row is a category tile; addPlaceholder and removeLastItem
 * add or drop a trailing entry in visibleItems directly, and moveData updates one entity's
 * acceptStatus and redraws that row.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.HunterCategoryEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity;
import com.privetix.skeleton.modules.usercenter.person.entity.HunterCategoryAndSystemEntity;
import com.privetix.usercenter.R;

import java.util.List;

public class HunterServiceListAdapter extends EditableRecyclerAdapter<HunterCategoryAndSystemEntity, HunterServiceListAdapter.ServiceListViewHolder> {

    public HunterServiceListAdapter(List<HunterCategoryAndSystemEntity> items) {
        super();
        setItems(items);
    }

    @Override
    public ServiceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createServiceViewHolder(parent, viewType);
    }

    @Override
    public void bindItem(ServiceListViewHolder holder, final int position) {
        HunterCategoryEntity categoryEntity = visibleItems.get(position).getHunterCategory();
        HunterSystemCategoryEntity systemCategoryEntity = visibleItems.get(position)
                .getHunterSystemCategory();
        // A null category leaves the row as recycled, so it keeps the previous row's text, colours
        // and icon.
        if (categoryEntity != null) {
            holder.nameView.setText(categoryEntity.categoryName);
            if (systemCategoryEntity != null) {
                SkeletonDI.getInstance().imageManager().display(systemCategoryEntity.background,
                        holder.iconView, DisplayOptions2.roundedErrorOptions(5));
            }
            // acceptStatus 0 gives selected grey text and hides the icon; any other value gives
            // white text and shows it. Both branches set all three, so recycled rows are fully
            // reset.
            if (categoryEntity.acceptStatus == 0) {
                holder.nameView.setSelected(true);
                holder.nameView.setTextColor(0xff999999);
                holder.iconView.setVisibility(View.GONE);
            } else {
                holder.nameView.setSelected(false);
                holder.nameView.setTextColor(0xffffffff);
                holder.iconView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void bindEditItem(ServiceListViewHolder holder, int position) {
    }

    @Override
    public void bindNormalItem(ServiceListViewHolder holder, int position) {
    }

    public void addPlaceholder() {
        visibleItems.add(new HunterCategoryAndSystemEntity());
        notifyDataSetChanged();
    }

    public void removeLastItem() {
        // On an empty list this calls remove(-1), which throws IndexOutOfBoundsException.
        visibleItems.remove(visibleItems.size() - 1);
        notifyDataSetChanged();
    }

    public ServiceListViewHolder createServiceViewHolder(ViewGroup parent, int viewType) {
        // The null parent leaves the layout root's layout_ attributes unapplied.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_zone_hunter_service, null);
        return new ServiceListViewHolder(view);
    }

    public void moveData(int position, int acceptStatus) {
        // The hunter category at position in getItems() must be non-null or this throws; only that
        // row is redrawn.
        getItems().get(position).getHunterCategory().acceptStatus = acceptStatus;
        notifyItemChanged(position);
    }

    class ServiceListViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView iconView;

        ServiceListViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_zone_hunter_service);
            iconView = (ImageView) itemView.findViewById(R.id.iv_item_zone_hunter_service);
        }
    }
}
