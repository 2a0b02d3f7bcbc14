/*
 * Recycler adapter that binds each video entity to a row showing the nickname, card title, cover,
 * avatar and a playing marker. Only the row whose position equals playingPosition shows the
 * marker. Tapping the nickname or avatar sends a tracking event and opens that user's center.
 * Tapping the title hands the view, tagged with its position, to itemClickListener when one is
 * set.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.videodetail.R;

import java.util.List;

public class VideoListAdapter extends BaseRecyclerAdapter<BaseDynamicEntity> {
    /**
     * The default of 0 marks the first row as playing until setPlayingPosition is called.
     */
    private int playingPosition;
    private View.OnClickListener itemClickListener;

    public VideoListAdapter(Context context, List<BaseDynamicEntity> data) {
        super(context, R.layout.item_video_list_detail, data);
    }

    @Override
    protected void convert(ViewHolder holder, final BaseDynamicEntity entity, final int position) {
        // The user info and card info must be non-null for every entity, as the bind dereferences
        // both.
        holder.setText(R.id.tv_name, entity.getUserInfo().nickname);
        holder.setText(R.id.tv_title, entity.getCardInfo().getTitle());
        AppModules.getInstance().getImageManager().display(entity.getCardInfo().getPic800fix(), holder.getView(R.id.iv_video_face),
            DisplayOptions2.optionsForResource(R.drawable.shape_ededed));
        AppModules.getInstance().getImageManager().display(entity.getUserInfo().getPortraitUrl(2), holder.getView(R.id.iv_avatar),
            DisplayOptions2.whiteBorderDefaultOptions());
        // The marker is set both ways because recycled rows may still show it from an earlier
        // bind.
        if (playingPosition == position) {
            holder.setVisible(R.id.tv_playing, true);
        } else {
            holder.setVisible(R.id.tv_playing, false);
        }

        holder.getView(R.id.tv_name).setOnClickListener(v -> {
            // Nickname and avatar taps share one destination and differ only in the tracking
            // label.
            DynamicVideoTracker.getInstance().reportVariantC("用户昵称");
            Intent intent = AppModules.getInstance().getUserCenterModule().createUserCenterIntent(context, entity.getUserInfo().bid);
            context.startActivity(intent);
        });
        holder.getView(R.id.iv_avatar).setOnClickListener(v -> {
            DynamicVideoTracker.getInstance().reportVariantC("用户头像");
            Intent intent = AppModules.getInstance().getUserCenterModule().createUserCenterIntent(context, entity.getUserInfo().bid);
            context.startActivity(intent);
        });
        holder.getView(R.id.tv_title).setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The tag carries the adapter position, so one shared listener can tell which row
                // was tapped.
                v.setTag(position);
                itemClickListener.onClick(v);
            }
        });
    }

    public void setPlayingPosition(int i) {
        // Only stores the index; rows already bound keep their old marker until they are rebound.
        playingPosition = i;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
