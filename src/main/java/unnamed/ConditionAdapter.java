/*
 * Shows FlaggedText items in a RecyclerView and lets a tap make the tapped row the one flagged
 * item. Each row is bound through ConditionViewHolder. A tap on an unflagged row clears every
 * flag, flags that row, reports its position to ItemSelectListener and redraws the whole list.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.ui.R;

import java.util.List;

public class ConditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context context;
    List<FlaggedText> items;
    private ItemSelectListener listener;

    public ConditionAdapter(Context context, List<FlaggedText> items, ItemSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pick_search_item, parent, false);
        return new ConditionViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConditionViewHolder viewHolder = (ConditionViewHolder) holder;
        viewHolder.bind(items.get(position), position);
        // Tapping a row that is already flagged does nothing, so the listener only fires when the
        // selection moves.
        viewHolder.contentView.setOnClickListener(v -> {
            boolean wasSelect = items.get(position).flag;
            if (wasSelect)
                return;

            for (FlaggedText item : items) {
                item.flag = false;
            }
            items.get(position).flag = !wasSelect;
            listener.onItemSelected(position);
            // A full refresh is needed because the previously flagged row, wherever it is, must be
            // rebound as unselected.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }
}
