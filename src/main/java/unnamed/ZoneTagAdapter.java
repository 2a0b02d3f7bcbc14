/*
 * Lists hunter tags as chips that show audit state and, for the current account's own custom tags,
 * a delete icon. A first entry with no tag is drawn as a "+" chip. Delete clicks pass the row
 * position to the callback set by setClickListener.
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

public class ZoneTagAdapter extends EditableRecyclerAdapter<HunterTagEntity, ZoneTagAdapter.TagViewHolder> {
    private IntCallback clickListener3;

    public ZoneTagAdapter(List<HunterTagEntity> items) {
        super();
        setItems(items);
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

    @Override
    public void bindItem(TagViewHolder holder, final int position) {
        HunterTagEntity entity = visibleItems.get(position);
        // Only an isCustom value of exactly 1 counts as custom. In the check below the account bid
        // is the receiver of equals, so it must be non-null; a null entity bid just makes the tag
        // not deletable.
        boolean isCustom = entity.getIsCustom() == 1;
        boolean isAudit = entity.isAudit();
        // deletable only for custom tags that are not under audit and whose bid matches the current account
        boolean deletable = isCustom && !isAudit
                && SkeletonDI.accountManager().getBid().equals(entity.getBid());
        // Only position 0 with a null tag shows "+"; a null tag at any other position is passed to
        // setText and shows empty text.
        if (position == 0 && entity.getTag() == null)
            holder.tagView.setText("+");
        else
            holder.tagView.setText(entity.getTag());
        // Tags under audit get grey text and the audit label; others get dark text with the label
        // hidden. Each attribute is set on every bind, so recycled rows are reset.
        holder.tagView.setTextColor(isAudit? 0xff999999 : 0xff333333);
        holder.auditView.setVisibility(isAudit? View.VISIBLE : View.GONE);
        holder.deleteView.setVisibility(deletable ? View.VISIBLE : View.GONE);
        // The listener is attached even when the icon is hidden, but a GONE view takes no clicks.
        // The position reported is the one bound here.
        holder.deleteView.setOnClickListener(v -> {
            if (clickListener3 != null)
                clickListener3.onResult(position);
        });
    }

    @Override
    public void bindEditItem(TagViewHolder holder, int position) {
    }

    @Override
    public void bindNormalItem(TagViewHolder holder, int position) {
    }

    public TagViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zone_tag, null);
        return new TagViewHolder(view);
    }

    public void setClickListener(IntCallback clickListener) {
        this.clickListener3 = clickListener;
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        private ImageView deleteView;
        private TextView tagView, auditView;

        TagViewHolder(View itemView) {
            super(itemView);
            tagView = (TextView) itemView.findViewById(R.id.tv_item_zone_tag);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_item_zone_tag_del);
            auditView = (TextView) itemView.findViewById(R.id.tv_item_zone_tag_audit);
        }
    }
}
