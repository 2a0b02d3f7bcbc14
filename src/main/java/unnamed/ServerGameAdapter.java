/*
 * Binds game-category rows with a thumbnail, a name and a single-choice selection. Each row draws
 * its selected look from the entity's isSelected flag. A click on a row whose acceptStatus is not
 * 0 moves that flag from the row at selectedPosition to the clicked row, rebinds every row, then
 * tells the item listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonServiceEntity;
import com.privetix.usercenter.R;

import java.util.List;

public class ServerGameAdapter extends BaseRecyclerAdapter<ZonePersonServiceEntity> {

    /**
     * Index of the row whose isSelected flag is cleared on the next accepted click; it starts at 0
     * whatever entity the list marks as selected.
     */
    int selectedPosition = 0;

    public ServerGameAdapter(Context c, List<ZonePersonServiceEntity> data) {
        super(c, R.layout.item_person_server_game, data);
    }

    @Override
    protected void convert(ViewHolder holder, ZonePersonServiceEntity zonePersonServiceEntity, int position) {
        ImageView iv = holder.getView(R.id.iv_game_thumbnail);
        TextView tvName = holder.getView(R.id.tv_game_name);
        View view_bg = holder.getView(R.id.view_bg);
        View view_content = holder.getView(R.id.view_content);
        // A null hunterSystemCategory gives the loader an empty URL instead of dereferencing null.
        SkeletonDI.getInstance().imageLoader().loadImage(zonePersonServiceEntity.hunterSystemCategory == null ? "" : zonePersonServiceEntity.hunterSystemCategory.background, iv, DisplayOptions2.roundedErrorOptions(5));
        tvName.setText(zonePersonServiceEntity.hunterCategory.categoryName);
        if (view_content!=null&&zonePersonServiceEntity.isSelected){
            view_content.setSelected(true);
        } else if (view_content != null) {
            view_content.setSelected(false);
        }
        // Rows with acceptStatus 0 show the background view in place of the thumbnail, and the
        // click handler below ignores them.
        if (zonePersonServiceEntity.hunterCategory.acceptStatus==0){
            view_bg.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
        }else {
            view_bg.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);

        }
        view_content.setOnClickListener(v -> {
            if (zonePersonServiceEntity.hunterCategory.acceptStatus!=0){
                int cachePosition = selectedPosition;
                selectedPosition = position;
                // The previous row's flag is cleared even when it is the clicked row; the next
                // line sets it again, so clicking row 2 twice leaves row 2 selected.
                dataList.get(cachePosition).isSelected = false;
                zonePersonServiceEntity.isSelected = true;
                // notifyDataSetChanged rebinds every visible row, so both the old and the new row
                // redraw from their flags.
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view_content, holder, position);
                }
            }

        });
    }


}
