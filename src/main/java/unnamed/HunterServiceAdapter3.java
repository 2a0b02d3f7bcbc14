/*
 * Shows hunter service categories as tiles, greyed when acceptStatus is 0, with an action tile at
 * the end outside edit mode. addPlaceholder appends an empty entity to visibleItems, which then
 * becomes that last row, and removePlaceholder drops the last entry again. moveData changes one
 * entity's acceptStatus and redraws just that row.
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

public class HunterServiceAdapter3 extends EditableRecyclerAdapter<HunterCategoryAndSystemEntity, HunterServiceAdapter3.ServiceViewHolder> {

    public HunterServiceAdapter3(List<HunterCategoryAndSystemEntity> items) {
        super();
        setItems(items);
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createServiceViewHolder(parent, viewType);
    }

    @Override
    public void bindItem(ServiceViewHolder holder, final int position) {
        // Outside edit mode the last row is drawn as an action tile whatever its entity holds; its
        // text depends on whether it is the only visible entry.
        if (getItemCount() - 1 == position && !isEditMode()) { // last and not edit status
            holder.nameView.setTextColor(0xff333333);
            String text = visibleItems.size() == 1 ? "申请新服务类型" : "开通更多服务";
            holder.nameView.setText(text);
            // Hiding the icon and clearing selection undo what a recycled category tile may have
            // set.
            holder.iconView.setVisibility(View.GONE);
            holder.nameView.setSelected(false);
            return;
        }
        HunterCategoryEntity categoryEntity = visibleItems.get(position).getHunterCategory();
        HunterSystemCategoryEntity systemCategoryEntity = visibleItems.get(position)
                .getHunterSystemCategory();
        // Rows whose category is null are left as recycled, keeping the previous row's text,
        // colours and icon.
        if (categoryEntity != null) {
            holder.nameView.setText(categoryEntity.categoryName);
            if (systemCategoryEntity != null) {
                SkeletonDI.getInstance().imageManager().display(systemCategoryEntity.background,
                        holder.iconView, DisplayOptions2.roundedErrorOptions(5));
            }
            // acceptStatus 0 gives selected grey text with no icon; any other value gives white
            // text with the background image shown.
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
    public void bindEditItem(ServiceViewHolder holder, int position) {
    }

    @Override
    public void bindNormalItem(ServiceViewHolder holder, int position) {
    }

    /**
     * Appends straight to visibleItems and redraws every row, so the new entry becomes the last
     * row.
     */
    public void addPlaceholder() {
        visibleItems.add(new HunterCategoryAndSystemEntity());
        notifyDataSetChanged();
    }

    public void removePlaceholder() {
        // Does nothing on an empty list; otherwise removes whatever entry is last, placeholder or
        // not.
        if (!visibleItems.isEmpty()) {
            visibleItems.remove(visibleItems.size() - 1);
            notifyDataSetChanged();
        }
    }

    public ServiceViewHolder createServiceViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_zone_hunter_service, null);
        return new ServiceViewHolder(view);
    }

    public void moveData(int position, int acceptStatus) {
        // Indexes getItems(), not visibleItems, and the hunter category at that position must be
        // non-null or the assignment throws.
        getItems().get(position).getHunterCategory().acceptStatus = acceptStatus;
        notifyItemChanged(position);
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView iconView;

        ServiceViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_zone_hunter_service);
            iconView = (ImageView) itemView.findViewById(R.id.iv_item_zone_hunter_service);
        }
    }
}
