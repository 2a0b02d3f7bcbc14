/*
 * Holds the row views for ConditionAdapter and shows one FlaggedText, with its text in the
 * condition label and its flag as that label's selected state, so rebinding after a flag change
 * restyles the row.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privetix.ui.R;

public class ConditionViewHolder extends RecyclerView.ViewHolder {

    public View contentView;
    public TextView conditionText;

    public ConditionViewHolder(Context context, View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.view_content);
        conditionText = (TextView) itemView.findViewById(R.id.tv_condition);
    }

    public void bind(FlaggedText item, int position) {
        conditionText.setText(item.text);
        conditionText.setSelected(item.flag);
    }
}
