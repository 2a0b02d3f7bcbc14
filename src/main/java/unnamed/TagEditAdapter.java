/*
 * Lists hunter tags as chips, each with a delete icon when the adapter was built as deletable. A
 * delete click removes nothing itself; it passes the row position to the callback set by
 * setClickListener, which is left to update the data.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.skeleton.modules.usercenter.mine.entity.HunterTagEntity;
import com.privetix.usercenter.R;

import java.util.List;

public class TagEditAdapter extends EditableRecyclerAdapter<HunterTagEntity, TagEditAdapter.TagEditViewHolder> {
    private IntCallback clickListener4;
    /**
     * Fixed at construction, so every row either shows a delete icon or none does.
     */
    private final boolean deletable;

    public TagEditAdapter(List<HunterTagEntity> items, boolean deletable) {
        super();
        this.deletable = deletable;
        setItems(items);
    }

    @Override
    public TagEditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

    @Override
    public void bindItem(TagEditViewHolder holder, final int position) {
        HunterTagEntity entity = visibleItems.get(position);
        holder.tagView.setText(entity.getTag());
        // set delete
        if (deletable) {
            holder.deleteView.setVisibility(View.VISIBLE);
            // position is the value captured at bind time; if items shift without the rows being
            // rebound, a click reports the old index. With no callback set, the click does
            // nothing.
            holder.deleteView.setOnClickListener(v -> {
                if (clickListener4 != null)
                    clickListener4.onResult(position);
            });
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindEditItem(TagEditViewHolder holder, int position) {
    }

    @Override
    public void bindNormalItem(TagEditViewHolder holder, int position) {
    }

    public TagEditViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
        // The null parent leaves the layout root's layout_ attributes unapplied.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_zone_tag, null);
        return new TagEditViewHolder(view);
    }

    public void setClickListener(IntCallback clickListener) {
        this.clickListener4 = clickListener;
    }

    class TagEditViewHolder extends RecyclerView.ViewHolder {
        private ImageView deleteView;
        private TextView tagView;

        TagEditViewHolder(View itemView) {
            super(itemView);
            tagView = (TextView) itemView.findViewById(R.id.tv_item_zone_tag);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_item_zone_tag_del);
        }
    }
}
