/*
 * Holds a video type row's content and name views, found once per holder; bind shows the name and
 * copies isSelected onto the name view's selected state.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privetix.medialibrary.R;
import com.privetix.medialibrary.video.entity.VideoTypeEntity;

public class VideoTypeViewHolder extends RecyclerView.ViewHolder {

  public View contentView;
  public TextView nameView;

  public VideoTypeViewHolder(Context context, View itemView) {
    super(itemView);
    contentView = itemView.findViewById(R.id.view_content);
    nameView = itemView.findViewById(R.id.tv_type_name);
  }

  public void bind(VideoTypeEntity entity, int position) {
    nameView.setText(entity.name);
    // Both branches set the state because a recycled holder keeps the previous row's selection.
    if (entity.isSelected) {
      nameView.setSelected(true);
    } else {
      nameView.setSelected(false);
    }
  }

}
