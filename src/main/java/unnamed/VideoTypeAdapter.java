/*
 * Shows video types as a RecyclerView list with at most one selected, toggling selection on click.
 * Each bind attaches a handler that clears every isSelected flag, flips the clicked one, passes
 * its position to the listener and redraws the list.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.medialibrary.R;
import com.privetix.medialibrary.video.entity.VideoTypeEntity;

import java.util.List;

public class VideoTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  List<VideoTypeEntity> types;
  Context context;
  private VideoTypeAdapter.OnTypeSelectedListener listener;

  public interface OnTypeSelectedListener {
    void onTypeSelected(int it);
  }

  public VideoTypeAdapter(Context context, List<VideoTypeEntity> types, OnTypeSelectedListener listener) {
    this.context = context;
    this.types = types;
    this.listener = listener;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(context).inflate(R.layout.item_video_type_zone, parent, false);
    return new VideoTypeViewHolder(context, itemView);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    VideoTypeViewHolder viewHolder = (VideoTypeViewHolder) holder;
    viewHolder.bind(types.get(position), position);
    viewHolder.contentView.setOnClickListener(v -> {
      // Read before clearing, so clicking the selected item leaves nothing selected while clicking
      // another selects only that one.
      boolean isSelected = types.get(position).isSelected;
      for (VideoTypeEntity type : types) {
        type.isSelected = false;
      }
      types.get(position).isSelected = !isSelected;
      listener.onTypeSelected(position);
      // Rebinding every row refreshes the old and new selection and the positions the handlers
      // capture.
      notifyDataSetChanged();
    });
  }

  @Override public int getItemCount() {
    // A null list shows as empty.
    return types == null ? 0 : types.size();
  }
}
